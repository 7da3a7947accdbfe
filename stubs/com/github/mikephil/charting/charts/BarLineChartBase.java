// Stand-in for MPAndroidChart 2.2 (not served by any registry), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

/**
 * Charts with x and y axes. The x values are laid side by side across the width, at most
 * visibleXRangeMaximum of them at a time: a drag moves the view over them, a tap selects the entry
 * under the finger.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private XAxis mXAxis = new XAxis();
    private YAxis mAxisLeft = new YAxis();
    private YAxis mAxisRight = new YAxis();
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoomEnabled;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDrawGridBackground = true;
    private int mMaxVisibleCount = 100;
    private float mVisibleXRangeMinimum;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mLowestVisibleX;
    private float mTouchStartX;
    private boolean mDragging;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public boolean isDrawGridBackgroundEnabled() {
        return mDrawGridBackground;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
    }

    public float getVisibleXRangeMinimum() {
        return mVisibleXRangeMinimum;
    }

    /**
     * The library limits zooming to this range. Here it only sets how many x slots share the
     * width, and then clamps the scroll position to fit.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        moveViewToX(mLowestVisibleX);
    }

    public float getVisibleXRangeMaximum() {
        return mVisibleXRangeMaximum;
    }

    /** Scrolls so that the given x index is the leftmost one shown (as far as the data reaches). */
    public void moveViewToX(float xIndex) {
        mLowestVisibleX = Math.max(0, Math.min(xIndex, xValCount() - visibleXRange()));
        invalidate();
    }

    public int getLowestVisibleXIndex() {
        return (int) mLowestVisibleX;
    }

    public int getHighestVisibleXIndex() {
        return (int) Math.min(xValCount() - 1, mLowestVisibleX + visibleXRange() - 1);
    }

    @Override
    public void notifyDataSetChanged() {
        moveViewToX(mLowestVisibleX);
    }

    private int xValCount() {
        return mData == null ? 0 : mData.getXValCount();
    }

    private float visibleXRange() {
        return Math.max(1, Math.min(xValCount(), mVisibleXRangeMaximum));
    }

    /**
     * Only drags and taps are handled. There is no pinch or double-tap zoom and no fling after a
     * drag, so the scale, pinch-zoom, double-tap and friction settings have no effect, unlike in
     * the library.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        float slotWidth = getWidth() / visibleXRange();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mDragging = false;
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = event.getX() - mTouchStartX;
                if (mDragEnabled && slotWidth > 0 && (mDragging || Math.abs(dX) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    mDragging = true;
                    mTouchStartX = event.getX();
                    moveViewToX(mLowestVisibleX - dX / slotWidth);
                    if (mGestureListener != null) {
                        mGestureListener.onChartTranslate(event, dX, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    if (mGestureListener != null) {
                        mGestureListener.onChartSingleTapped(event);
                    }
                    if (mHighLightPerTapEnabled && slotWidth > 0) {
                        // The tapped slot is turned straight into an x index. The first
                        // highlightable entry there is taken, rather than letting the library's
                        // highlighter match the touch point.
                        selectAt((int) (mLowestVisibleX + event.getX() / slotWidth));
                    }
                }
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, mDragging ? ChartTouchListener.ChartGesture.DRAG : ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                break;
        }
        return true;
    }

    /** Highlights the first entry at the x index and tells the selection listener, as a tap does. */
    private void selectAt(int xIndex) {
        for (int i = 0; mData != null && i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            for (Entry e : set.getYVals()) {
                if (set.isHighlightEnabled() && e.getXIndex() == xIndex) {
                    Highlight h = new Highlight(xIndex, e.getVal(), 0, i);
                    highlightValues(new Highlight[]{h});
                    if (mMarkerView != null) {
                        mMarkerView.refreshContent(e, h);
                    }
                    if (mSelectionListener != null) {
                        mSelectionListener.onValueSelected(e, i, h);
                    }
                    return;
                }
            }
        }
        highlightValues(null);
        if (mSelectionListener != null) {
            mSelectionListener.onNothingSelected();
        }
    }
}
