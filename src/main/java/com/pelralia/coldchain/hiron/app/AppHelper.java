/*
 * Holds one process-wide mode value; init sets it from the device locale, and every other caller
 * reads it through getMode.
 */
package com.pelralia.coldchain.hiron.app;

import android.content.Context;

import java.util.Locale;

/**
 * Chooses the services the app works with by the device's language: on a Chinese device AMap's
 * maps and location (mode 1), elsewhere Google's (mode 2).
 */
public class AppHelper {

    private static final AppHelper INSTANCE = new AppHelper();

    private int mode = 2;

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language code is compared, so zh-CN and zh-TW both give 1.
        mode = Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? 1 : 2;
    }

    public int getMode() {
        return mode;
    }
}
