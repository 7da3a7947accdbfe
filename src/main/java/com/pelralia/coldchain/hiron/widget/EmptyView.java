/*
 * A vertical, centred container around one hint text taken from its layout.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

/**
 * Shown in place of a list that has no rows: a centred hint text, "No data" until a caller sets
 * its own hint (usually the server's error text).
 */
public class EmptyView extends LinearLayout {

    private TextView hintView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Orientation and gravity are set before inflating, so the inflated children are stacked
        // and centred.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this, true);
        hintView = (TextView) findViewById(R.id.tv_empty_hint);
    }

    /**
     * A null or empty hint keeps the current one.
     */
    public void setHint(String hint) {
        // An empty message, such as the one a successful load reports, keeps the default hint.
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
        }
    }
}
