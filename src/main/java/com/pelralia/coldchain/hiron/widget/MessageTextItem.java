/*
 * Shows a header, a read-only value text, a border and a tag image, configured from the
 * MessageItem attributes. valueColor holds the colour used for real values. It is captured from
 * the inflated layout and replaced when attributes are present, so setValue can restore it after
 * setHint has turned the text gray_99. The header gets a colon unless noColon is set. A tag image
 * supplied by attribute makes the tag visible even when the show flag is false.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

public class MessageTextItem extends RelativeLayout {

    private TextView headerView;
    private TextView valueView;
    /**
     * Starts as the inflated value text colour; attributes may replace it.
     */
    private int valueColor;

    public MessageTextItem(Context context) {
        this(context, null);
    }

    public MessageTextItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(attrs);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_text_item, this, true);

        headerView = (TextView) findViewById(R.id.tv_header);
        valueView = (TextView) findViewById(R.id.tv_value);
        // Read right after inflation, so rows created in code keep the layout's value colour.
        valueColor = valueView.getCurrentTextColor();
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);

        // title text color
        int titleTextColor = typedArray.getColor(2, getResources().getColor(R.color.gray_88));
        headerView.setTextColor(titleTextColor);

        // With attributes present, valueColor becomes the attribute's colour or black_44,
        // replacing the colour captured from the layout.
        valueColor = typedArray.getColor(15, getResources().getColor(R.color.black_44));
        valueView.setTextColor(valueColor);

        // title
        final String title = typedArray.getString(1);

        final boolean noColon = typedArray.getBoolean(5, false);

        // With noColon false, the title "Temp" becomes "Temp" plus the colon; a missing title
        // shows the colon alone.
        headerView.setText(noColon ? StringHelper.nullToEmpty(title) : StringHelper.nullToEmpty(title) + getResources().getString(R.string.colon));

        final String value = typedArray.getString(14);

        // Set without null conversion; a missing value attribute leaves the text empty.
        valueView.setText(value);

        View borderView = findViewById(R.id.v_border);
        boolean border = typedArray.getBoolean(11, false);
        // Here a hidden border is INVISIBLE, but setBorderVisible uses GONE, so the two paths
        // differ in whether the space is kept.
        borderView.setVisibility(border ? View.VISIBLE : View.INVISIBLE);

        ImageView tagView = (ImageView) findViewById(R.id.iv_tag);
        boolean showTag = typedArray.getBoolean(12, false);
        // This is only the first decision; an image resource read below can override it.
        tagView.setVisibility(showTag ? View.VISIBLE : View.GONE);

        int resId = typedArray.getResourceId(6, -1);
        // A resource here forces the tag visible even if showTag was false, so these two steps
        // must stay in this order for the image to win.
        if (resId != -1) {
            tagView.setImageResource(resId);
            tagView.setVisibility(View.VISIBLE);
        }

        typedArray.recycle();
    }

    public void setHeader(final String header){
        headerView.setText(StringHelper.nullToEmpty(header));
    }

    public void setHeaderTextColor(int resColor){
        // Takes a colour resource id, not a colour value, and resolves it here.
        headerView.setTextColor(getResources().getColor(resColor));
    }

    public void setRightImgClickListener(OnClickListener onClickListener){
        // Sets the click handler on the tag image, whether or not the tag is visible.
        findViewById(R.id.iv_tag).setOnClickListener(onClickListener);
    }

    private void setHint(String hintText) {
        // Marks the text as a hint by colour only; getValue will return this hint text.
        valueView.setTextColor(getResources().getColor(R.color.gray_99));
        valueView.setText(StringHelper.nullToEmpty(hintText));
    }

    public void setValue(String value) {
        // Restores the value colour first, so text shown after setHint no longer looks grey.
        valueView.setTextColor(valueColor);
        valueView.setText(StringHelper.nullToEmpty(value));
    }

    public String getValue() {
        // Returns the displayed text trimmed, including hint text if setHint was the last call.
        return valueView.getText().toString().trim();
    }

    public TextView getValueTextView() {
        return valueView;
    }

    /**
     * Returns the same view as getValueTextView.
     */
    public TextView getValueView(){
        return valueView;
    }

    public void setTagDrawable(Drawable drawable) {
        // A null drawable leaves the current tag image.
        if (drawable != null) {
            ((ImageView) findViewById(R.id.iv_tag)).setImageDrawable(drawable);
        }
    }

    public void setBorderVisible(boolean visible) {
        // GONE removes the border's space, unlike the INVISIBLE used when attributes hide it.
        findViewById(R.id.v_border).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTagVisible(boolean visible){
        findViewById(R.id.iv_tag).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
