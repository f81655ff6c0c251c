/*
 * Top bar of a video controller, holding a back view, a title and two extra images, that fades in
 * and out and hides itself after a timeout. Showing the bar or any listener callback restarts the
 * timer. hideAtMs records when the hide is due, so onAttachedToWindow can post it again or apply
 * it. visibleControl, not the view's visibility, holds the shown state.
 */
package com.ue.projects.framework.videos.controller;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ue.project.framework.video.R;

public class UEControllerTopView extends FrameLayout implements View.OnClickListener, UEControllerListener {

    // Valor que indica que no hay ocultacion programada
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public View mBack;
    public TextView mTitle;

    public ImageView mExtra1;
    public ImageView mExtra2;

    /**
     * Uptime in ms when the auto-hide is due, or TIME_UNSET when none is pending.
     */
    private long hideAtMs;

    /**
     * Auto-hide delay in ms; zero or less turns the timer off.
     */
    private int showTimeoutMs;

    /**
     * Posted on this view's queue by hideAfterTimeout and removed when the bar is hidden or the
     * timer restarts.
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public boolean visibleControl = false;

    public UEControllerTopView(Context context) {
        super(context);
        initView();
    }

    public UEControllerTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UEControllerTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Starts transparent and gone, so the first show() fades in from alpha 0.
        setAlpha(0); // ui
        setVisibility(View.GONE);

        showTimeoutMs = 5000;

        // Inflated without a parent, then added as this frame's child.
        View view = inflate(getContext(),R.layout.ue_controller_top_layout, null);
        addView(view);

        mBack = view.findViewById(R.id.ueControllerBack);

        mExtra1 = view.findViewById(R.id.video_extra_img1);
        mExtra2 = view.findViewById(R.id.video_extra_img2);

        mTitle = view.findViewById(R.id.video_title_txt);
    }

    @Override
    public void onClick(View v) {
        hideAfterTimeout();
    }

    @Override
    public void showControl() {
        // Shows when hidden, otherwise fades out.
        if(!isVisible()){
            show();
        }else {
            hide();
        }
    }

    public void show() {
        if (!isVisible()) {
            visibleControl = true;
            // ui
            setVisibility(View.VISIBLE);
            // Visibility is set before animating so the fade from 0 can be drawn.
            ViewPropertyAnimator animator = animate();
            animator.alpha(1);
            animator.setDuration(500L);
        }
        // Runs even when already visible, so a repeated show() extends the display time.
        hideAfterTimeout();
    }

    public void hide() {
        if (isVisible()) {
            visibleControl = false;
            // ui
            ViewPropertyAnimator animator = animate();
            // Fades to transparent but leaves the view VISIBLE; visibleControl alone marks it
            // hidden.
            animator.alpha(0);
            animator.setDuration(500L);

            // Cancels the pending auto-hide so it cannot fire after a manual hide.
            removeCallbacks(hideAction);
            hideAtMs = TIME_UNSET;
        }
    }

    public void hideInmediatly() {
        if (isVisible()) {
            visibleControl = false;
            // ui
            setVisibility(View.GONE);

            // No fade here: the view goes GONE at once.
            removeCallbacks(hideAction);
            hideAtMs = TIME_UNSET;
        }
    }

    public boolean isVisible() {
        return this.visibleControl;
    }

    private void hideAfterTimeout() {
        // Drops any queued hide before posting a new one.
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            // Example: uptime 10000 with the 5000 ms timeout gives hideAtMs 15000.
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            postDelayed(hideAction, showTimeoutMs);
        } else {
            hideAtMs = TIME_UNSET;
        }
    }

    @Override
    public void updatePlayPauseButton() {
        // Player activity keeps the bar up by restarting the timer.
        hideAfterTimeout();
    }

    @Override
    public void seekTo(int positon) {
        hideAfterTimeout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hideAtMs != TIME_UNSET) {
            // Example: hideAtMs 15000 at uptime 12000 posts the hide again for 3000 ms.
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            // Deadline already passed, so the bar hides without the fade.
            if (delayMs <= 0) { // ui
                hideInmediatly();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
    }

}
