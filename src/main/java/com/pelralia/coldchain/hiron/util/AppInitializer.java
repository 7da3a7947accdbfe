/*
 * Static helpers with no state of their own: one start-up hook and the display size in pixels.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;

import com.pelralia.coldchain.hiron.storage.FileManager;

/**
 * Start-up preparation and the screen measures the views size themselves by.
 */
public class AppInitializer {

    /**
     * Prepares the app's storage folders (temp, icon, catch) before any screen needs them.
     */
    public static void init(Context context) {
        // The returned instance is not kept; the call is made only so the FileManager singleton
        // exists before any screen uses it.
        FileManager.getInstance();
    }

    /**
     * Physical pixels from the resources' display metrics, not dp.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
