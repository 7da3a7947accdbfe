/*
 * Builds a row with an optional icon, a header, a badge counter, a hint view, a border line and a
 * right-side tag image, configured from the MessageItem attributes. The header gets a colon
 * appended unless the noColon flag is set. Both setValue and setHintVisible change the badge's
 * visibility, so the last call wins. setHintVisible always hides the badge with GONE, while
 * setValue can show it again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

public class MessageBadgeTextItem extends LinearLayout {

    private TextView headerView;
    private ImageView iconView;
    private BadgeView badgeView;
    private View hintView;

    public MessageBadgeTextItem(Context context) {
        this(context, null);
    }

    public MessageBadgeTextItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(attrs);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_badge_text_item, this, true);

        iconView = (ImageView) findViewById(R.id.titleImg);
        headerView = (TextView) findViewById(R.id.tv_header);
        badgeView = (BadgeView) findViewById(R.id.tv_value);
        hintView = findViewById(R.id.msg_hint_view);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Uses the same MessageItem attribute set as the other message rows, read by index.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);

        // title text color
        int titleTextColor = typedArray.getColor(2, getResources().getColor(R.color.gray_88));
        // When the colour attribute is absent, the header uses the gray_88 colour resource.
        headerView.setTextColor(titleTextColor);

        // title
        final String title = typedArray.getString(1);

        final boolean noColon = typedArray.getBoolean(5, false);

        // With noColon false, the title "Stock" becomes "Stock" plus the colon resource, and a
        // missing title gives the colon alone.
        headerView.setText(noColon ? StringHelper.nullToEmpty(title) : StringHelper.nullToEmpty(title) + getResources().getString(R.string.colon));

        // right tag
        ImageView tagView = (ImageView) findViewById(R.id.iv_tag);
        View borderView = findViewById(R.id.v_border);

        // border
        boolean border = typedArray.getBoolean(11, false);
        // INVISIBLE keeps the border's space in the layout, unlike the tag, which uses GONE.
        borderView.setVisibility(border ? View.VISIBLE : View.INVISIBLE);

        // right image
        boolean showTag = typedArray.getBoolean(12, false);
        tagView.setVisibility(showTag ? View.VISIBLE : View.GONE);

        int resId = typedArray.getResourceId(3, -1);
        // Without an icon resource the icon keeps its layout visibility.
        if (resId != -1) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        }

        typedArray.recycle();
    }

    public void setValue(int value) {
        // A zero count hides the badge but keeps its space, and the count is still handed to the
        // badge.
        badgeView.setVisibility(value == 0 ? View.INVISIBLE : View.VISIBLE);
        badgeView.setBadgeCount(value);
    }

    public String getValue() {
        // Returns the badge's displayed text, trimmed.
        return badgeView.getText().toString().trim();
    }

    public void setTagDrawable(Drawable drawable) {
        // A null drawable leaves the current tag image unchanged.
        if (drawable != null) {
            ((ImageView) findViewById(R.id.iv_tag)).setImageDrawable(drawable);
        }
    }

    public void setHintVisible(boolean visible) {
        // The badge and the hint never show together after this call, because the badge is removed
        // from the layout either way.
        badgeView.setVisibility(View.GONE);
        hintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
