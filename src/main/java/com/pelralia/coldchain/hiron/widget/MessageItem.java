/*
 * Shows a header and a right-side tag image, configured from the MessageItem attributes. Unlike
 * the sibling rows, a hidden border here is GONE and takes no space, and the header never gets a
 * colon. Both child views are found once and kept in fields for setTitle and setTag to use.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

public class MessageItem extends RelativeLayout {

    private TextView headerView;
    private ImageView tagView;

    public MessageItem(Context context) {
        this(context, null);
    }

    public MessageItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(attrs);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_item, this, true);

        headerView = (TextView) findViewById(R.id.tv_header);
        tagView = (ImageView) findViewById(R.id.iv_tag);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Read by index, like the other message rows.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);

        // title text color
        int resColor = getResources().getColor(R.color.gray_88);
        int titleTextColor = typedArray.getColor(2, resColor);
        headerView.setTextColor(titleTextColor);

        // title
        final String title = typedArray.getString(1);
        // A null or empty title becomes empty text.
        headerView.setText(TextUtils.isEmpty(title) ? "" : title);

        // border
        View borderView = findViewById(R.id.v_border);
        boolean isShowBorder = typedArray.getBoolean(11, false);
        // GONE removes the border from the layout entirely when the flag is false.
        borderView.setVisibility(isShowBorder ? View.VISIBLE : View.GONE);

        // A missing drawable attribute yields null, which clears any image from the layout.
        tagView.setImageDrawable(typedArray.getDrawable(6));
        // The tag shows only when its flag is set; the false default hides it with GONE.
        tagView.setVisibility(typedArray.getBoolean(12, false) ? View.VISIBLE : View.GONE);

        typedArray.recycle();
    }

    public void setTitle(String title){
        // A null title is shown as empty text.
        headerView.setText(StringHelper.nullToEmpty(title));
    }

    public void setTag(Drawable drawable) {
        // Unlike setTagDrawable in the sibling rows, null is passed through and clears the image.
        tagView.setImageDrawable(drawable);
    }
}
