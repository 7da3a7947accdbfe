/*
 * A compound view pairing a title with a check box. It tracks in a flag whether the box has ever
 * changed.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

/**
 * Row with a title (the itemTitle attribute of the MessageItem attributes) and a check box that
 * starts checked. Every change of the box, by a tap or by setChecked, goes to CheckboxListener.
 * Its value tells whether it was answered: 0 until the box first changes, then 1 checked, 2 not.
 */
public class CheckboxItem extends FrameLayout {

    private TextView titleView;
    private CheckBox checkBox;
    private CheckboxListener listener;
    /**
     * Set on the first change and never cleared, so getValue cannot go back to 0.
     */
    private boolean answered;

    public interface CheckboxListener {
        void onCheckedChange(boolean isChecked);
    }

    public CheckboxItem(Context context) {
        this(context, null);
    }

    public CheckboxItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.checkbox_item, this, true);
        titleView = (TextView) findViewById(R.id.tv_checkbox_title);
        checkBox = (CheckBox) findViewById(R.id.cb_checkbox);
        // CompoundButton reports only real changes, so setChecked(true) on an already checked box
        // leaves answered false and getValue at 0.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                answered = true;
                if (listener != null) {
                    listener.onCheckedChange(isChecked);
                }
            }
        });
        // The listener is still null during construction, so nothing set here is reported.
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Index 1 of MessageItem is read as the title here, just as in ItemInputPwd, where index 0
        // is the hint.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);
        // title
        titleView.setText(StringHelper.nullToEmpty(typedArray.getString(1)));
        typedArray.recycle();
    }

    public void setListener(CheckboxListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Returns the raw state whether or not the box was answered.
     */
    public boolean getChecked() {
        return checkBox.isChecked();
    }

    /**
     * The answer as a number: 0 while the box keeps its starting state unchanged, then 1 checked,
     * 2 not checked.
     */
    public int getValue() {
        return !answered ? 0 : checkBox.isChecked() ? 1 : 2;
    }
}
