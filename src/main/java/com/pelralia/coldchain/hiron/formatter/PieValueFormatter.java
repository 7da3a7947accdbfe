/*
 * Formats pie slice values as percentages of total so the shown labels add up to exactly 100. Each
 * slice except the last is rounded by mFormat and that rounded text is summed, and the last slice
 * shows 100 minus the sum.
 */
package com.pelralia.coldchain.hiron.formatter;

import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.ParsePosition;

/**
 * 百分数格式化，最后一项补足至100%
 */
public class PieValueFormatter extends PercentFormatter {

    protected int total;
    protected int count;
    protected int entryCount;
    protected float accumulatedPercent;

    public PieValueFormatter(int total, int entryCount) {
        this.total = total;
        this.entryCount = entryCount;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int entryIndex, ViewPortHandler viewPortHandler) {
        count++;
        String percentStr;
        // Calls must arrive once per slice, in order. With entryCount 3, the third call resets
        // count and accumulatedPercent for the next drawing. entryCount must be at least 1 and
        // total must be non-zero.
        if (count == entryCount) {
            percentStr = mFormat.format(100 - accumulatedPercent);
            count = 0;
            accumulatedPercent = 0;
        } else {
            percentStr = mFormat.format((value / total) * 100);
            // Summing the parsed text rather than the raw value carries every rounding into the
            // last slice. With one decimal place, three equal slices show 33.3, 33.3 and 33.4.
            accumulatedPercent += mFormat.parse(percentStr, new ParsePosition(0)).floatValue();
        }
        percentStr += " %";
        return percentStr;
    }

    @Override
    public String getFormattedValue(float value, com.github.mikephil.charting.components.YAxis axis) {
        return mFormat.format(value) + " %";
    }
}
