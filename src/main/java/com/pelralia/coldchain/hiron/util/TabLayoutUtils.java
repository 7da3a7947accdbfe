/*
 * Gives a TabLayout the app's colours for tab titles and the indicator in one call.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;

import com.pelralia.coldchain.hiron.R;

/**
 * The look of the app's tab bars: grey titles, the selected one and its indicator green.
 */
public class TabLayoutUtils {

    /**
     * setTabTextColors takes the normal colour first and the selected one second, and the
     * indicator uses the selected colour.
     */
    public static void applyTabStyle(Context context, TabLayout tabLayout) {
        tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.black_66),
                ContextCompat.getColor(context, R.color.green_text));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.green_text));
    }
}
