/*
 * Compound view that inflates its own layout into itself and fills four views from one setter.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.StringHelper;

/**
 * One step of an approval's progress: a dot on a vertical line, the person, the step's status and
 * its time. The last step has no line below its dot.
 */
public class ApprovalProgressItem extends FrameLayout {

    private TextView personView;
    private TextView statusView;
    private TextView timeView;
    private View lineView;

    public ApprovalProgressItem(Context context) {
        this(context, null);
    }

    public ApprovalProgressItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this FrameLayout, so the findViewById calls below find its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.approval_progress_item, this, true);
        personView = (TextView) findViewById(R.id.tv_progress_person);
        statusView = (TextView) findViewById(R.id.tv_progress_status);
        timeView = (TextView) findViewById(R.id.tv_progress_time);
        lineView = findViewById(R.id.v_progress_line);
    }

    /**
     * Safe to call again when a row is reused, since every view is set on every call.
     */
    public void setProgressInfo(boolean isLast, String person, String status, String time) {
        // INVISIBLE keeps the line's space, so the last row stays as tall and aligned as the
        // others.
        lineView.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        // A null text is shown as empty.
        personView.setText(StringHelper.nullToEmpty(person));
        statusView.setText(StringHelper.nullToEmpty(status));
        timeView.setText(StringHelper.nullToEmpty(time));
    }
}
