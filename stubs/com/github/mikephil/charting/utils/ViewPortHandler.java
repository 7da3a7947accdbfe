// Stand-in for MPAndroidChart 2.2 (not served by any registry), written from the app's calls.
package com.github.mikephil.charting.utils;

/** Handed to the formatters; the stand-in draws nothing, so it holds no state. */
public class ViewPortHandler {
}
