/*
 * Sorts preview sizes by width in descending order; findPreviewSize sorts with it and takes
 * element 0 as its widest fallback.
 */
package com.pelralia.coldchain.hiron.ui.activity.camera

import android.hardware.Camera

class PreviewSizeComparator : Comparator<Camera.Size> {
    override fun compare(p0: Camera.Size, p1: Camera.Size): Int {
        return compareValues(p1.width, p0.width)
    }
}
