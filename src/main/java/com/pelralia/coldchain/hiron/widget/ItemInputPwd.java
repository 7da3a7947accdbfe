/*
 * A compound view that hides its EditText behind two callbacks and getValue.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

/**
 * Password input row: a title and a masked edit field (itemTitle and android:hint of the
 * MessageItem attributes), reporting through EditListener.
 */
public class ItemInputPwd extends FrameLayout {

    private TextView titleView;
    private EditText passwordEdit;
    /**
     * One listener at a time; setting a new one replaces the old.
     */
    private EditListener editListener;

    /**
     * onTextChanged fires after every edit, onFocusLost when the field loses focus.
     */
    public interface EditListener {
        void onTextChanged();

        void onFocusLost();
    }

    public ItemInputPwd(Context context) {
        this(context, null);
    }

    public ItemInputPwd(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.item_input_pwd, this, true);
        titleView = (TextView) findViewById(R.id.tv_pwd_title);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        // Attributes are applied before the watchers are added, so setting the hint during
        // construction reaches no listener.
        applyAttributes(attrs);
        setListeners();
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);
        // The hint is set even when the attribute is missing, which leaves the field with no hint.
        passwordEdit.setHint(typedArray.getString(0));
        titleView.setText(StringHelper.nullToEmpty(typedArray.getString(1)));
        typedArray.recycle();
    }

    private void setListeners() {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only afterTextChanged reports, once per edit, and it passes no text, so the listener
            // reads getValue.
            @Override
            public void afterTextChanged(Editable s) {
                if (editListener != null) {
                    editListener.onTextChanged();
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus is ignored; only leaving the field is reported.
                if (!hasFocus && editListener != null) {
                    editListener.onFocusLost();
                }
            }
        });
    }

    /**
     * Returns a String copy; typing after the call does not change it.
     */
    public String getValue() {
        return passwordEdit.getText().toString();
    }

    /**
     * Passing null silences both callbacks.
     */
    public void setEditListener(EditListener listener) {
        this.editListener = listener;
    }
}
