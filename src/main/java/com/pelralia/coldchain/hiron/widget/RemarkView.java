/*
 * A composite remark input, built from an inflated layout with a header, a description, a text box
 * and a character counter. XML attributes choose the hint, the header text and color, and whether
 * the description shows. A text watcher refreshes the counter and forwards every change to the
 * after-edit listener. Callers fill the box with setRemark, read it back trimmed with getRemark,
 * and switch editing on or off with setEnable.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

public class RemarkView extends RelativeLayout {

    private TextView descView;
    private EditText editText;
    private TextView countView;
    private TextView headerView;

    private String hint;
    private String headerText;
    private boolean showDesc;
    private int headerColor;
    private EditLongClickListener editLongClickListener;
    private OnEditAfterListener afterEditListener;
    public RemarkView(Context context) {
        this(context,null);
    }

    public RemarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices are 0 hint, 1 show description (default true), 2 header text and 3
        // header color (default white).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RemarkView);
        headerColor = a.getColor(3,Color.WHITE);
        showDesc = a.getBoolean(1, true);
        headerText = a.getString(2);
        hint =  a.getString(0);
        a.recycle();
        initView();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * 初始化视图
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.remark_view, this, true);
        descView = (TextView) findViewById(R.id.tv_desc);
        // Uses INVISIBLE rather than GONE, so the description keeps its space in the layout when
        // hidden.
        descView.setVisibility(showDesc?View.VISIBLE:View.INVISIBLE);
        editText = (EditText) findViewById(R.id.et_remark);
        if(!StringHelper.isNullOrEmpty(hint)) {
            editText.setHint(hint);
        }

        countView = (TextView) findViewById(R.id.tv_count);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over a fixed 100, for example "12/100". It
                // runs on every change, including text set by setRemark.
                countView.setText(editText.length() + "/100");
                if(afterEditListener != null) {
                    afterEditListener.onEditAfter(s.toString());
                }
            }
        });

        headerView = (TextView) findViewById(R.id.tv_header);
        if(!StringHelper.isNullOrEmpty(headerText)){
            headerView.setText(headerText);
        }
        // White doubles as "no color given", so an explicit white header color leaves the layout's
        // own color in place.
        if(headerColor!=Color.WHITE){
            headerView.setTextColor(headerColor);
        }
    }

    private String getText(){
        // The text is trimmed, so a remark of only spaces reads back as an empty string.
        return editText.getText().toString().trim();
    }

    public void setRemark(String remark){
        // Null becomes empty text, and the cursor then moves to the end of the new text.
        editText.setText(StringHelper.nullToEmpty(remark));
        editText.setSelection(editText.length());
    }

    public void setHint(int resId) {
        editText.setHint(getContext().getString(resId));
    }

    public String getRemark() {
        return getText();
    }

    /**
     * Disabling only removes focus, so the text cannot be edited but long clicks still work. The
     * counter and description follow the flag regardless of the showDesc attribute.
     */
    public void setEnable(boolean b) {
        editText.setFocusable(b);
        editText.setFocusableInTouchMode(b);
        editText.setLongClickable(true);
        countView.setVisibility(b?VISIBLE:INVISIBLE);
        findViewById(R.id.tv_desc).setVisibility(b?VISIBLE:INVISIBLE);
    }


    public void setTitle(boolean b) {
        // Only hiding is supported, and passing true leaves the border, description and header as
        // they are.
        if(!b){
            findViewById(R.id.v_border).setVisibility(View.GONE);
            findViewById(R.id.tv_desc).setVisibility(View.GONE);
            findViewById(R.id.tv_header).setVisibility(View.GONE);
        }
    }

    public void setEditLongClickListener(EditLongClickListener listener){
        // A null listener is ignored, so any earlier listener stays attached.
        if(listener != null){
            editLongClickListener = listener;
            editText.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(editLongClickListener != null){
                        editLongClickListener.onEditLongClick(editText.getText().toString());
                    }
                    // Returning false lets the text box's own long-click handling run after the
                    // callback.
                    return false;
                }
            });
        }
    }

    public void setonEditAfterListener(OnEditAfterListener listener){
        afterEditListener = listener;
    }

    public interface OnEditAfterListener{
        void onEditAfter(String text);
    }

    public interface EditLongClickListener{
        void onEditLongClick(String text);
    }
}
