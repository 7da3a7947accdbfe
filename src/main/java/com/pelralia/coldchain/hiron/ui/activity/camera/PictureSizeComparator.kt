/*
 * Sorts camera sizes by width in descending order, so after sorting, element 0 is the widest size.
 */
package com.pelralia.coldchain.hiron.ui.activity.camera

import android.hardware.Camera

class PictureSizeComparator : Comparator<Camera.Size> {
    override fun compare(p0: Camera.Size, p1: Camera.Size): Int {
        return compareValues(p1.width, p0.width)
    }
}
