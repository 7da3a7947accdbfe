/*
 * Pairs a header label with an editable field, configured from the MessageItem attributes: header
 * and value colours, header text with an optional colon, hint, line limit and border. Callers read
 * the trimmed input with getValue, observe it through addTextWatcher, or take the EditText
 * directly. setEnabled is overridden so that only the field is enabled or disabled.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

public class MessageEditTextItem extends RelativeLayout {

    private TextView headerView;
    private EditText editView;

    public MessageEditTextItem(Context context) {
        this(context, null);
    }

    public MessageEditTextItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(attrs);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_edit_text_item, this, true);

        headerView = (TextView) findViewById(R.id.tv_header);
        editView = (EditText) findViewById(R.id.et_value);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // The attributes are read by index from the MessageItem set that the sibling rows share.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);

        // title text color
        int titleTextColor = typedArray.getColor(2, getResources().getColor(R.color.gray_88));
        headerView.setTextColor(titleTextColor);

        // The value colour falls back to black_44, as the header falls back to gray_88.
        int valueTextColor = typedArray.getColor(15, getResources().getColor(R.color.black_44));
        editView.setTextColor(valueTextColor);

        // title
        final String title = typedArray.getString(1);

        final boolean noColon = typedArray.getBoolean(5, false);

        // A missing title becomes empty text, or just the colon when noColon is false.
        headerView.setText(noColon ? StringHelper.nullToEmpty(title) : StringHelper.nullToEmpty(title) + getResources().getString(R.string.colon));

        final String hint = typedArray.getString(0);

        // A null hint clears any hint set in the layout.
        editView.setHint(hint);
        
        int maxLinesValue = typedArray.getInt(7, -1);
        // Only a positive value sets a limit. The -1 default, zero and negative values leave the
        // layout's setting; for example, 3 caps the field at three lines.
        if (maxLinesValue != -1 && maxLinesValue > 0) {
            editView.setMaxLines(maxLinesValue);
        }

        View borderView = findViewById(R.id.v_border);
        boolean border = typedArray.getBoolean(11, false);
        // A hidden border is INVISIBLE and keeps its space.
        borderView.setVisibility(border ? View.VISIBLE : View.INVISIBLE);

        // Recycled after the last read; the TypedArray must not be used past this point.
        typedArray.recycle();
    }

    public void setValue(String value) {
        // Null becomes empty text. The cursor then moves to the end, and a failure there is
        // printed and ignored.
        editView.setText(StringHelper.nullToEmpty(value));
        try {
            editView.setSelection(editView.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getValue() {
        // Trimmed, so input made only of spaces returns an empty string.
        return editView.getText().toString().trim();
    }

    public EditText getEditText() {
        return editView;
    }

    public void addTextWatcher(TextWatcher watcher) {
        // Each call adds one more watcher; none are removed here.
        editView.addTextChangedListener(watcher);
    }
    /**
     * 设置是否禁用EditText
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the field changes. The super call is absent, so the row's own enabled flag keeps
        // its value.
        editView.setEnabled(enabled);
    }

    /**
     * 设置控件前面的标题文本
     * @param header
     */
    public void setHeader(String header){
        // Null shows as empty text. No colon is added here, unlike the attribute path.
        headerView.setText(StringHelper.nullToEmpty(header));
    }
}
