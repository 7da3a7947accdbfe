package com.pelralia.coldchain.hiron.widget.chart;

import android.content.Context;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceAlarmInfo;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.e;
import com.github.mikephil.charting.components.f;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.g.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart with exactly six alarm categories; labels, values and highlights use fixed indices 0
 * to 5 and must stay in the same order.
 */
public class DeviceAlarmBarChart implements d_2 {
	
	private static final int[] barColors = {com.github.mikephil.charting.i.a_2.a("#FF7E56"), com.github.mikephil.charting.i.a_2.a("#3AE4BB"), com.github.mikephil.charting.i.a_2.a("#67CEFF"), com.github.mikephil.charting.i.a_2.a("#FFBE53"), com.github.mikephil.charting.i.a_2.a("#3B96FF")};
	
	private BarChart chart;
	private com.github.mikephil.charting.d.d_2[] highlights;
	
	public DeviceAlarmBarChart(BarChart chart) {
        this.chart = chart;
    }
	
	public void configureChart() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription(null);
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        e xAxis = chart.getXAxis();
        xAxis.a(e.a_2.BOTTOM);
        xAxis.a(false);
        xAxis.b(true);
        xAxis.a(chart.getResources().getColor(R.color.black_44));
        if(MyApp.getInstance().getDisplayMode() == 1){
			xAxis.d(12.0f);
		}else{
			xAxis.d(9.0f);
		}
        
        chart.setExtraBottomOffset(10f);
        
        f axisLeft = chart.getAxisLeft();
        // Eight labels on the left axis, not forced to exact positions.
        axisLeft.a(8, false);
        axisLeft.a(f.b_2.OUTSIDE_CHART);
        axisLeft.e(25f);
        axisLeft.a(0f);
        axisLeft.a(true);
        axisLeft.b(false);
        axisLeft.a(10f, 10f, 0f);
        
        f axisRight = chart.getAxisRight();
        axisRight.d(false);
        
        com.github.mikephil.charting.components.c_2 legend = chart.getLegend();
        legend.d(false);
        legend.a(com.github.mikephil.charting.components.c_2.b_2.LINE);
        
        MyMarkerView mv = new MyMarkerView(chart.getContext());
        chart.setMarkerView(mv);
        
        chart.setScaleEnabled(false);
    }
	
	public void updateData(Context context, DeviceAlarmInfo data, List<String> colors) {
		// The colour list is not checked here; null throws and an empty list fails at colors.get
		// in the loop below.
		if(context == null || data == null){
			return;
		}
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();		
		xVals.add(context.getResources().getString(R.string.inspection_alarm));
		xVals.add(context.getResources().getString(R.string.displacement_alarm));
		xVals.add(context.getResources().getString(R.string.power_alarm));
		xVals.add(context.getResources().getString(R.string.transaction_alarm));
		xVals.add(context.getResources().getString(R.string.temp_alarm));
		xVals.add(context.getResources().getString(R.string.open_the_door_alarm));
		
		// Each value is parsed leniently, so a missing or malformed count shows as a zero bar.
		yVals.add(new BarEntry(parseValue(data.getInspectionAlarm()), 0));
		yVals.add(new BarEntry(parseValue(data.getPositionAlarm()), 1));
		yVals.add(new BarEntry(parseValue(data.getPowerAlarm()), 2));
		// The fourth label and the getQuakeAlarm value share index 3; keep them aligned when
		// reordering.
		yVals.add(new BarEntry(parseValue(data.getQuakeAlarm()), 3));
		yVals.add(new BarEntry(parseValue(data.getTempAlarm()), 4));
		yVals.add(new BarEntry(parseValue(data.getDoorMagneticAlarm()), 5));
		
		highlights = new com.github.mikephil.charting.d.d_2[xVals.size()];
		// One highlight per bar, so all six bars stay marked together.
		highlights[0] = new com.github.mikephil.charting.d.d_2(yVals.get(0).f(), yVals.get(0).b(), 0, 0);
		highlights[1] = new com.github.mikephil.charting.d.d_2(yVals.get(1).f(), yVals.get(1).b(), 0, 0);
		highlights[2] = new com.github.mikephil.charting.d.d_2(yVals.get(2).f(), yVals.get(2).b(), 0, 0);
		highlights[3] = new com.github.mikephil.charting.d.d_2(yVals.get(3).f(), yVals.get(3).b(), 0, 0);
		highlights[4] = new com.github.mikephil.charting.d.d_2(yVals.get(4).f(), yVals.get(4).b(), 0, 0);
		highlights[5] = new com.github.mikephil.charting.d.d_2(yVals.get(5).f(), yVals.get(5).b(), 0, 0);
		
		chart.a(highlights);
		
		int[] barCols = new int[xVals.size()];
		
		// repeat the given colors until there is one per bar
		if(xVals.size() > colors.size()){
			// Appends to the caller's list; with 4 colours it gains the first two again to reach
			// 6.
			int more = xVals.size() - colors.size();
			for(int i=0; i<more; i++){
				colors.add(colors.get(i));
			}
		}
		
		for(int i=0; i<xVals.size(); i++){
			barCols[i] = com.github.mikephil.charting.i.a_2.a(colors.get(i));
		}		
		
		// Reuse the existing data set; colours and bar settings from the first build are kept.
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
            set.a(30);
            set.a(true);
            set.d(context.getResources().getColor(R.color.black_66));
            set.b(12f);

            ArrayList<com.github.mikephil.charting.e.b.a_2> dataSets = new ArrayList<>();
            dataSets.add(set);

            com.github.mikephil.charting.data.a_2 data1 = new com.github.mikephil.charting.data.a_2(xVals, dataSets);
            chart.setData(data1);
        }
		
		chart.setOnChartValueSelectedListener(this);
		
		// Unlike the alarm chart, every update animates.
		chart.b(
				600, com.github.mikephil.charting.a.b_2.b_3.EaseInSine);        
        chart.invalidate();
        // Highlights are applied again after invalidate so all bars stay marked.
        chart.a(highlights);
	}

	@Override
	public void a(Entry e, int dataSetIndex, com.github.mikephil.charting.d.d_2 highlight) {
		// Restore all highlights so a tap does not clear the other bars.
		chart.a(highlights);
	}

	@Override
	public void b() {
		chart.a(highlights);
	}
	
	/**
	 * Any parse failure, null included, gives 0 instead of an exception.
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
