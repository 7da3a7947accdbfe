/*
 * On every draw it paints a translucent mask around a centred square, green corner brackets at the
 * square's corners, and a two-pixel line that steps down through the square. Each onDraw schedules
 * a redraw of the square 50 ms later, so the line moves 6 px every 50 ms for as long as the view
 * keeps drawing.
 */
package com.pelralia.coldchain.hiron.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelralia.coldchain.hiron.R;

/**
 * Drawn over the camera preview: darkens everything outside a centred square and moves a scan
 * line through it.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 50L;
    /**
     * 0x60 is the alpha over black, so the preview shows through the mask.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_LENGTH = 40;
    private static final int CORNER_WIDTH = 8;
    private static final int LINE_STEP = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 lies above any square, so the first draw places the line at the square's top.
     */
    private int lineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The square's side is three fifths of the shorter view side: on a 1080x1920 view the side
        // is 648, left is 216 and top is 636.
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        int right = left + side;
        int bottom = top + side;

        paint.setColor(MASK_COLOR);
        // Four rectangles cover the areas above, left of, right of and below the square, leaving
        // the square itself clear.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);

        paint.setColor(getResources().getColor(R.color.green_text));
        // Each corner is two rectangles, one horizontal and one vertical, each 40 by 8 px.
        canvas.drawRect(left, top, left + CORNER_LENGTH, top + CORNER_WIDTH, paint);
        canvas.drawRect(left, top, left + CORNER_WIDTH, top + CORNER_LENGTH, paint);
        canvas.drawRect(right - CORNER_LENGTH, top, right, top + CORNER_WIDTH, paint);
        canvas.drawRect(right - CORNER_WIDTH, top, right, top + CORNER_LENGTH, paint);
        canvas.drawRect(left, bottom - CORNER_WIDTH, left + CORNER_LENGTH, bottom, paint);
        canvas.drawRect(left, bottom - CORNER_LENGTH, left + CORNER_WIDTH, bottom, paint);
        canvas.drawRect(right - CORNER_LENGTH, bottom - CORNER_WIDTH, right, bottom, paint);
        canvas.drawRect(right - CORNER_WIDTH, bottom - CORNER_LENGTH, right, bottom, paint);

        // The line jumps back to the top once another step would leave the square, or when a size
        // change has moved the square's top below the line.
        if (lineTop < top || lineTop >= bottom - LINE_STEP) {
            lineTop = top;
        } else {
            lineTop += LINE_STEP;
        }
        // The line is inset by the corner width on each side so that it runs between the brackets.
        canvas.drawRect(left + CORNER_WIDTH, lineTop, right - CORNER_WIDTH, lineTop + 2, paint);

        // Only the square is invalidated, because the mask does not change from one frame to the
        // next.
        postInvalidateDelayed(ANIMATION_DELAY, left, top, right, bottom);
    }

    /**
     * Restarts the drawing, e.g. when scanning starts again.
     */
    public void drawViewfinder() {
        invalidate();
    }
}
