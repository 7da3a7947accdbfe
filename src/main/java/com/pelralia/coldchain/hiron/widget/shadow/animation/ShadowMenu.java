/*
 * Runs a floating menu inside a layout. A toggle icon spreads a white shade over the layout with
 * RevealColorView and slides six option rows up into place. A second tap, or a tap on an option,
 * shrinks the shade and slides the rows back. onClick routes each tap; expand and collapse start
 * the shade from the tapped view's center and then run animateShow or animateHide. The end of that
 * animation set clears the flag that blocks further taps.
 */
package com.pelralia.coldchain.hiron.widget.shadow.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.shadow.RevealColorView;

import java.util.ArrayList;
import java.util.List;

public class ShadowMenu implements View.OnClickListener {

    private RevealColorView revealView;
    private ImageView showIcon;
    private View reportView;
    private View displayView;
    private View fastPollingView;
    private View rfidView;
    private View scanView;
    private View manualView;
    private ImageView fastPollingIcon;
    private ImageView rfidIcon;
    private ImageView scanIcon;
    private ImageView manualIcon;

    /**
     * Root layout holding the shade and every row; all views are looked up inside it, and it is
     * clickable only while the menu is open.
     */
    final View anchor;
    private ShadowMenuListener listener;

    /**
     * True from the start of expand or collapse until the row animation set ends; onClick ignores
     * every tap while it is set.
     */
    private boolean animating = false;
    /**
     * Whether the rows are shown; this decides whether the toggle icon opens or closes the menu.
     */
    private boolean expanded = false;

    public ShadowMenu(View anchor) {
        this.anchor = anchor;

        // resetState must come after bindViews because it hides the row views that bindViews looks
        // up.
        bindViews(anchor);

        // Starts collapsed with all rows gone.
        resetState();
    }

    /**
     * Every id must exist under anchor, or a field stays null and the listener calls below throw.
     * The report and display rows take taps on the whole row, the other four only on their icons.
     */
    private void bindViews(View anchor) {
        revealView = (RevealColorView) anchor.findViewById(R.id.rcv_shadow);

        reportView = anchor.findViewById(R.id.rl_report_statistics);
        displayView = anchor.findViewById(R.id.rl_display);
        fastPollingView = anchor.findViewById(R.id.rl_fast_polling);
        rfidView = anchor.findViewById(R.id.rl_rfid);
        scanView = anchor.findViewById(R.id.rl_scan);
        manualView = anchor.findViewById(R.id.rl_manual);

        fastPollingIcon = (ImageView) anchor.findViewById(R.id.iv_fast_pooling);
        rfidIcon = (ImageView) anchor.findViewById(R.id.iv_rfid);
        scanIcon = (ImageView) anchor.findViewById(R.id.iv_scan);
        manualIcon = (ImageView) anchor.findViewById(R.id.iv_manual);

        showIcon = (ImageView) anchor.findViewById(R.id.iv_show);
        showIcon.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        manualIcon.setOnClickListener(this);
        reportView.setOnClickListener(this);
        displayView.setOnClickListener(this);
        rfidIcon.setOnClickListener(this);
        fastPollingIcon.setOnClickListener(this);
    }

    private void resetState() {
        // While collapsed, the layout does not consume touches on its empty area.
        anchor.setClickable(false);
        animating = false;
        expanded = false;

        reportView.setVisibility(View.GONE);
        displayView.setVisibility(View.GONE);
        fastPollingView.setVisibility(View.GONE);
        rfidView.setVisibility(View.GONE);
        scanView.setVisibility(View.GONE);
        manualView.setVisibility(View.GONE);
    }

    private void expand(View icon) {
        expanded = true;
        // While open, the layout consumes touches on the shaded area.
        anchor.setClickable(true);
        animating = true;

        // The shade grows from the icon's center, given in the shade view's own coordinates,
        // starting at half the layout height and lasting 800 ms like the row animations.
        Point center = relativeCenter(revealView, icon);
        revealView.reveal(
                center.x,
                center.y,
                anchor.getContext().getResources().getColor(R.color.white_shadow),
                anchor.getHeight() / 2,
                800,
                null);
        animateShow();
    }

    private void collapse(View icon) {
        expanded = false;
        anchor.setClickable(false);
        animating = true;

        Point center = relativeCenter(revealView, icon);
        // Color 0 and radius 0 make the background transparent at once and shrink the white circle
        // to nothing over 600 ms.
        revealView.conceal(
                center.x,
                center.y, 0, 0, 600, null);
        animateHide();
    }

    @Override
    public void onClick(View v) {
        // Taps during any expand or collapse are dropped, so a quick double tap cannot start two
        // overlapping animations.
        if (animating) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_show:
                // Closing with the toggle is the only path that calls onCollapse; option taps call
                // their own callback instead.
                if (expanded) {
                    collapse(v);
                    if (listener != null) {
                        listener.onCollapse();
                    }
                } else {
                    expand(v);
                }
                break;

            case R.id.rl_report_statistics:
                // Each option first closes the menu from its own center, then tells the listener
                // at once, without waiting for the animation to finish.
                collapse(v);
                if (listener != null) {
                    listener.onReport();
                }
                break;
            case R.id.rl_display:
                collapse(v);
                if (listener != null) {
                    listener.onDisplay();
                }
                break;
            case R.id.iv_fast_pooling:
                collapse(v);
                if (listener != null) {
                    listener.onFastPolling();
                }
                break;
            case R.id.iv_rfid:
                collapse(v);
                if (listener != null) {
                    listener.onRfid();
                }
                break;
            case R.id.iv_scan:
                collapse(v);
                if (listener != null) {
                    listener.onScan();
                }
                break;
            case R.id.iv_manual:
                collapse(v);
                if (listener != null) {
                    listener.onManual();
                }
                break;
            default:
                break;
        }
    }

    /**
     * May be null or replaced at any time; every call site checks for null.
     */
    public void setListener(ShadowMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Turns both screen positions into offsets from the container and adds half the view's size.
     * Example: a container at (0, 200) and a 120 by 120 icon at (900, 1700) give (960, 1560).
     */
    private Point relativeCenter(View container, View view) {
        int containerLocation[] = new int[2];
        container.getLocationOnScreen(containerLocation);

        int viewLocation[] = new int[2];
        view.getLocationOnScreen(viewLocation);
        viewLocation[0] = viewLocation[0] - containerLocation[0] + view.getWidth() / 2;
        viewLocation[1] = viewLocation[1] - containerLocation[1] + view.getHeight() / 2;

        return new Point(viewLocation[0], viewLocation[1]);
    }

    public void animateShow() {
        List<Animator> animators = new ArrayList<>();

        // Visibility runs as an int property so the rows turn visible within the same set that
        // moves them.
        animators.add(ObjectAnimator.ofInt(reportView, "visibility", View.GONE, View.VISIBLE).setDuration(800));
        animators.add(ObjectAnimator.ofInt(displayView, "visibility", View.GONE, View.VISIBLE).setDuration(800));
        animators.add(ObjectAnimator.ofInt(fastPollingView, "visibility", View.GONE, View.VISIBLE).setDuration(800));
        animators.add(ObjectAnimator.ofInt(rfidView, "visibility", View.GONE, View.VISIBLE).setDuration(800));
        animators.add(ObjectAnimator.ofInt(scanView, "visibility", View.GONE, View.VISIBLE).setDuration(800));
        animators.add(ObjectAnimator.ofInt(manualView, "visibility", View.GONE, View.VISIBLE).setDuration(800));

        // Rows stack 70 dp apart above their start, with the manual row highest at 420 dp.
        // animateHide must use the same offsets to bring them back to 0.
        animators.add(ObjectAnimator.ofFloat(reportView, "translationY", 0, CommonUtils.dpToPx(displayView.getContext(), -350)).setDuration(800));
        animators.add(ObjectAnimator.ofFloat(displayView, "translationY", 0, CommonUtils.dpToPx(displayView.getContext(), -280)).setDuration(800));
        animators.add(ObjectAnimator.ofFloat(fastPollingView, "translationY", 0, CommonUtils.dpToPx(fastPollingView.getContext(), -210)).setDuration(800));
        animators.add(ObjectAnimator.ofFloat(rfidView, "translationY", 0, CommonUtils.dpToPx(rfidView.getContext(), -140)).setDuration(800));
        animators.add(ObjectAnimator.ofFloat(scanView, "translationY", 0, CommonUtils.dpToPx(scanView.getContext(), -70)).setDuration(800));
        animators.add(ObjectAnimator.ofFloat(manualView, "translationY", 0, CommonUtils.dpToPx(manualView.getContext(), -420)).setDuration(800));

        // The toggle icon turns 45 degrees while open; animateHide turns it back from 45 to 0.
        animators.add(ObjectAnimator.ofFloat(showIcon, "rotation", 0, 45).setDuration(800));

        AnimatorSet set = new AnimatorSet();
        // AnimatorSet hands this interpolator to every child animation, so each row first moves
        // slightly the other way, then overshoots its target before settling.
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.playTogether(animators);
        set.start();
        // The listener is added after start, but the set ends on a later frame, so onAnimationEnd
        // still runs and re-enables taps.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.i("GifHeaderParser", "onAnimationEnd show = " + animation.getDuration());
                animating = false;
            }
        });
    }

    public void animateHide() {
        List<Animator> animators = new ArrayList<>();

        // At the end of this set the rows are gone again, having slid from their open offsets back
        // to 0, their place in the layout.
        animators.add(ObjectAnimator.ofInt(reportView, "visibility", View.VISIBLE, View.GONE).setDuration(800));
        animators.add(ObjectAnimator.ofInt(displayView, "visibility", View.VISIBLE, View.GONE).setDuration(800));
        animators.add(ObjectAnimator.ofInt(fastPollingView, "visibility", View.VISIBLE, View.GONE).setDuration(800));
        animators.add(ObjectAnimator.ofInt(rfidView, "visibility", View.VISIBLE, View.GONE).setDuration(800));
        animators.add(ObjectAnimator.ofInt(scanView, "visibility", View.VISIBLE, View.GONE).setDuration(800));
        animators.add(ObjectAnimator.ofInt(manualView, "visibility", View.VISIBLE, View.GONE).setDuration(800));

        animators.add(ObjectAnimator.ofFloat(reportView, "translationY", CommonUtils.dpToPx(displayView.getContext(), -350), 0).setDuration(800));
        animators.add(ObjectAnimator.ofFloat(displayView, "translationY", CommonUtils.dpToPx(displayView.getContext(), -280), 0).setDuration(800));
        animators.add(ObjectAnimator.ofFloat(fastPollingView, "translationY", CommonUtils.dpToPx(fastPollingView.getContext(), -210), 0).setDuration(800));
        animators.add(ObjectAnimator.ofFloat(rfidView, "translationY", CommonUtils.dpToPx(rfidView.getContext(), -140), 0).setDuration(800));
        animators.add(ObjectAnimator.ofFloat(scanView, "translationY", CommonUtils.dpToPx(scanView.getContext(), -70),0).setDuration(800));
        animators.add(ObjectAnimator.ofFloat(manualView, "translationY", CommonUtils.dpToPx(manualView.getContext(), -420), 0).setDuration(800));

        animators.add(ObjectAnimator.ofFloat(showIcon, "rotation", 45, 0).setDuration(800));

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.playTogether(animators);
        set.start();
        // Clearing the flag here, not in collapse, keeps taps blocked for the full 800 ms even
        // though the shade finishes after 600 ms.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.i("GifHeaderParser", "onAnimationEnd hide = " + animation.getDuration());
                animating = false;
            }
        });
    }

    /**
     * Each callback is called from inside onClick, right after the collapse animation has started.
     */
    public interface ShadowMenuListener {
        void onReport();
        void onDisplay();
        void onFastPolling();
        void onRfid();
        void onScan();
        void onManual();
        void onCollapse();
    }


}
