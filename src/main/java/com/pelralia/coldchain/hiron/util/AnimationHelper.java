/*
 * Plays one-shot view animations, each built as an AnimatorSet with an anticipate-overshoot
 * interpolator and started immediately.
 */
package com.pelralia.coldchain.hiron.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

public class AnimationHelper {
    /**
     * 上浮并有回弹动画
     *
     * @param view         动画执行者
     * @param animDuration 延迟动画
     */
    public static void slideUpWithDelay(View view, int animDuration) {
        float currentY = view.getY();
        AnimatorSet animatorSet = new AnimatorSet();
        // Moves the view from 30 px below its laid-out position back to that position over 800 ms;
        // animDuration is used only as the start delay, in milliseconds.
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(view, "translationY", 30, 0)
                .setDuration(800);
        animatorSet.playTogether(moveUp);
        animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
        animatorSet.setStartDelay(animDuration);
        animatorSet.start();
    }

    /**
     * 点击动画
     *
     * @param view 动画执行者
     * @param l    监听事件
     */
    public static void playPressAnimation(View view, AnimatorListenerAdapter l) {
        // Scales the view from 92% back to full size on both axes together.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",
                0.92f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",
                0.92f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's 200 ms duration overrides the duration of both child animators.
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
        animatorSet.playTogether(scaleX, scaleY);
        // A null listener is allowed, and the animation then runs without callbacks.
        if (l != null)
            animatorSet.addListener(l);
        animatorSet.start();
    }
}
