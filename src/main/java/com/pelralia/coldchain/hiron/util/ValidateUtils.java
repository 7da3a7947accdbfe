/*
 * Stateless checks of user input against fixed regular expressions.
 */
package com.pelralia.coldchain.hiron.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what users type: phone numbers, e-mail addresses and new passwords.
 */
public class ValidateUtils {

    /**
     * An optional leading plus, a digit, then 5 to 19 digits or hyphens. "123-456" passes; "12345"
     * is too short.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9][0-9-]{5,19}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    // 6 to 16 letters and digits
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * A null or empty string is rejected before the pattern runs.
     */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD.matcher(password).matches();
    }
}
