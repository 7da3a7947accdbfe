/*
 * Formats data point labels as degrees Celsius after removing the +100 offset, the same way as the
 * axis formatter. For example, 104 shows as "4.0 °C".
 */
package com.pelralia.coldchain.hiron.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 温度数值格式化（数值带有+100的偏移）
 */
public class TemperatureValueFormatter implements ValueFormatter {

    private DecimalFormat decimalFormat;

    public TemperatureValueFormatter() {
        this.decimalFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The entry, data set index and view port are ignored; only the value decides the text.
        return decimalFormat.format(value - 100) + " °C";
    }
}
