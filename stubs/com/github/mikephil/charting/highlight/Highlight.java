// Stand-in for MPAndroidChart 2.2 (not served by any registry), written from the app's calls.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private int mXIndex;
    private float mVal;
    private int mDataIndex;
    private int mDataSetIndex;

    public Highlight(int xIndex, float val, int dataIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mVal = val;
        mDataIndex = dataIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
