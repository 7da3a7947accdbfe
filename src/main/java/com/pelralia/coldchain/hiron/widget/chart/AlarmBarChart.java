package com.pelralia.coldchain.hiron.widget.chart;

import android.content.Context;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.AlarmBarItem;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.c.i;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.e;
import com.github.mikephil.charting.components.f;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.g.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm bar chart whose bars stay highlighted after every update and selection, with the selected
 * index passed to a listener.
 */
public class AlarmBarChart implements d_2 {

	private static final int[] barColors = {com.github.mikephil.charting.i.a_2.a("#FF7E56"), com.github.mikephil.charting.i.a_2.a("#3AE4BB"), com.github.mikephil.charting.i.a_2.a("#67CEFF"), com.github.mikephil.charting.i.a_2.a("#FFBE53"), com.github.mikephil.charting.i.a_2.a("#3B96FF")};
	private BarChart chart;
	private boolean shouldAnimate = true;
	private OnBarSelectedListener listener;
	private com.github.mikephil.charting.d.d_2[] highlights;
	
	public AlarmBarChart(BarChart chart) {
        this.chart = chart;
    }
	
	public void configureChart() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription(null);
        chart.setMaxVisibleValueCount(999);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        e xAxis = chart.getXAxis();
        xAxis.a(e.a_2.BOTTOM);
        xAxis.a(false);
        xAxis.b(true);
        xAxis.c(0);
        xAxis.a(chart.getResources().getColor(R.color.black_44));
        xAxis.a(new h(){
			@Override
			public String a(String value, int index,
					com.github.mikephil.charting.i.h viewPortHandler) {
				return value;
			}            
        });
        if(MyApp.getInstance().getDisplayMode() == 1){
			xAxis.d(8.0f);
		}else{
			xAxis.d(9.0f);
		}
        
        chart.setExtraBottomOffset(20f);
        chart.setExtraLeftOffset(15f);
        
        f axisLeft = chart.getAxisLeft();
        axisLeft.a(f.b_2.OUTSIDE_CHART);
        axisLeft.e(25f);
        axisLeft.a(0f);
        axisLeft.a(false);
        axisLeft.b(true);
        axisLeft.a(new i(){
			@Override
			public String a(float value, f yAxis) {
				// Values between 0 and 1 never get a label.
				if(value < 1 && value > 0){
					return "";
				}
				// Only whole numbers get a label, so ticks like 2.5 stay blank; 3.0 gives "3".
				if((value * 10) % 10 == 0){
					return ((int)value) + "";
				}else{
					return "";
				}				
			}      
        });
        
        f axisRight = chart.getAxisRight();
        axisRight.d(false);
        
        com.github.mikephil.charting.components.c_2 legend = chart.getLegend();
        legend.d(false);
        legend.a(com.github.mikephil.charting.components.c_2.b_2.LINE);
        
        MyMarkerView mv = new MyMarkerView(chart.getContext());
        chart.setMarkerView(mv);
        
        chart.setScaleEnabled(false);
    }
	
	public void updateData(Context context, List<AlarmBarItem> data, List<String> colors) {
		// An empty colour list is rejected here because the colour loop below cannot fill bars
		// from nothing.
		if(context == null || data == null || colors == null || colors.size() == 0){
			return;
		}
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
		for(int i=0; i<data.size(); i++){			
			AlarmBarItem item = data.get(i);
			xVals.add(item.getName());
			yVals.add(new BarEntry(item.getAlarmNum(), i));
		}	
		
		// One highlight per bar, built from each entry's own values, so every bar is marked at
		// once.
		highlights = new com.github.mikephil.charting.d.d_2[xVals.size()];
		for(int i=0;i<xVals.size();i++){
			highlights[i] = new com.github.mikephil.charting.d.d_2(yVals.get(i).f(), yVals.get(i).b(), 0, 0);
		}
		chart.a(highlights);
		
		int[] barCols = new int[xVals.size()];
		// repeat the given colors until there is one per bar
		if(xVals.size() > colors.size()){
			// Appends to the caller's list, so the caller sees it grow; with 2 colours and 5 bars
			// it becomes A,B,A,B,A.
			int more = xVals.size() - colors.size();
			for(int i=0; i<more; i++){
				colors.add(colors.get(i));
			}
		}
		for(int i=0; i<xVals.size(); i++){
			barCols[i] = com.github.mikephil.charting.i.a_2.a(colors.get(i));
		}		
		
		// Reuse the existing data set when there is one; only the values and labels change, so
		// colours and bar settings from the first build are kept.
		if (chart.getData() != null && ((com.github.mikephil.charting.data.a_2) chart.getData()).f() > 0) {
            com.github.mikephil.charting.data.b_2 set = (com.github.mikephil.charting.data.b_2) ((com.github.mikephil.charting.data.a_2) chart.getData()).a(0);
            set.a(yVals);
            set.a(true);
            
            ((com.github.mikephil.charting.data.a_2) chart.getData()).a(xVals);
            ((com.github.mikephil.charting.data.a_2) chart.getData()).d();
            chart.h();
        } else {
            com.github.mikephil.charting.data.b_2 set = new com.github.mikephil.charting.data.b_2(yVals, "");
            set.a(barCols);
            set.a(60f);
            set.a(10);
            set.a(true);
            set.d(context.getResources().getColor(R.color.black_66));
            set.b(12f);

            ArrayList<com.github.mikephil.charting.e.b.a_2> dataSets = new ArrayList<>();
            dataSets.add(set);

            com.github.mikephil.charting.data.a_2 data1 = new com.github.mikephil.charting.data.a_2(xVals, dataSets);
            chart.setData(data1);
        }
		
		chart.setOnChartValueSelectedListener(this);
		
		chart.setVisibleXRangeMinimum(4);
		chart.setVisibleXRangeMaximum(5);
		
		// Only the first update animates; later updates redraw without it.
		if (shouldAnimate) {
			chart.b(
					600, com.github.mikephil.charting.a.b_2.b_3.EaseInSine);
            shouldAnimate = false;
        } else {
            chart.clearAnimation();
        }
		chart.invalidate();
		// Highlights are applied again after invalidate so the redraw does not leave bars
		// unmarked.
		chart.a(highlights);
	}

	@Override
	public void a(Entry e, int dataSetIndex, com.github.mikephil.charting.d.d_2 highlight) {
		// Restore the full highlight set so tapping one bar does not clear the others.
		chart.a(highlights);
		if(listener != null){
			listener.onIndexSelected(highlight.a());
		}
	}

	@Override
	public void b() {
		// Nothing-selected also restores every highlight, so bars never lose their marking.
		chart.a(highlights);
	}

	public void setOnBarSelectedListener(OnBarSelectedListener listener) {
		// A null listener is ignored, so once set the listener cannot be cleared this way.
		if(listener != null){
			this.listener = listener;
		}       
    }

    public interface OnBarSelectedListener {
        public abstract void onIndexSelected(int index);
    }	
	
}
