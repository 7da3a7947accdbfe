/*
 * Supplies the interpolator used by the reveal animations; every call returns a new
 * AccelerateDecelerateInterpolator, so no two callers share one instance.
 */
package com.pelralia.coldchain.hiron.widget.shadow.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * The interpolator the reveal animations run with.
 */
public class Interpolators {

    /**
     * Starts and ends slowly, speeding up in the middle.
     */
    public static Interpolator getDefault() {
        return new AccelerateDecelerateInterpolator();
    }
}
