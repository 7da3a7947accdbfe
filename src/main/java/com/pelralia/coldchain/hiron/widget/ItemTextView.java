/*
 * A TextView that is always left-aligned and vertically centred, with helpers that build its text
 * from a label and a value or from a plain title. Each constructor sets the gravity itself,
 * because the constructors call different super constructors instead of chaining to one another.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

public class ItemTextView extends TextView {
    public ItemTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    public ItemTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    public ItemTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    public void setLabelValue(String label, String data) {
        // An empty or null label clears the text and ignores data. Otherwise the text is the
        // label, then the colon resource, then data with null turned into an empty string; for
        // example, label "Temp" with null data shows "Temp" followed by the colon.
        if (TextUtils.isEmpty(label)) {
            setText("");
        } else {
            setText(label + getResources().getString(R.string.colon) + StringHelper.nullToEmpty(data));
        }
    }

    public void setTitle(String title) {
        // Null or empty titles become empty text.
        if (TextUtils.isEmpty(title)) {
            setText("");
        } else {
            setText(title);
        }
    }
}
