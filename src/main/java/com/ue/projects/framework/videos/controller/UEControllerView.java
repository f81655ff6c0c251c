/*
 * Shows playback controls over a UEVideoView: a play/pause button, a seek bar and position and
 * duration labels, faded in and out over 500 ms. The player reports to it through the
 * UEControllerListener methods: showControl toggles the bar, while updatePlayPauseButton and
 * seekTo refresh it. The controller calls back into the video view to pause, resume and seek. Two
 * runnables share the view's message queue: hideAction hides the bar after showTimeoutMs without
 * input, and updateProgressAction repaints the progress every second while the bar is visible and
 * the video plays.
 */
package com.ue.projects.framework.videos.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ue.projects.framework.videos.views.UEVideoView;

import java.util.Locale;

import ue.project.framework.video.R;

/**
 * Control inferior de un UEVideoView: play/pausa, barra de progreso con la posicion y la duracion. Se muestra y se
 * oculta como UEControllerTopView.
 */
public class UEControllerView extends FrameLayout implements View.OnClickListener, UEControllerListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Repaint period for updateProgress, used only while the bar is visible and the video is
     * playing.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final UEVideoView videoView;

    private ImageView mPlayPause;
    private SeekBar mSeekBar;
    private TextView mPosition;
    private TextView mDuration;

    /**
     * Milliseconds without input before hideAction runs; initView sets 5000, and zero or less
     * turns auto-hide off in hideAfterTimeout.
     */
    private int showTimeoutMs;

    /**
     * True from onStartTrackingTouch to onStopTrackingTouch, so periodic repaints leave the thumb
     * and position label under the user's finger.
     */
    private boolean dragging = false;

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Logical visibility, set at the start of show and hide; during a fade-out it is already false
     * while the View is still VISIBLE.
     */
    public boolean visibleControl = false;

    public UEControllerView(Context context, UEVideoView videoView) {
        super(context);
        this.videoView = videoView;
        initView();
    }

    private void initView() {
        // Starts transparent and gone so the first show() fades alpha from 0 to 1.
        setAlpha(0); // ui
        setVisibility(View.GONE);

        showTimeoutMs = 5000;

        View view = inflate(getContext(), R.layout.ue_controller_layout, null);
        addView(view);

        mPlayPause = view.findViewById(R.id.ue_controller_play_pause);
        mSeekBar = view.findViewById(R.id.ue_controller_seekbar);
        mPosition = view.findViewById(R.id.ue_controller_position);
        mDuration = view.findViewById(R.id.ue_controller_duration);

        mPlayPause.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Toggles play state, then restarts the auto-hide countdown so the bar stays for a full
        // timeout after each tap.
        if (videoView.isPlaying()) {
            videoView.pausePlayer();
        } else {
            videoView.resumePlayer();
        }
        hideAfterTimeout();
    }

    @Override
    public void showControl() {
        // Despite its name this toggles: a tap shows a hidden bar and hides a visible one.
        if (!isVisible()) {
            show();
        } else {
            hide();
        }
    }

    public void show() {
        if (!isVisible()) {
            // Setting the flag first makes the end action of a still-running fade-out skip GONE,
            // so the bar shown again stays on screen.
            visibleControl = true;
            // ui
            setVisibility(View.VISIBLE);
            ViewPropertyAnimator animator = animate();
            animator.alpha(1);
            animator.setDuration(500L);
        }
        // Runs even when already visible, which refreshes the icon and progress and restarts the
        // auto-hide countdown through updatePlayPauseButton.
        updatePlayPauseButton();
        updateProgress();
    }

    public void hide() {
        if (isVisible()) {
            visibleControl = false;
            // ui
            ViewPropertyAnimator animator = animate();
            animator.alpha(0);
            animator.setDuration(500L);
            animator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!visibleControl) {
                        setVisibility(View.GONE);
                    }
                }
            });

            // Pending hides and repaints are dropped so neither runs while hidden.
            removeCallbacks(hideAction);
            removeCallbacks(updateProgressAction);
        }
    }

    public boolean isVisible() {
        return this.visibleControl;
    }

    private void hideAfterTimeout() {
        // Removing first keeps a single pending hide, so each call restarts the countdown: a tap 3
        // s into a 5 s countdown hides the bar at 8 s.
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    @Override
    public void updatePlayPauseButton() {
        mPlayPause.setImageResource(videoView.isPlaying() ? R.drawable.ue_video_pause : R.drawable.ue_video_play);
        updateProgress();
        hideAfterTimeout();
    }

    @Override
    public void seekTo(int positon) {
        updateProgress();
        hideAfterTimeout();
    }

    /**
     * Pinta la posicion y la duracion; mientras se ve y el video avanza, vuelve a hacerlo cada segundo.
     */
    private void updateProgress() {
        // Clearing the pending repaint first stops calls from show, seek or state changes from
        // stacking a second one-second loop.
        removeCallbacks(updateProgressAction);
        // A negative duration becomes 0, giving an empty bar and a "00:00" label.
        long duration = Math.max(videoView.getDuration(), 0);
        long position = videoView.getCurrentPosition();
        // Seek bar units are milliseconds, so max and progress come straight from the player.
        mSeekBar.setMax((int) duration);
        if (!dragging) {
            mSeekBar.setProgress((int) position);
            mPosition.setText(formatTime(position));
        }
        mDuration.setText(formatTime(duration));
        if (isVisible() && videoView.isPlaying()) {
            postDelayed(updateProgressAction, PROGRESS_INTERVAL_MS);
        }
    }

    /**
     * Whole minutes and seconds: 125400 ms gives "02:05", and minutes are not wrapped into hours,
     * so 3725000 ms gives "62:05".
     */
    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here; updateProgress sets it for programmatic changes.
        if (fromUser) {
            mPosition.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
        // Auto-hide is suspended during a drag so the bar cannot fade under the finger.
        removeCallbacks(hideAction);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;
        // The seek is sent once, on release, with the thumb's millisecond value.
        videoView.seekTo(seekBar.getProgress());
        hideAfterTimeout();
    }
}
