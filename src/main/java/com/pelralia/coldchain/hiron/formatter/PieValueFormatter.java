package com.pelralia.coldchain.hiron.formatter;

import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.i.h;

/**
 * 百分数格式化，最后一项补足至100%
 */
public class PieValueFormatter extends f {

    /**
     * Expects exactly entryCount calls per draw, in entry order.
     */
    protected int total;
    protected int count;
    protected int entryCount;
    protected float accumulatedPercent;

    public PieValueFormatter(int total, int entryCount) {
        this.total = total;
        this.entryCount = entryCount;
    }

    @Override
    public String a(float value, Entry entry, int entryIndex, h viewPortHandler) {
        // When count reaches entryCount, the last entry shows 100 minus the shown sum, then the
        // state resets. If the first two display 33.3 and 33.3, the third shows 33.4.
        count++;
        String percentStr;
        if (count == entryCount) {
            percentStr = e.format(100 - accumulatedPercent);
            count = 0;
            accumulatedPercent = 0;
        } else {
            percentStr = e.format((value / total) * 100);
            // The displayed text is parsed back, so the remainder matches what the user actually
            // sees.
            accumulatedPercent += Float.parseFloat(percentStr);
        }
        percentStr += " %";
        return percentStr;
    }

    @Override
    public String a(float value, com.github.mikephil.charting.components.f axis) {
        return e.format(value) + " %";
    }
}
