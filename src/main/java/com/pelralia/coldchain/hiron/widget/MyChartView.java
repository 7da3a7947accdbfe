/*
 * A LineChart with extra left and bottom offsets that decides, on each touch event, whether its
 * parent may intercept the gesture. Touches well inside the screen keep the gesture for the chart,
 * while touches near either edge leave it to the parent.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelralia.coldchain.hiron.util.AppInitializer;
import com.github.mikephil.charting.charts.LineChart;

public class MyChartView extends LineChart {

    public MyChartView(Context context) {
        super(context);
        initChart();
    }

    public MyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public MyChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    /**
     * Called from all three constructors, so every creation path gets the same offsets.
     */
    private void initChart(){
        //设置横向纵向偏移
        setExtraLeftOffset(20);
        setExtraBottomOffset(20);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int screenWidth = AppInitializer.getScreenWidth(getContext());
        // With a 1080-pixel screen, x = 540 passes both tests (540 > 100 and 1080 - 540 = 540 >
        // 100), so the parent is told not to intercept. At x = 60 or x = 1000 one test fails, so
        // interception is allowed again.
        if(event.getX() > 100 && (screenWidth - event.getX()) > 100){//距屏幕左右边缘超过100时 禁止父容器拦截触摸事件
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }else{
            this.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // After the parent flag is set, the event always continues to the chart's normal dispatch.
        return super.dispatchTouchEvent(event);
    }
}
