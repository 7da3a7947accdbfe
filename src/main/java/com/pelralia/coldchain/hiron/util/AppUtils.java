/*
 * Stateless lookups of the installed package's version and the device's Android id.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The app's version and the device's id.
 */
public class AppUtils {

    /**
     * Returns 0 when the package manager cannot find this app's own package.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty string stands in for a missing package, so callers never get null from this
        // path.
        return info == null ? "" : info.versionName;
    }

    public static String getDeviceId(Context context) {
        // Reads ANDROID_ID from the secure settings each time, with no caching.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Flags 0 asks for the basic package info only, which already holds both version fields.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
