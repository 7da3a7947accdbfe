/*
 * Shows a header and a right-side tag image, configured from the MessageItem attributes and
 * changed later through setters. The tag's visibility doubles as selection state: isSelected is
 * true exactly when the tag is VISIBLE, so setTagVisible is how the row is marked selected or not.
 * The header is kept in a field, while the tag and border are looked up by id on each call.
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

public class MessageIconItem extends RelativeLayout {

    private TextView headerView;

    public MessageIconItem(Context context) {
        this(context, null);
    }

    public MessageIconItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.message_icon_item, this, true);

        headerView = (TextView) findViewById(R.id.tv_header);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);

        // title
        final String title = typedArray.getString(1);
        // The title is set as read, with no colon, and null clears it.
        headerView.setText(title);

        // title text color
        int resColor = getResources().getColor(R.color.gray_88);
        int titleTextColor = typedArray.getColor(2, resColor);
        headerView.setTextColor(titleTextColor);

        // right img
        ((ImageView) findViewById(R.id.iv_tag)).setImageDrawable(typedArray.getDrawable(6));

        // border
        boolean border = typedArray.getBoolean(11, false);
        // A hidden border is INVISIBLE and keeps its space, while a hidden tag is GONE.
        findViewById(R.id.v_border).setVisibility(border ? View.VISIBLE : View.INVISIBLE);

        boolean showTag = typedArray.getBoolean(12, false);
        // The tag drawable is set above in every case; this flag alone decides whether it shows,
        // and so whether the row starts out selected.
        findViewById(R.id.iv_tag).setVisibility(showTag ? View.VISIBLE : View.GONE);

        typedArray.recycle();
    }
    /**
     * Looks the header up by id instead of using the headerView field; both refer to the same
     * view.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_header)).setText(title);
    }

    public void setTagDrawable(Drawable drawable) {
        // A null drawable leaves the current image in place.
        if (drawable != null) {
            ((ImageView) findViewById(R.id.iv_tag)).setImageDrawable(drawable);
        }
    }

    public void setBorderVisible(boolean visible) {
        findViewById(R.id.v_border).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTagVisible(boolean visible) {
        // Changes what isSelected reports.
        findViewById(R.id.iv_tag).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     *  获得当前tag的是否被选中的状态
     */
    @Override
    public boolean isSelected() {
        // Any state given to setSelected is not consulted, and an INVISIBLE tag also counts as not
        // selected.
        if(findViewById(R.id.iv_tag).getVisibility() == View.VISIBLE) {
            return true;
        }else {
            return false;
        }

    }
}
