/*
 * Turns the chart's offset Y-axis values back into temperature labels on an MPAndroidChart axis.
 */
package com.pelralia.coldchain.hiron.formatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 温度坐标轴格式化（数值带有+100的偏移）
 */
public class TemperatureAxisFormatter implements YAxisValueFormatter {

    /**
     * Axis values carry the same +100 offset as the chart values; labels show whole degrees.
     */
    private DecimalFormat decimalFormat;

    public TemperatureAxisFormatter() {
        // The pattern shows no decimals, so an axis value of 79.6 gives -20.4 and prints "-20";
        // DecimalFormat rounds half-even by default.
        this.decimalFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // An axis value of 80 shows "-20 °C", 160 shows "60 °C".
        return decimalFormat.format(value - 100) + " °C";
    }
}
