// Stand-in for MPAndroidChart 2.2 (not served by any registry), written from the app's calls.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** "#RRGGBB" to an opaque colour int. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return 0xFF000000 | (color & 0xFFFFFF);
    }
}
