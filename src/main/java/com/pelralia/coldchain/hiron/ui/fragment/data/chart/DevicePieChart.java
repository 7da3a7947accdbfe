/*
 * Draws device statistics on an MPAndroidChart PieChart as a ring with a vertical legend and value
 * labels outside the slices. initChart applies the look, animation and legend settings;
 * showStatistics then builds labels, entries and slice colors that line up by index and attaches
 * them with a PieValueFormatter made from the summed total and the entry count. The Context is
 * used only to resolve the black_66 text color.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data.chart;

import android.content.Context;
import android.graphics.Color;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.formatter.PieValueFormatter;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesStatistics;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class DevicePieChart  implements OnChartValueSelectedListener{
	
	private PieChart chart;
	private Context context;
	
	private static final int[] colors = new int[]{com.github.mikephil.charting.utils.ColorTemplate.rgb("#FF7E56"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#3AE4BB"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#67CEFF"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#FFBE53"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#3B96FF")};
	
	public DevicePieChart(PieChart pieChart, Context context) {
		this.chart = pieChart;
		this.context = context;
	}
	
	/**
	 * Sets no data, so the chart stays empty until showStatistics runs.
	 */
	public void initChart(){
		// Slice values stay raw numbers, so the formatter receives the counts themselves rather
		// than percentages computed by the chart.
		chart.setUsePercentValues(false);
        chart.setDescription("");
        // Extra offsets left, top, right and bottom.
        chart.setExtraOffsets(40f, 10f, 40f, 10f);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setRotationAngle(0);	//设置饼图旋转角度
        chart.setRotationEnabled(true);	//是否可以旋转
        chart.setHighlightPerTapEnabled(true);
        // Animates the values over 1400 ms; it runs during initChart,
        // before any data is set.
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        chart.setDrawHoleEnabled(true);
        // Hole radius is a percentage of the pie radius, so 68 leaves a ring about a third of the
        // radius thick.
        chart.setHoleRadius(68f);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleColor(Color.WHITE);
        //设置环中是否显示文字
        chart.setDrawCenterText(false);
        //设置环中文字
        chart.setCenterText("Test");
        // Size and color matter only if center text drawing is turned on, and it is turned off
        // above.
        chart.setCenterTextSize(10f);
        chart.setCenterTextColor(Color.RED);
        //设置饼图块中文字是否显示
        chart.setDrawSliceText(false);
        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setFormSize(12f);
        l.setFormToTextSpace(3f);
        l.setDrawInside(false);
        l.setWordWrapEnabled(false);
        l.setTextSize(10f);
        l.setYEntrySpace(3f);
        l.setXEntrySpace(10f);
        l.setYOffset(14f);
        l.setTextColor(context.getResources().getColor(R.color.black_66));
	}
	
    public void showStatistics(List<DevicesStatistics> data, List<String> colorList){
        // A null list leaves the chart unchanged; an empty data list passes through and sets an
        // empty data set.
        if (data == null || colorList == null){
            return;
        }
        int[] colorDeclare = new int[data.size()];
        ArrayList<String> xList = new ArrayList<>();
        ArrayList<Entry> yList = new ArrayList<>();
        int total = 0;
        // 颜色不够时循环补足
        if (data.size() > colorList.size()){
            // With no colors there is nothing to repeat, and the modulo below would divide by
            // zero, so the chart is left as it was.
            if (colorList.isEmpty()){
                return;
            }
            // Appends one color per missing slot, so colorList ends with data.size() entries; for
            // example, 5 statistics and 2 colors append 3. The caller's list is grown in place.
            int x = data.size() - colorList.size();
            for (int i=1; i<=x; i++){
                colorList.add(colorList.get(i % colorList.size()));
            }
        }
        for (int i=0; i<data.size(); i++){
            DevicesStatistics d = data.get(i);
            xList.add(d.getName() + "(" + d.getValue() + ")   ");
            // Index i ties this entry to label i and color i, which is what lets the three lists
            // be built side by side.
            yList.add(new BarEntry((float)d.getValue(), i, d.getName()));
            total += d.getValue();
            colorDeclare[i] = com.github.mikephil.charting.utils.ColorTemplate.rgb(colorList.get(i));
        }
        PieDataSet dataSet = new PieDataSet(yList, "");
        dataSet.setSliceSpace(5f);
        dataSet.setColors(colorDeclare);
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.3f);
        dataSet.setValueLineWidth(1f);
        dataSet.setValueLineColor(context.getResources().getColor(R.color.black_66));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(xList, dataSet);
        pieData.setDrawValues(true);
        pieData.setValueTextColor(context.getResources().getColor(R.color.black_66));
        pieData.setValueTextSize(12f);
        // The formatter receives the summed total and the entry count.
        pieData.setValueFormatter(new PieValueFormatter(total, data.size()));
        chart.setData(pieData);
        // Clears any highlight from the previous data before the redraw, so no stale selection
        // appears on the new slices.
        chart.highlightValues((com.github.mikephil.charting.highlight.Highlight[]) null);
        chart.invalidate();    //刷新界面
    }
	
	/**
	 * Both selection callbacks are empty, so nothing here reacts to a tapped slice.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight h) {
		
	}

	@Override
	public void onNothingSelected() {
		
	}

}
