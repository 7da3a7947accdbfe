/*
 * Marker popup for the charts that inflates marker_view and shows the highlighted entry's value as
 * a whole number, centred horizontally and drawn above the point.
 */
package com.pelralia.coldchain.hiron.widget.chart;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

public class MyMarkerView extends MarkerView {

    private TextView valueText;

    public MyMarkerView(Context context) {
        super(context, R.layout.marker_view);
        valueText = (TextView) findViewById(R.id.tvData);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Log.i("MyMarkerView  ", e.toString());
        // Candle entries show their high value; any other entry shows getVal. Both are formatted
        // with no decimals.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry)e;
            valueText.setText("" + Utils.formatNumber(ce.getHigh(), 0, true, '\0'));
        }else {
            valueText.setText("" + Utils.formatNumber(e.getVal(), 0, true, '\0'));
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // Shifting left by half the width centres the marker on the point; shifting up by the full
        // height places it above the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
