// Stand-in for the Dailymotion ads library's ad container (com.dailymotion.player.android.sdk.ads.ima), written from
// the first commit's callers (the actions, AdControlsClickListener, FullscreenPlayerWebViewDialogFragment).
package com.dailymotion.player.android.sdk.ads.ima

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.dailymotion.player.android.sdk.ads.utils.KeepAnnotation

/** Shows a native ad over the player page: its video ([DmImaVideoView]) and its controls ([AdControlsView]). */
@KeepAnnotation
@SuppressLint("ViewConstructor")
class AdContainerView internal constructor(context: Context, private val imaManager: ImaManager) :
    FrameLayout(context) {

    private val videoView = DmImaVideoView(context)
    private val controlsView = AdControlsView(context)

    @get:JvmName("getVideoAdPlayerAdapter\$ads_release")
    val videoAdPlayerAdapter = VideoAdPlayerAdapter(videoView)

    init {
        addView(videoView, LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER))
        addView(controlsView, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        val state = imaManager.playerStateCallback
        controlsView.initialize(
            false,
            state.isMuted(),
            !state.isInFullscreen(),
            AdControlsClickListener(this, imaManager.playerActionCallback),
        )
    }

    fun pause() {
        videoAdPlayerAdapter.adMediaInfo?.let { videoAdPlayerAdapter.pauseAd(it) }
        controlsView.showPlayButton()
        imaManager.imaCallback.adPause()
    }

    fun resume() {
        videoAdPlayerAdapter.adMediaInfo?.let { videoAdPlayerAdapter.playAd(it) }
        controlsView.showPauseButton()
        imaManager.imaCallback.adResume()
    }

    fun mute() {
        videoAdPlayerAdapter.setMuted(true)
        controlsView.showMutedButton()
    }

    fun unMute() {
        videoAdPlayerAdapter.setMuted(false)
        controlsView.showUnMuteButton()
    }

    fun enterFullscreen() = imaManager.imaCallback.onEnterFullscreen()

    fun exitFullscreen() = imaManager.imaCallback.onExitFullscreen()

    fun showEnterFullscreenButton() = controlsView.showEnterFullscreenButton()

    fun showExitFullscreenButton() = controlsView.showExitFullscreenButton()

    /** Fits the ad's video to the container again, after the container moved (into or out of fullscreen). */
    fun resizeVideoView() {
        videoView.layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER)
    }
}
