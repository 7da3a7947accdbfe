/*
 * A title-and-value row inflated from a layout, with an optional image on the right. The children
 * are looked up first and XML attributes are applied to them afterwards, so the order in the
 * constructor matters. The public setters then replace the texts at runtime, turning null into
 * empty text.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

public class WarehouseTextItem extends LinearLayout {

    public TextView titleView;
    public TextView contentView;
    public ImageView rightImage;

    public WarehouseTextItem(Context context) {
        this(context, null);
    }

    public WarehouseTextItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(attrs);
    }

    /**
     * 初始化子View
     *
     */
    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.warehouse_text_item,this, true);
        contentView = (TextView) findViewById(R.id.tv_content);
        titleView = (TextView)findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        rightImage = (ImageView) findViewById(R.id.rightImg);
    }

    /**
     * 应用属性
     */
    private void applyAttributes(AttributeSet attrs){
        // Without attributes, as with the one-argument constructor, the texts and colors from the
        // layout stay as they are.
        if(attrs == null){
            return;
        }
        // Attribute indices are 0 bold title, 1 title text, 2 title color, 3 title minimum width,
        // 4 use minimum width, 5 content text and 6 content color.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WarehouseTextItem);
        titleView.setText(a.getString(1));
        contentView.setText(a.getString(5));
        // The default colors are black_99 for the title and black_33 for the content.
        titleView.setTextColor(a.getColor(2, getResources().getColor(R.color.black_99)));
        contentView.setTextColor(a.getColor(6, getResources().getColor(R.color.black_33)));

        boolean isBold = a.getBoolean(0, false);
        if (isBold) {
            titleView.getPaint().setFakeBoldText(true);
        }


        boolean isMinWidth = a.getBoolean(4, false);
        if (isMinWidth) {
            // The minimum width applies only when the flag is set. Its size defaults to 70dp, for
            // example 210px at density 3.
            titleView.setMinWidth((int) a.getDimension(3, dpToPx(70)));
        }
        a.recycle();
    }

    /**
     * 设置内容为多行
     */
    public void setMultiLine(){
        contentView.setSingleLine(false);
    }

    /**
     * Shows the content as a highlighted value (green), e.g. for totals.
     */
    public void applyValueStyle(){
        contentView.setTextColor(getResources().getColor(R.color.green_text));
    }

    /**
     * 设置标题和内容
     */
    public void setTitleAndValue(String header, String value){
        titleView.setText(StringHelper.nullToEmpty(header));
        contentView.setText(StringHelper.nullToEmpty(value));
    }

    /**
     * 设置内容
     */
    public void setValue(String value){
        contentView.setText(StringHelper.nullToEmpty(value));
    }

    /**
     * 获取内容
     *
     * @return value
     */
    public String getValue(){
        // The value is trimmed, so spaces around the shown value are not returned.
        return contentView.getText().toString().trim();
    }


    private float dpToPx(float dp){
        return dp * getResources().getDisplayMetrics().density;
    }
}
