/*
 * Draws an overlay of ad playback controls and forwards taps on them to a single Callback. Three
 * private flags record which icon each toggle button currently shows, and each click is routed by
 * that flag, so an icon and the callback it triggers always agree. The flags change only through
 * initialize and the show methods, never through clicks, so the host must call a show method after
 * handling a tap for the icon to flip. The countdown, pod and progress setters only write text or
 * progress into the inflated child views.
 */
package com.dailymotion.player.android.sdk.ads.ima

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dailymotion.player.android.sdk.ads.R
import com.dailymotion.player.android.sdk.ads.utils.KeepAnnotation
import java.util.concurrent.TimeUnit

/**
 * A view to customize IMA control views, like play/pause buttons, sound control, countdown.
 */
@KeepAnnotation
class AdControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * When true, the play icon shows and a tap reports onPlayButtonClick; when false, the pause
     * icon shows and a tap reports onPauseButtonClick.
     */
    private var isPlayButton: Boolean = false
    private var isMutedButton: Boolean = false
    private var isFullscreenButton: Boolean = false

    var playPauseButton: ImageButton? = null
    var toggleSoundButton: ImageButton? = null
    var toggleFullscreenButton: ImageButton? = null

    var countdownTextView: TextView? = null
    var adPodTextView: TextView? = null

    var progressBar: ProgressBar? = null

    /**
     * Null until initialize runs, so the safe calls ignore any taps made before then.
     */
    private var callback: Callback? = null

    init {
        // The layout must be attached to this view before initializeLayout runs, because its
        // findViewById lookups search the inflated children.
        LayoutInflater.from(context)
            .inflate(R.layout.dm_sdk_ads_controls_view, this, true)
        setBackgroundColor(Color.TRANSPARENT)
        initializeLayout()
    }

    private fun initializeLayout() {
        playPauseButton = findViewById(R.id.playPauseButton)
        playPauseButton?.setOnClickListener {
            if (isPlayButton) {
                callback?.onPlayButtonClick()
            } else {
                callback?.onPauseButtonClick()
            }
        }

        toggleSoundButton = findViewById(R.id.toggleMuteButton)
        toggleSoundButton?.setOnClickListener {
            if (isMutedButton) {
                callback?.onMutedButtonClick()
            } else {
                callback?.onUnMuteButtonClick()
            }
        }

        toggleFullscreenButton = findViewById(R.id.toggleFullscreenButton)
        toggleFullscreenButton?.setOnClickListener {
            if (isFullscreenButton) {
                callback?.onFullscreenEnterButtonClick()
            } else {
                callback?.onFullscreenExitButtonClick()
            }
        }

        countdownTextView = findViewById(R.id.countdownTextView)
        adPodTextView = findViewById(R.id.adPodTextView)

        progressBar = findViewById(R.id.progressBar)
    }

    private fun setEnterFullscreenButton() {
        toggleFullscreenButton?.setImageResource(R.drawable.dm_sdk_ads_ic_fullscreen_enter)
    }

    private fun setExitFullscreenButton() {
        toggleFullscreenButton?.setImageResource(R.drawable.dm_sdk_ads_ic_fullscreen_exit)
    }

    private fun setMutedButton() {
        toggleSoundButton?.setImageResource(R.drawable.dm_sdk_ads_ic_volume_muted)
    }

    private fun setPauseButton() {
        playPauseButton?.setImageResource(R.drawable.dm_sdk_ads_ic_pause)
    }

    private fun setPlayButton() {
        playPauseButton?.setImageResource(R.drawable.dm_sdk_ads_ic_play)
    }

    private fun setUnmuteButton() {
        toggleSoundButton?.setImageResource(R.drawable.dm_sdk_ads_ic_volume)
    }

    private fun updatePlayPauseButtonView() {
        if (isPlayButton) setPlayButton() else setPauseButton()
    }

    private fun updateToggleFullscreenView() {
        if (isFullscreenButton) setEnterFullscreenButton() else setExitFullscreenButton()
    }

    private fun updateToggleSoundButtonView() {
        if (isMutedButton) setMutedButton() else setUnmuteButton()
    }

    /**
     * Sets the callback and all three flags, refreshing each icon right after its flag so the view
     * matches the given state; the later show methods adjust one flag at a time.
     */
    fun initialize(
        showPlayButton: Boolean,
        showMutedButton: Boolean,
        showEnterFullscreenButton: Boolean,
        callback: Callback
    ) {
        this.callback = callback

        isPlayButton = showPlayButton
        updatePlayPauseButtonView()

        isMutedButton = showMutedButton
        updateToggleSoundButtonView()

        isFullscreenButton = showEnterFullscreenButton
        updateToggleFullscreenView()
    }

    fun setAdPod(position: Int, total: Int) {
        adPodTextView?.text = context.getString(
            R.string.dm_sdk_ads_pod_text_format,
            position,
            total
        )
    }

    /**
     * Both times are truncated to whole seconds before subtracting: for example, 12500 ms of 30000
     * ms gives 30 - 12 = 18 seconds left, shown as 00 and 18.
     */
    fun setCountdownText(currentTimeMs: Long, durationMs: Long) {
        val position = TimeUnit.MILLISECONDS.toSeconds(currentTimeMs)
        val duration = TimeUnit.MILLISECONDS.toSeconds(durationMs)
        val remaining = duration - position
        // Splits the remaining seconds into minutes and leftover seconds: 95 gives 1 and 35, each
        // padded to two digits as 01 and 35.
        val min = remaining / 60
        val sec = remaining % 60
        countdownTextView?.run {
            // Names the outer view's context explicitly, because inside run the bare name would
            // resolve to the TextView's own context.
            text = this@AdControlsView.context.getString(
                R.string.dm_sdk_ads_countdown_text_format,
                String.format("%02d", min),
                String.format("%02d", sec),
            )
        }
    }

    fun setProgress(progress: Int, max: Int) {
        // Max is set first so the new progress is checked against the new range rather than
        // clamped to the old one.
        progressBar?.max = max
        progressBar?.progress = progress
    }

    fun showEnterFullscreenButton() {
        isFullscreenButton = true
        updateToggleFullscreenView()
    }

    fun showExitFullscreenButton() {
        isFullscreenButton = false
        updateToggleFullscreenView()
    }

    fun showMutedButton() {
        isMutedButton = true
        updateToggleSoundButtonView()
    }

    fun showPauseButton() {
        isPlayButton = false
        updatePlayPauseButtonView()
    }

    fun showPlayButton() {
        isPlayButton = true
        updatePlayPauseButtonView()
    }

    fun showUnMuteButton() {
        isMutedButton = false
        updateToggleSoundButtonView()
    }

    /**
     * Implemented by the host to receive each tap, and named after the icon that was showing when
     * the tap happened.
     */
    @KeepAnnotation
    interface Callback {
        fun onFullscreenEnterButtonClick()
        fun onFullscreenExitButtonClick()
        fun onMutedButtonClick()
        fun onPauseButtonClick()
        fun onPlayButtonClick()
        fun onUnMuteButtonClick()
    }
}
