/*
 * A compound view with a single setter that fills the whole row each time.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

/**
 * One device row of an approval order: name and price, then brand with model and the quantity,
 * with an optional bottom border between rows.
 */
public class DeviceInfoItem extends FrameLayout {

    private TextView nameView;
    private TextView priceView;
    private TextView modelView;
    private TextView numberView;
    private View borderView;

    public DeviceInfoItem(Context context) {
        this(context, null);
    }

    /**
     * Inflates into itself with attach set to true, so the five children are found directly on
     * this view.
     */
    public DeviceInfoItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.device_info_item, this, true);
        nameView = (TextView) findViewById(R.id.tv_device_info_name);
        priceView = (TextView) findViewById(R.id.tv_device_info_price);
        modelView = (TextView) findViewById(R.id.tv_device_info_model);
        numberView = (TextView) findViewById(R.id.tv_device_info_number);
        borderView = findViewById(R.id.v_device_info_border);
    }

    /**
     * The brand and the model share one line, separated by a space.
     */
    public void setDeviceInfo(boolean showBorder, String name, String price, String brand, String model, String number) {
        nameView.setText(StringHelper.nullToEmpty(name));
        priceView.setText(StringHelper.nullToEmpty(price));
        // Both parts are always joined with a space: brand "A" and a null model give "A ", and two
        // nulls give a single space.
        modelView.setText(StringHelper.nullToEmpty(brand) + " " + StringHelper.nullToEmpty(model));
        numberView.setText(StringHelper.nullToEmpty(number));
        // GONE removes the border's space, unlike the INVISIBLE line in ApprovalProgressItem.
        borderView.setVisibility(showBorder ? View.VISIBLE : View.GONE);
    }
}
