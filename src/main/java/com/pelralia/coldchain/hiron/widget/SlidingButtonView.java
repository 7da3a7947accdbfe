/*
 * A horizontal scroll row that reveals a delete button on swipe and snaps fully open or fully
 * closed when the finger lifts. The button is looked up by id on the first measure, and its width
 * is recorded on each layout change. That width sets both the open position and the snap
 * threshold. The sliding listener is told of every touch and of each opening, so it must be set
 * before the first touch.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

public class SlidingButtonView extends HorizontalScrollView {

    private Boolean isOpen = false; // 按钮是否打开
    private int buttonWidth; // 删除按钮的宽度
    private TextView deleteButton;
    private Boolean initialized = false;
    private SlidingListener slidingListener;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Looks the child up only on the first measure pass and reuses it afterwards.
        if (!initialized) {
            deleteButton = (TextView) findViewById(R.id.tv_delete);
            initialized = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout change closes the row and re-reads the button width, since resizing can change
        // it.
        if (changed) {
            // 设置不滑动
            scrollTo(0, 0);
            // 获得按钮的长度
            buttonWidth = deleteButton.getWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                slidingListener.onSlidingTouch(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                // Returns true so the scroll view's own release handling is skipped and settle
                // alone decides the final position.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 关闭或展开BUTTON
     */
    public void settle() {
        // 如果展开区域>删除按钮的宽度一半
        if (getScrollX() >= (buttonWidth / 2)) {
            // With a 200px button, a scroll of 100px opens the row and 99px closes it. Only
            // opening notifies the listener.
            this.smoothScrollTo(buttonWidth, 0);
            isOpen = true;
            slidingListener.onSlidingOpened(this);
        } else {
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    public void close() {
        // A row that is already closed is left alone, avoiding a needless scroll.
        if(!isOpen) {
            return;
        }
        this.smoothScrollTo(0, 0);
        isOpen = false;
    }

    public void setSlidingButtonListener(SlidingListener listener) {
        this.slidingListener = listener;
    }

    public interface SlidingListener{
        void onSlidingTouch(SlidingButtonView slidingButtonView);

        void onSlidingOpened(View view);
    }
}
