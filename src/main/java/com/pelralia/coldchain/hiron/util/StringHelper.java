/*
 * Small helpers for display text, phone-number checks and copying to the clipboard. The two null
 * checks treat the literal text "null" as empty.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;

import java.util.regex.Pattern;

public class StringHelper {

  public static  String getYesNoText(Context context,Boolean value) {
        // The Boolean is unboxed, so value must not be null.
        return context.getResources().getString(
                value ? R.string.yes : R.string.no);
    }
    //避免显示null到Ui，正常返回空字符串
    public static String nullToEmpty(String str) {
        // Returns "" for null, for empty input or for the literal text "null", and the input
        // otherwise.
        return str == null || "null".equals(str) || str.length() == 0 ? ""
                : str;
    }

    /**
     * String 为空或者为null
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean isValidPhoneNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Requires exactly 11 digits, the first being 1. Spaces, a plus sign or a country prefix
        // make it fail.
        String regex = "^1\\d{10}$";
        return Pattern.matches(regex, value);
    }

    /*
    * 复制文本
    * */
    public static void copyToClipboard(Context context,String str) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", str);
        clipboard.setPrimaryClip(clip);
        // A short confirmation toast follows setting the clip.
        Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }
}
