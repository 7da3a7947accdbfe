/*
 * Wraps a chart-library BarChart to show one bar per alarm item, labelled with the item name, and
 * keeps every bar highlighted. configureChart sets the axes, the marker and a fixed scale, so it
 * is expected to run before updateData. updateData then builds or refreshes the single data set on
 * each call. The highlights array from the latest updateData is shared with both selection
 * callbacks, which re-apply it after every tap so the highlight never narrows to one bar. A tap is
 * passed on as the bar's index through OnBarSelectedListener.
 */
package com.pelralia.coldchain.hiron.widget.chart;

import android.content.Context;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.AlarmBarItem;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class AlarmBarChart implements OnChartValueSelectedListener {

	private static final int[] barColors = {com.github.mikephil.charting.utils.ColorTemplate.rgb("#FF7E56"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#3AE4BB"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#67CEFF"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#FFBE53"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#3B96FF")};
	private BarChart chart;
	/**
	 * True only until the first updateData call, so only the first load animates and later
	 * refreshes clear any running animation.
	 */
	private boolean shouldAnimate = true;
	private OnBarSelectedListener listener;
	/**
	 * One highlight per bar from the latest updateData, null before the first call, and re-applied
	 * by both selection callbacks.
	 */
	private com.github.mikephil.charting.highlight.Highlight[] highlights;
	
	public AlarmBarChart(BarChart chart) {
        this.chart = chart;
    }
	
	public void configureChart() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription(null);
        // Value labels above the bars stay on unless more than 999 entries are in view.
        chart.setMaxVisibleValueCount(999);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setLabelsToSkip(0);
        xAxis.setTextColor(chart.getResources().getColor(R.color.black_44));
        xAxis.setValueFormatter(new XAxisValueFormatter(){
			@Override
			public String getXValue(String value, int index,
					com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
				return value;
			}            
        });
        // Display mode 1 gets the smaller label size of 8, and every other mode uses 9.
        if(MyApp.getInstance().getDisplayMode() == 1){
			xAxis.setTextSize(8.0f);
		}else{
			xAxis.setTextSize(9.0f);
		}
        
        chart.setExtraBottomOffset(20f);
        chart.setExtraLeftOffset(15f);
        
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setSpaceTop(25f);
        axisLeft.setAxisMinValue(0f);
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setValueFormatter(new YAxisValueFormatter(){
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				// Only whole-number ticks get a label: 0.5 hits this test and shows nothing, 2.0
				// gives 20 % 10 == 0 and shows "2", and 2.5 gives 25 % 10 == 5 and shows nothing.
				if(value < 1 && value > 0){
					return "";
				}
				if((value * 10) % 10 == 0){
					return ((int)value) + "";
				}else{
					return "";
				}				
			}      
        });
        
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);
        
        com.github.mikephil.charting.components.Legend legend = chart.getLegend();
        legend.setEnabled(false);
        legend.setForm(com.github.mikephil.charting.components.Legend.LegendForm.LINE);
        
        // The marker shows the highlighted entry's value as a whole number above the bar.
        MyMarkerView mv = new MyMarkerView(chart.getContext());
        chart.setMarkerView(mv);
        
        chart.setScaleEnabled(false);
    }
	
	public void updateData(Context context, List<AlarmBarItem> data, List<String> colors) {
		// Null input or an empty colour list leaves the chart unchanged, since the colour loop
		// below needs at least one colour to repeat.
		if(context == null || data == null || colors == null || colors.size() == 0){
			return;
		}
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
		for(int i=0; i<data.size(); i++){			
			AlarmBarItem item = data.get(i);
			xVals.add(item.getName());
			// The x index is the item's position, so bar i, label i and data.get(i) line up, and a
			// tap reports that same index.
			yVals.add(new BarEntry(item.getAlarmNum(), i));
		}	
		
		highlights = new com.github.mikephil.charting.highlight.Highlight[xVals.size()];
		for(int i=0;i<xVals.size();i++){
			// Each highlight targets bar i in data set 0, so all bars are highlighted together.
			highlights[i] = new com.github.mikephil.charting.highlight.Highlight(yVals.get(i).getXIndex(), yVals.get(i).getVal(), 0, 0);
		}
		chart.highlightValues(highlights);
		
		int[] barCols = new int[xVals.size()];
		// repeat the given colors until there is one per bar
		if(xVals.size() > colors.size()){
			// The extra colours are appended to the caller's own list, cycling from its start:
			// with [A, B] and five bars, more is 3 and the list becomes [A, B, A, B, A].
			int more = xVals.size() - colors.size();
			for(int i=0; i<more; i++){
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
            set.setHighLightAlpha(10);
            set.setHighlightEnabled(true);
            set.setValueTextColor(context.getResources().getColor(R.color.black_66));
            set.setValueTextSize(12f);

            ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            com.github.mikephil.charting.data.BarData data1 = new com.github.mikephil.charting.data.BarData(xVals, dataSets);
            chart.setData(data1);
        }
		
		// Registered on every update so that this object handles the chart's taps.
		chart.setOnChartValueSelectedListener(this);
		
		// Keeps between four and five bars across the view.
		chart.setVisibleXRangeMinimum(4);
		chart.setVisibleXRangeMaximum(5);
		
		if (shouldAnimate) {
			chart.animateY(
					600, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInSine);
            shouldAnimate = false;
        } else {
            chart.clearAnimation();
        }
		chart.invalidate();
		// Applied again after the data is set and the chart is redrawn, so the chart ends with
		// every bar highlighted.
		chart.highlightValues(highlights);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight highlight) {
		// Puts back the full highlight set in place of the single tapped bar, then reports the
		// tapped index.
		chart.highlightValues(highlights);
		if(listener != null){
			listener.onIndexSelected(highlight.getXIndex());
		}
	}

	@Override
	public void onNothingSelected() {
		// Tapping empty space also restores the highlight on every bar.
		chart.highlightValues(highlights);
	}

	public void setOnBarSelectedListener(OnBarSelectedListener listener) {
		// A null argument is ignored, so once a listener is set it stays until another non-null
		// one replaces it.
		if(listener != null){
			this.listener = listener;
		}       
    }

    /**
     * Receives the x index of the tapped bar, which equals the item's position in the list passed
     * to updateData.
     */
    public interface OnBarSelectedListener {
        public abstract void onIndexSelected(int index);
    }	
	
}
