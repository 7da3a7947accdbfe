/*
 * Adds the same inset around every grid cell: dp_5 on the left and right and ab_dp_6 on the top
 * and bottom, read as pixels on each call. Neighbouring cells each add their own inset, so the gap
 * between two cells is twice each value.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.channelchoose

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.pelralia.coldchain.hiron.R

class SpacesItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = view.context.resources.getDimensionPixelSize(R.dimen.dp_5)
        outRect.right = view.context.resources.getDimensionPixelSize(R.dimen.dp_5)
        outRect.bottom = view.context.resources.getDimensionPixelSize(R.dimen.ab_dp_6)
        outRect.top = view.context.resources.getDimensionPixelSize(R.dimen.ab_dp_6)
    }
}
