/*
 * Draws a colored circle that grows from a point until it fills the view, or shrinks from covering
 * the view down to a point. It does this with a single oval child view scaled by a
 * ViewPropertyAnimator. onMeasure sizes the child as a square whose side is a quarter of this
 * view's diagonal. positionView centers that child on the given point with its pivot at its own
 * center, so scaling spreads around that point. reveal and conceal share the circle, the running
 * animator and the last revealed color, and each cancels the previous animation before starting
 * its own.
 */
package com.pelralia.coldchain.hiron.widget.shadow;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.pelralia.coldchain.hiron.widget.shadow.animation.Interpolators;
import com.pelralia.coldchain.hiron.widget.shadow.animation.ViewBackgrounds;

public class RevealColorView extends ViewGroup {

    /**
     * Oval drawable used as the child's background; reveal sets its paint color, and conceal
     * reuses whatever color it last had.
     */
    private ShapeDrawable circle;
    private View revealView;
    /**
     * Color of the last reveal, checked at the start of reveal to skip a repeat; conceal resets it
     * to 0.
     */
    private int color;

    public RevealColorView(Context context) {
        this(context, null);
    }

    public RevealColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (this.isInEditMode()) {
            return;
        }
        // The child starts hidden and is shown only while an animation runs; in the layout editor
        // the constructor returns before creating it.
        revealView = new View(context);
        this.addView(revealView);
        circle = new ShapeDrawable(new OvalShape());
        ViewBackgrounds.setBackground(revealView, circle);
        revealView.setVisibility(View.INVISIBLE);
    }

    /**
     * Animation currently driving the child, kept so that a new reveal or conceal can cancel it
     * first.
     */
    private ViewPropertyAnimator animator;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child keeps its own measured square size rather than filling this view; where it
        // finally appears comes from the translation set in positionView.
        revealView.layout(
                left,
                top,
                left + revealView.getMeasuredWidth(),
                top + revealView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(w, h);
        // The child's side is a quarter of the diagonal, so a scale of 4 gives it a diameter equal
        // to the diagonal. Example: 1080 by 1920 gives a diagonal of about 2203 and a side of
        // about 550.
        float max_radius = (float) Math.sqrt(w * w + h * h) * 2 / 8.0f;

        int revealMeasureSpec = MeasureSpec.makeMeasureSpec(((int) max_radius), MeasureSpec.EXACTLY);
        revealView.measure(revealMeasureSpec, revealMeasureSpec);
    }

    /**
     * 沿着(x,y)坐标将半径大小的圆变为填满整个view
     * @param x :圆心x坐标
     * @param y :圆心y坐标
     * @param color 圆的颜色
     * @param radius 圆半径
     * @param duration 动画时间
     */
    public void reveal(final int x, final int y, final int color, int radius, long duration, final Animator.AnimatorListener listener) {
        // Asking again for the color already shown returns here, so a second identical call does
        // not restart the animation.
        if (color == this.color) {
            return;
        }
        this.color = color;

        if (animator != null) {
            animator.cancel();
        }
        circle.getPaint().setColor(color);
        revealView.setVisibility(View.VISIBLE);

        // Scale at which the circle's diameter equals 2 * radius; for example, radius 480 on a 550
        // pixel child gives about 1.75.
        float start_size = radius * 2.0f / revealView.getHeight();
        // distanceRatio returns 0.5 to 1, so the end scale is 4 to 8. From the exact center, scale
        // 4 gives a radius of half the diagonal; from a corner, scale 8 gives a radius of a full
        // diagonal. Either way the circle reaches the farthest corner.
        float end_size = 8 * distanceRatio(x, y);

        positionView(revealView, x, y, start_size);
        animator = revealView.animate()
                .scaleX(end_size)
                .scaleY(end_size)
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The color is kept as the background so that the circle can be hidden
                        // without the color disappearing.
                        setBackgroundColor (color);
                        revealView.setVisibility (View.INVISIBLE);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationCancel(animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationRepeat(animation);
                        }
                    }
                });

        configureAnimator(animator, 0);
        animator.start();
    }

    /**
     * 将全屏的圆变成半径大小圆形，背景色设为color
     * @param x :圆心x坐标
     * @param y :圆心y坐标
     * @param radius 圆半径
     * @param duration 动画时间
     */
    public void conceal(final int x, final int y, final int color, int radius, long duration, final Animator.AnimatorListener listener) {
        // Clearing the stored color lets the next reveal run even when it asks for the same color
        // as before, unless that color is 0.
        this.color = 0x000000;
        if (animator != null) {
            animator.cancel();
        }
        revealView.setVisibility(View.VISIBLE);
        // The background switches at once to the given color; the still-colored circle covers it
        // and then shrinks away to uncover it.
        setBackgroundColor(color);

        float start_size = 8 * distanceRatio(x, y);
        // With radius 0, as the menu passes, the end scale is 0 and the circle shrinks to nothing.
        float end_size = radius * 8.0f / revealView.getWidth();
        positionView(revealView, x, y, start_size);
        animator = revealView.animate()
                .scaleX(end_size)
                .scaleY(end_size)
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        revealView.setVisibility (View.INVISIBLE);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationCancel(animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationRepeat(animation);
                        }
                    }
                });
        configureAnimator(animator, 2);
        animator.start();
    }

    public ViewPropertyAnimator configureAnimator(ViewPropertyAnimator animator, int type) {
        // withLayer draws the child through a hardware layer for the length of the animation, on
        // API 16 and later.
        if (Build.VERSION.SDK_INT >= 16) {
            animator.withLayer();
        }
        animator.setInterpolator(Interpolators.getDefault());
        return animator;
    }

    /**
     *  将view中心移到(x,y)坐标并按scale缩放
     */
    private void positionView (View view, int x, int y, float scale) {
        // The child is laid out at this view's top-left, so translating by the point minus half
        // its size puts its center on (x, y). This uses the child's laid-out size, so layout must
        // already have happened.
        int halfWidth = view.getWidth () / 2;
        int halfHeight = view.getHeight () / 2;
        view.setTranslationX (x - halfWidth);
        view.setTranslationY (y - halfHeight);
        view.setPivotX (halfWidth);
        view.setPivotY (halfHeight);
        view.setScaleX (scale);
        view.setScaleY (scale);
    }

    /**
     * 获取(x,y)坐标距view中心的距离与中心到view顶点距离的比例
     */
    private float distanceRatio(int x, int y) {
        //找出中心点距view顶点的最大距离
        float halfWidth = this.getWidth() / 2.0f;
        float halfHeight = this.getHeight() / 2.0f;
        float maxRadius = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);

        // 找出当前点距离中心点距离
        float distX = halfWidth - x;
        float distY = halfHeight - y;
        float radius = (float) Math.sqrt(distX * distX + distY * distY);
        // Example on a 1080 by 1920 view: a point at the center gives ratio 0 and a result of 0.5,
        // while a point at corner (0, 0) gives about 1101 / 1101 = 1 and a result of 1.0. A view
        // with zero width and height makes maxRadius 0, and the division is then not finite.
        float ratio = radius / maxRadius;

        // 将比例映射到0.5~1之间
        float finalRatio = 0.5f + ratio * 0.5f;
        return finalRatio;
    }
}
