/*
 * Draws four dots at random spots in a square view and fades the whole view in and out on a loop.
 * A single alpha animator runs 0 to 1 to 0 over two seconds and restarts forever. Each restart
 * calls invalidate, so onDraw picks fresh random positions once per cycle. start makes the view
 * visible and runs the set, and stop hides it and ends the set.
 */
package com.pelralia.coldchain.hiron.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.pelralia.coldchain.hiron.R;

import java.util.ArrayList;

public class RandomPointView extends View {


    private int defaultSize;
    private int measuredWidth;
    private int measuredHeight;
    private int squareSize;

    private Paint paint;

    private int pointColor;
    private float pointRadius;

    private AnimatorSet animatorSet;

    private ArrayList<Animator> animators;

    public RandomPointView(Context context) {
        super(context);
        init();
    }

    public RandomPointView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Attribute index 0 is the dot color, defaulting to the green_text color. Index 1 is the dot
     * radius, defaulting to 3dp.
     */
    public RandomPointView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RandomPointView);
        pointColor = a.getColor(0, getResources().getColor(R.color.green_text));
        pointRadius = a.getDimension(1, dpToPx(3));
        a.recycle();
        init();
    }

    /**
     * Builds the paint from pointColor, so the color attribute must be read before this runs, as
     * the three-argument constructor does.
     */
    public void init(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(pointColor);
        defaultSize = (int) dpToPx(120);
        animatorSet = new AnimatorSet();
        animators = new ArrayList<>();

        // "Alpha" resolves to the view's own alpha setter, so the whole view fades, not single
        // dots.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "Alpha", 0f, 1f, 0f);
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                invalidate();
            }
        });
        animators.add(objectAnimator);
        animatorSet.playTogether(animators);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // A wrap_content side (AT_MOST) falls back to the 120dp default, while an exact side keeps
        // the size it was given.
        if(wSpecMode == MeasureSpec.AT_MOST && hSpecMode == MeasureSpec.AT_MOST) {
            measuredWidth = defaultSize;
            measuredHeight = defaultSize;
        } else if (wSpecMode == MeasureSpec.AT_MOST) {
            measuredWidth = defaultSize;
            measuredHeight = hSpecSize;
        } else if (hSpecMode == MeasureSpec.AT_MOST) {
            measuredWidth = wSpecSize;
            measuredHeight = defaultSize;
        } else {
            measuredWidth = wSpecSize;
            measuredHeight = hSpecSize;
        }

        // The view is always square on its smaller side. For example, at density 2 an exact width
        // of 1080px with a wrap_content height of 240px gives min(1080, 240) = 240px per side.
        squareSize = Math.min(measuredWidth,measuredHeight);
        setMeasuredDimension(squareSize,squareSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i< 4; i++) {
            // Each coordinate falls between 20dp and squareSize minus 20dp. At density 2 with a
            // 240px square, that is 40px plus up to 160px, so 40 to 200px, keeping the dots clear
            // of the edges.
            float x = (float) (dpToPx(20) + Math.random()*(squareSize - dpToPx(40)));
            float y = (float) (dpToPx(20) + Math.random()*(squareSize - dpToPx(40)));
            Log.d("Alex", "x:" + x + ",y:" + y);
            canvas.drawCircle(x,y, pointRadius, paint);
        }
    }

    private float dpToPx(float dp){
        return dp * getResources().getDisplayMetrics().density;
    }

    public void start() {
        setVisibility(View.VISIBLE);
        animatorSet.start();
    }

    public void stop() {
        setVisibility(View.GONE);
        animatorSet.end();
    }

}
