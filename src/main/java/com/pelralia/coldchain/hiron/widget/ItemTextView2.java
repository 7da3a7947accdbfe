/*
 * Displays a header and a value from an inflated layout, and the header can be set from an XML
 * attribute. The views are found before applyAttributes runs, because that method writes to the
 * header.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

public class ItemTextView2 extends LinearLayout {
    private TextView headerView, valueView;

    public ItemTextView2(Context context) {
        this(context, null);
    }

    public ItemTextView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(attrs);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_text_view2, this, true);
        headerView = (TextView) findViewById(R.id.headerTv);
        valueView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.valueTv);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Views created in code have no attributes, so the header keeps the text from the layout.
        if (attrs == null)
            return;

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ItemTextView2);

        //title
        int resId = typedArray.getResourceId(0, -1);
        // A result of -1 means the attribute is absent, and the layout's header text is kept.
        if (-1 != resId) {
            headerView.setText(getResources().getString(resId));
        }

        // The TypedArray is recycled once all reads are done; nothing after this line may use it.
        typedArray.recycle();
    }

    public void setHeader(final String header) {
        // A null header or value is shown as empty text.
        headerView.setText(StringHelper.nullToEmpty(header));
    }

    public void setValue(String value) {
        valueView.setText(StringHelper.nullToEmpty(value));
    }

    public String getValue() {
        // The displayed text is trimmed, so surrounding spaces passed to setValue are not
        // returned.
        return valueView.getText().toString().trim();
    }

}
