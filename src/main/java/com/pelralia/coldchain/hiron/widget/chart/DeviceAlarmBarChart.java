/*
 * Shows six fixed alarm categories of one device as a bar chart, with each bar's height parsed
 * from a text count in DeviceAlarmInfo. configureChart sets up a dashed-grid left axis, the marker
 * and a fixed scale. updateData builds or refreshes the single data set and animates it on every
 * call. The highlights array from the latest updateData is re-applied by both selection callbacks,
 * so all six bars stay highlighted. Taps are not reported to any outside listener.
 */
package com.pelralia.coldchain.hiron.widget.chart;

import android.content.Context;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceAlarmInfo;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceAlarmBarChart implements OnChartValueSelectedListener {
	
	private static final int[] barColors = {com.github.mikephil.charting.utils.ColorTemplate.rgb("#FF7E56"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#3AE4BB"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#67CEFF"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#FFBE53"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#3B96FF")};
	
	private BarChart chart;
	/**
	 * Six highlights, one per category, rebuilt by each updateData and null before the first call.
	 */
	private com.github.mikephil.charting.highlight.Highlight[] highlights;
	
	public DeviceAlarmBarChart(BarChart chart) {
        this.chart = chart;
    }
	
	public void configureChart() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription(null);
        // Value labels show only while 60 or fewer entries are visible, a limit that six bars stay
        // under.
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(chart.getResources().getColor(R.color.black_44));
        // Display mode 1 uses size 12 for the category labels, larger than the 9 used otherwise.
        if(MyApp.getInstance().getDisplayMode() == 1){
			xAxis.setTextSize(12.0f);
		}else{
			xAxis.setTextSize(9.0f);
		}
        
        chart.setExtraBottomOffset(10f);
        
        YAxis axisLeft = chart.getAxisLeft();
        // Asks for about eight left-axis labels without forcing exactly eight.
        axisLeft.setLabelCount(8, false);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setSpaceTop(25f);
        axisLeft.setAxisMinValue(0f);
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawAxisLine(false);
        // Grid lines are dashed, with segments 10 long and gaps 10 long.
        axisLeft.enableGridDashedLine(10f, 10f, 0f);
        
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);
        
        com.github.mikephil.charting.components.Legend legend = chart.getLegend();
        legend.setEnabled(false);
        legend.setForm(com.github.mikephil.charting.components.Legend.LegendForm.LINE);
        
        MyMarkerView mv = new MyMarkerView(chart.getContext());
        chart.setMarkerView(mv);
        
        chart.setScaleEnabled(false);
    }
	
	public void updateData(Context context, DeviceAlarmInfo data, List<String> colors) {
		// Only a null context or a null info aborts the update. colors must be non-null and hold
		// at least one colour, because the loop below reads it from index 0 onward.
		if(context == null || data == null){
			return;
		}
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();		
		// The label order fixes the category order: label i pairs with the entry of x index i
		// below, and the highlights use the same index.
		xVals.add(context.getResources().getString(R.string.inspection_alarm));
		xVals.add(context.getResources().getString(R.string.displacement_alarm));
		xVals.add(context.getResources().getString(R.string.power_alarm));
		xVals.add(context.getResources().getString(R.string.transaction_alarm));
		xVals.add(context.getResources().getString(R.string.temp_alarm));
		xVals.add(context.getResources().getString(R.string.open_the_door_alarm));
		
		// Each count arrives as text; parseValue turns "3" into 3.0 and anything it cannot parse
		// into 0.
		yVals.add(new BarEntry(parseValue(data.getInspectionAlarm()), 0));
		yVals.add(new BarEntry(parseValue(data.getPositionAlarm()), 1));
		yVals.add(new BarEntry(parseValue(data.getPowerAlarm()), 2));
		yVals.add(new BarEntry(parseValue(data.getQuakeAlarm()), 3));
		yVals.add(new BarEntry(parseValue(data.getTempAlarm()), 4));
		yVals.add(new BarEntry(parseValue(data.getDoorMagneticAlarm()), 5));
		
		highlights = new com.github.mikephil.charting.highlight.Highlight[xVals.size()];
		// One highlight per bar in data set 0, so all six bars are highlighted together.
		highlights[0] = new com.github.mikephil.charting.highlight.Highlight(yVals.get(0).getXIndex(), yVals.get(0).getVal(), 0, 0);
		highlights[1] = new com.github.mikephil.charting.highlight.Highlight(yVals.get(1).getXIndex(), yVals.get(1).getVal(), 0, 0);
		highlights[2] = new com.github.mikephil.charting.highlight.Highlight(yVals.get(2).getXIndex(), yVals.get(2).getVal(), 0, 0);
		highlights[3] = new com.github.mikephil.charting.highlight.Highlight(yVals.get(3).getXIndex(), yVals.get(3).getVal(), 0, 0);
		highlights[4] = new com.github.mikephil.charting.highlight.Highlight(yVals.get(4).getXIndex(), yVals.get(4).getVal(), 0, 0);
		highlights[5] = new com.github.mikephil.charting.highlight.Highlight(yVals.get(5).getXIndex(), yVals.get(5).getVal(), 0, 0);
		
		chart.highlightValues(highlights);
		
		int[] barCols = new int[xVals.size()];
		
		// repeat the given colors until there is one per bar
		if(xVals.size() > colors.size()){
			int more = xVals.size() - colors.size();
			for(int i=0; i<more; i++){
				// Appends to the caller's list, cycling from its start: a single colour A becomes
				// six copies of A, and [A, B] becomes [A, B, A, B, A, B].
				colors.add(colors.get(i));
			}
		}
		
		for(int i=0; i<xVals.size(); i++){
			barCols[i] = com.github.mikephil.charting.utils.ColorTemplate.rgb(colors.get(i));
		}		
		
		// Data that is already loaded is updated in place: the first set gets the new entries, the
		// labels are replaced, and both data and chart are notified. Only a first load creates the
		// set with the per-bar colours and styling.
		if (chart.getData() != null && ((com.github.mikephil.charting.data.BarData) chart.getData()).getDataSetCount() > 0) {
            com.github.mikephil.charting.data.BarDataSet set = (com.github.mikephil.charting.data.BarDataSet) ((com.github.mikephil.charting.data.BarData) chart.getData()).getDataSetByIndex(0);
            set.setYVals(yVals);
            set.setHighlightEnabled(true);
            
            ((com.github.mikephil.charting.data.BarData) chart.getData()).setXVals(xVals);
            ((com.github.mikephil.charting.data.BarData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            com.github.mikephil.charting.data.BarDataSet set = new com.github.mikephil.charting.data.BarDataSet(yVals, "");
            set.setColors(barCols);
            set.setBarSpacePercent(60f);
            // Alpha of the highlight drawn over every bar.
            set.setHighLightAlpha(30);
            set.setHighlightEnabled(true);
            set.setValueTextColor(context.getResources().getColor(R.color.black_66));
            set.setValueTextSize(12f);

            ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            com.github.mikephil.charting.data.BarData data1 = new com.github.mikephil.charting.data.BarData(xVals, dataSets);
            chart.setData(data1);
        }
		
		chart.setOnChartValueSelectedListener(this);
		
		// The bars grow upward over 600 ms on every call, refreshes included.
		chart.animateY(
				600, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInSine);        
        chart.invalidate();
        // Re-applied after the redraw so that the chart ends with all six bars highlighted.
        chart.highlightValues(highlights);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight highlight) {
		// Puts back the full highlight set in place of the tapped bar; a tap does nothing else.
		chart.highlightValues(highlights);
	}

	@Override
	public void onNothingSelected() {
		// Tapping empty space likewise restores all six highlights.
		chart.highlightValues(highlights);
	}
	
	/**
	 * Returns the parsed float, or 0 for null or non-numeric text, since both make
	 * Float.parseFloat throw and the catch covers any Exception; the stack trace is printed, not
	 * rethrown.
	 */
	private float parseValue(String value){
		try{
			return Float.parseFloat(value);
		}catch(Exception e){
			e.printStackTrace();
			return 0.00f;
		}
	}

}
