// Stand-in for MPAndroidChart 2.2 (not served by any registry), written from the app's calls.
package com.github.mikephil.charting.animation;

public class Easing {

    /**
     * Only three of the library's easing options exist here.
     */
    public enum EasingOption {
        EaseInOutQuad, EaseInOutQuart, EaseInSine
    }
}
