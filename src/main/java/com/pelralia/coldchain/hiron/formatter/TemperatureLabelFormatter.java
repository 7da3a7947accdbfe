/*
 * Formats Y axis labels as degrees Celsius by subtracting the +100 offset stored in chart values.
 * For example, 97.5 becomes "-2.5 °C", with one decimal and grouping for the default locale.
 */
package com.pelralia.coldchain.hiron.formatter;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

/**
 * 温度坐标轴标签格式化（数值带有+100的偏移）
 */
public class TemperatureLabelFormatter implements YAxisValueFormatter {

    private DecimalFormat decimalFormat;

    public TemperatureLabelFormatter() {
        this.decimalFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, YAxis axis) {
        return decimalFormat.format(value - 100) + " °C";
    }
}
