package com.pelralia.coldchain.hiron.widget.chart;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.d.d_2;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.i.g;

/**
 * Marker that shows the value of the touched entry, drawn centred above the touch point.
 */
public class MyMarkerView extends MarkerView {

    private TextView valueText;

    public MyMarkerView(Context context) {
        super(context, R.layout.marker_view);
        valueText = (TextView) findViewById(R.id.tvData);
    }

    @Override
    public void a(Entry e, d_2 highlight) {
        Log.i("MyMarkerView  ", e.toString());
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry)e;
            valueText.setText("" + g.a(ce.a(), 0, true, '\0'));
        }else {
            valueText.setText("" + g.a(e.b(), 0, true, '\0'));
        }
    }

    @Override
    public int a(float xpos) {
        // Shift left by half the width so the marker is centred horizontally on the point.
        return -(getWidth() / 2);
    }

    @Override
    public int b(float ypos) {
        return -getHeight();
    }
}
