package com.pelralia.coldchain.hiron.widget.chart;

import android.view.MotionEvent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Temperature;
import com.pelralia.coldchain.hiron.formatter.TemperatureAxisFormatter;
import com.pelralia.coldchain.hiron.formatter.TemperatureValueFormatter;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.widget.MyChartView;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.components.e;
import com.github.mikephil.charting.components.f;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.k;
import com.github.mikephil.charting.data.l;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Line chart of temperatures over time that scrolls to the newest point and reports the rightmost
 * visible index while dragging.
 */
public class TemperatureChart implements com.github.mikephil.charting.g.c_2 {
	
	private final MyChartView chart;
	private OnIndexScrollListener scrollListener;	

    public TemperatureChart(MyChartView chart) {
        this.chart = chart;
        configureChart();        
    }


    private void configureChart(){
        chart.setOnChartGestureListener(this);
        chart.setOnChartValueSelectedListener(null);
        chart.setDrawGridBackground(false);  //是否展示网格线       
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setTouchEnabled(true);    //设置是否可以触摸
        chart.setDragEnabled(true);// 是否可以拖拽
        chart.setScaleEnabled(true);// 是否可以缩放
        chart.setPinchZoom(true);
        
        e xAxis = chart.getXAxis();
        xAxis.a(e.a_2.BOTTOM);
        xAxis.a(false);
        xAxis.b(true);
        xAxis.a(new h() {			
			@Override
			public String a(String value, int index,
					com.github.mikephil.charting.i.h viewPortHandler) {
				// Each label is a millisecond timestamp stored as text by setData and shown at
				// minute precision.
				return DateFormatUtils.minuteDateTimeFormat.format(new Date(Long.valueOf(value)));
			}
        });
        
        TemperatureAxisFormatter formatter = new TemperatureAxisFormatter();
        f leftAxis = chart.getAxisLeft();

        leftAxis.h();
        leftAxis.a(formatter);

        // The axis runs 60 to 160 because values are stored shifted up by 100, so this covers -40
        // to 60 degrees of real temperature.
        leftAxis.b(160f);
        leftAxis.a(60f);
        leftAxis.a(10f, 10f, 0f);
        leftAxis.e(false);
        leftAxis.c(true);

        // 去掉右边的
        com.github.mikephil.charting.components.c_2 mLegend = chart.getLegend();
        mLegend.d(false);
        chart.getAxisRight().d(false);

        // These settings override the touch and zoom ones above: dragging stays on, all scaling is
        // off.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        chart.getLegend();
    }

    /**
     * The minute argument is not used here.
     */
    public void setData(List<Temperature> data, int minute) {   //添加数据
        if(data == null){
			return;
		}
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		int index = 0;
		for(int i=0;i<data.size();i++){
			Temperature temperature = data.get(i);
			xVals.add(temperature.getTime() + "");
			// Shift by 100 to keep values positive; the axis range above depends on this offset.
			yVals.add(new Entry(temperature.getTemp() + 100, index));            
			index++;
		}
        if (chart.getData() != null && ((k) chart.getData()).f() > 0) {
            l set = (l) ((k) chart.getData()).a(0);
            set.a(yVals);
            // The value formatter is set again on reuse, so labels follow the same formatting as a
            // fresh set.
            set.a(new TemperatureValueFormatter());

            ((k) chart.getData()).a(xVals);
            ((k) chart.getData()).d();
            chart.h();
        } else {
            l set = new l(yVals, "");
            set.c(chart.getContext().getResources().getColor(R.color.green_text));
            set.k(chart.getContext().getResources().getColor(R.color.green_text));
            set.a(false);
            set.c(1f);
            set.a(3f);
            set.c(false);
            set.b(9f);
            set.d(false);
            set.b(false);

            set.a(new TemperatureValueFormatter());

            ArrayList<com.github.mikephil.charting.e.b.f> dataSets = new ArrayList<com.github.mikephil.charting.e.b.f>();
            dataSets.add(set);

            k data1 = new k(xVals, dataSets);
            chart.setData(data1);
        }

        // Between 4 and 8 points are shown at a time; more points require dragging.
        chart.setVisibleXRangeMinimum(4);
        chart.setVisibleXRangeMaximum(8);

        chart.a( 1000, com.github.mikephil.charting.a.b_2.b_3.EaseInOutQuart);
        chart.invalidate();

        // An empty list skips the scroll, since index -1 would be invalid.
        if (!data.isEmpty()) {
            // move to last position
            chart.a(data.size() - 1);
            if (scrollListener != null)
                scrollListener.onIndexChanged(data.size() - 1);
        }
    }

    @Override
    public void a(MotionEvent me) {

    }

    @Override
    public void b(MotionEvent me) {

    }

    @Override
    public void c(MotionEvent me) {

    }

    @Override
    public void a(MotionEvent me, com.github.mikephil.charting.g.b_2.a_2 lastPerformedGesture) {

    }

    @Override
    public void b(MotionEvent me, com.github.mikephil.charting.g.b_2.a_2 lastPerformedGesture) {

    }

    @Override
    public void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void a(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void b(MotionEvent me, float dX, float dY) {
        if (scrollListener != null) {
            // The reported index is the rightmost point on screen, matching the index sent after
            // setData.
            scrollListener.onIndexChanged(chart.getHighestVisibleXIndex());
        }
    }
    
    public void setScrollListener(OnIndexScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnIndexScrollListener {
        public abstract void onIndexChanged(int index);
    }

}
