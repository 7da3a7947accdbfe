/*
 * Inflates a fixed row layout into this frame and fills its four text views when bind is called.
 * The constructors look the views up, so bind can only run on a constructed view. The three counts
 * are each shown after a label string taken from resources.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

/**
 * One brand of a sign order: the brand name with its ordered, delivered and signed counts.
 */
public class SignSingleBrandView extends FrameLayout {

    private TextView brandView;
    private TextView numberView;
    private TextView deliverView;
    private TextView signView;

    /**
     * Code-only construction passes null attributes to the other constructor, so both paths
     * inflate the same layout.
     */
    public SignSingleBrandView(Context context) {
        this(context, null);
    }

    public SignSingleBrandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated layout as a child of this FrameLayout, which is why
        // the findViewById calls below can find its text views.
        LayoutInflater.from(getContext()).inflate(R.layout.sign_single_brand_view, this, true);
        brandView = (TextView) findViewById(R.id.tv_sign_brand);
        numberView = (TextView) findViewById(R.id.tv_sign_brand_number);
        deliverView = (TextView) findViewById(R.id.tv_sign_brand_deliver);
        signView = (TextView) findViewById(R.id.tv_sign_brand_sign);
    }

    /**
     * Returns this view, so the caller can add it straight to its container.
     */
    public SignSingleBrandView bind(String brand, int number, int deliverNumber, int signNumber) {
        // A null brand is passed through StringHelper.nullToEmpty before it reaches setText.
        brandView.setText(StringHelper.nullToEmpty(brand));
        // The count is joined to the label by plain string concatenation, with no number
        // formatting, so a label L and a count of 5 display as L immediately followed by 5.
        numberView.setText(getResources().getString(R.string.w_sign_brand_number) + number);
        deliverView.setText(getResources().getString(R.string.w_sign_brand_deliver) + deliverNumber);
        signView.setText(getResources().getString(R.string.w_sign_brand_sign) + signNumber);
        return this;
    }
}
