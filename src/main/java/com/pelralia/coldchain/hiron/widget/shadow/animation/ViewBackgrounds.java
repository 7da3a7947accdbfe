/*
 * Callers set a background without checking the API level themselves: API 16 and newer use
 * setBackground, and older levels use setBackgroundDrawable.
 */
package com.pelralia.coldchain.hiron.widget.shadow.animation;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Sets a view's background drawable on every API level.
 */
public class ViewBackgrounds {

    /**
     * setBackground exists from API 16; older versions only have setBackgroundDrawable.
     */
    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
