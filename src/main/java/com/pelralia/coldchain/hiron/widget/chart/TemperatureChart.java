/*
 * Drives a MyChartView line chart of temperature readings over time, which the user can drag but
 * not zoom. The constructor configures the chart at once. setData loads or refreshes the single
 * line and jumps to the newest reading. The drag callback reports the rightmost visible index
 * through OnIndexScrollListener. Readings are plotted 100 above their value so that the fixed 60
 * to 160 axis holds them, and each x label is a timestamp string turned back into a formatted
 * date.
 */
package com.pelralia.coldchain.hiron.widget.chart;

import android.view.MotionEvent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Temperature;
import com.pelralia.coldchain.hiron.formatter.TemperatureAxisFormatter;
import com.pelralia.coldchain.hiron.formatter.TemperatureValueFormatter;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.widget.MyChartView;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemperatureChart implements com.github.mikephil.charting.listener.OnChartGestureListener {
	
	private final MyChartView chart;
	/**
	 * Optional; while it is null, index changes go unreported.
	 */
	private OnIndexScrollListener scrollListener;	

    public TemperatureChart(MyChartView chart) {
        this.chart = chart;
        // Configuration runs here, so creating a new wrapper resets the chart's settings.
        configureChart();        
    }


    private void configureChart(){
        // This object receives the chart's gestures, but only translation is acted on.
        chart.setOnChartGestureListener(this);
        chart.setOnChartValueSelectedListener(null);
        chart.setDrawGridBackground(false);  //是否展示网格线       
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setTouchEnabled(true);    //设置是否可以触摸
        chart.setDragEnabled(true);// 是否可以拖拽
        chart.setScaleEnabled(true);// 是否可以缩放
        chart.setPinchZoom(true);
        
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setValueFormatter(new XAxisValueFormatter() {			
			@Override
			public String getXValue(String value, int index,
					com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
				// Each label is the reading's time as a decimal string of epoch milliseconds, so a
				// non-numeric label makes Long.valueOf throw.
				return DateFormatUtils.minuteDateTimeFormat.format(new Date(Long.valueOf(value)));
			}
        });
        
        TemperatureAxisFormatter formatter = new TemperatureAxisFormatter();
        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.removeAllLimitLines();
        leftAxis.setValueFormatter(formatter);

        // Fixed to match the +100 shift in setData: a reading of -40 plots at 60 and a reading of
        // 60 plots at 160.
        leftAxis.setAxisMaxValue(160f);
        leftAxis.setAxisMinValue(60f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        // 去掉右边的
        com.github.mikephil.charting.components.Legend mLegend = chart.getLegend();
        mLegend.setEnabled(false);
        chart.getAxisRight().setEnabled(false);

        // These later settings override the earlier ones: scaling, pinch and double-tap zoom end
        // up off, while dragging stays on.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        // Chart-level highlighting on drag and tap is on, though setData turns highlighting off on
        // a newly built line.
        chart.setHighlightPerDragEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        chart.getLegend();
    }

    public void setData(List<Temperature> data, int minute) {   //添加数据
        // A null list leaves the chart unchanged; an empty list still replaces the data with no
        // points but skips the jump to the end.
        if(data == null){
			return;
		}
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		int index = 0;
		for(int i=0;i<data.size();i++){
			Temperature temperature = data.get(i);
			xVals.add(temperature.getTime() + "");
			// Shifted by 100 so readings fall on the 60 to 160 axis; index always equals i, the
			// reading's position in the list.
			yVals.add(new Entry(temperature.getTemp() + 100, index));            
			index++;
		}
        // An existing line keeps its styling and only gets new entries, labels and a new
        // formatter; a first load creates and styles the line.
        if (chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            set.setYVals(yVals);
            set.setValueFormatter(new TemperatureValueFormatter());

            ((LineData) chart.getData()).setXVals(xVals);
            ((LineData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(yVals, "");
            set.setColor(chart.getContext().getResources().getColor(R.color.green_text));
            set.setCircleColor(chart.getContext().getResources().getColor(R.color.green_text));
            set.setHighlightEnabled(false);
            set.setLineWidth(1f);
            set.setCircleRadius(3f);
            set.setDrawCircleHole(false);
            set.setValueTextSize(9f);
            set.setDrawFilled(false);
            set.setDrawCubic(false);

            set.setValueFormatter(new TemperatureValueFormatter());

            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet>();
            dataSets.add(set);

            LineData data1 = new LineData(xVals, dataSets);
            chart.setData(data1);
        }

        // Between four and eight readings fit across the view, so longer series are reached by
        // dragging.
        chart.setVisibleXRangeMinimum(4);
        chart.setVisibleXRangeMaximum(8);

        chart.animateX( 1000, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuart);
        chart.invalidate();

        // With data present, the view jumps to the newest reading and the listener, if set, is
        // told its index; with five readings that index is 4.
        if (!data.isEmpty()) {
            // move to last position
            chart.moveViewToX(data.size() - 1);
            if (scrollListener != null)
                scrollListener.onIndexChanged(data.size() - 1);
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        if (scrollListener != null) {
            // Reports the highest x index in view, so the listener follows the newest visible
            // reading as the user drags.
            scrollListener.onIndexChanged(chart.getHighestVisibleXIndex());
        }
    }
    
    public void setScrollListener(OnIndexScrollListener scrollListener) {
        // Null is accepted and stops further reports.
        this.scrollListener = scrollListener;
    }

    /**
     * Receives the index of the reading at the right edge after a drag, or the last index after
     * setData.
     */
    public interface OnIndexScrollListener {
        public abstract void onIndexChanged(int index);
    }

}
