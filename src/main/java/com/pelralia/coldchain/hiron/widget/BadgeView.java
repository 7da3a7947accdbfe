/*
 * TextView styled entirely in code, so no layout or attributes are needed.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Count badge: the number in white on a red rounded background. Showing or hiding it is left to
 * the caller.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // 9 dp is half the 18 dp minimum height, so a one-digit count is a circle and longer
        // counts become a pill.
        background.setCornerRadius(9 * density);
        setBackgroundDrawable(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // This size is in sp.
        setTextSize(12);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        // Padding is only on the sides, so wide numbers grow the pill sideways.
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
    }

    /**
     * No cap and no hiding: 0 shows "0" and 150 shows "150".
     */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }
}
