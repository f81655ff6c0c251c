// Stand-in for the Dailymotion player SDK's player view (com.dailymotion.player.android.sdk.PlayerView), written from
// its callers in the app and in the first commit (the actions, the IMA bridges, the fullscreen dialog).
package com.dailymotion.player.android.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.dailymotion.player.android.sdk.ads.DailymotionAds
import com.dailymotion.player.android.sdk.ads.omid.OmidManager
import com.dailymotion.player.android.sdk.ima.ImaWrapper
import com.dailymotion.player.android.sdk.listeners.AdListener
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.listeners.VideoListener
import com.dailymotion.player.android.sdk.omid.OmidSession
import com.dailymotion.player.android.sdk.utils.PublicApi
import com.dailymotion.player.android.sdk.webview.PlayerWebView
import com.dailymotion.player.android.sdk.webview.error.PlayerError
import com.dailymotion.player.android.sdk.webview.events.*
import com.dailymotion.player.android.sdk.webview.fullscreen.FullscreenPlayerWebViewDialogFragment
import com.dailymotion.player.android.sdk.webview.fullscreen.FullscreenState
import org.json.JSONObject

/**
 * The player: the player page in a web view ([containerView]). Its commands go to the page through the first
 * commit's actions; the page's events come back through PlayerEventFactory to the listeners.
 */
@PublicApi
@SuppressLint("ViewConstructor")
class PlayerView internal constructor(
    context: Context,
    private val playerListener: PlayerListener?,
    private val videoListener: VideoListener?,
    private val adListener: AdListener?,
    private var muted: Boolean,
) : FrameLayout(context) {

    private val omidEnabled = DailymotionAds.isOmidAvailable()

    internal var containerView = PlayerContainerView(context, PlayerWebView(context, ::onPageEvent))
        private set

    internal val playerWebView: PlayerWebView? get() = containerView.playerWebView

    internal val imaWrapper: ImaWrapper? = if (DailymotionAds.isImaAvailable()) ImaWrapper(this) else null

    init {
        OmidSession(omidEnabled, OmidManager)
        registerContainerView(containerView)
    }

    fun play() = ResumeAdsAction(this).invoke()

    fun setMute(mute: Boolean) {
        muted = mute
        MuteAction(this, mute).invoke()
    }

    /** Tells the page that the app has put the player in, or taken it out of, fullscreen. */
    fun notifyFullscreenChanged() = ToggleFlagAction(this).invoke()

    fun destroy() {
        imaWrapper?.stop()
        if (FullscreenState.playerView === this) FullscreenState.playerView = null
        removeAllViews()
        playerWebView?.destroy()
    }

    @JvmName("isMuted\$sdk_release")
    internal fun isMuted(): Boolean = muted

    @JvmName("isInFullscreen\$sdk_release")
    internal fun isInFullscreen(): Boolean = playerWebView?.bridge?.fullscreen == true

    internal fun registerContainerView(view: PlayerContainerView) {
        containerView = view
        addView(view, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    internal fun bringAdContainerToFrontIfNeeded() {
        containerView.adContainerView?.bringToFront()
    }

    private fun onPageEvent(type: String, payload: String, json: JSONObject) {
        if (omidEnabled) OmidManager.onPageEvent(playerWebView, type, payload, json)
        val event = try {
            PlayerEventFactory.create(type, payload, json)
        } catch (e: Exception) {
            Logger.log("==> Player event not read: $payload ($e)")
            null
        }
        when (event) {
            is StartEvent -> playerListener?.onPlayerStart(this)
            is EndEvent -> playerListener?.onPlayerEnd(this)
            is ErrorEvent -> playerListener?.onPlayerError(this, PlayerError(event.code, event.title, event.message))
            is ScaleModeChangeEvent -> playerListener?.onPlayerScaleModeChange(this, event.scaleMode)
            is PlaybackReadyEvent -> playerListener?.onPlayerCriticalPathReady(this)
            is PlayerEvent.VideoChange -> playerListener?.onPlayerVideoChange(this, event)
            is PlayerEvent.PlaybackPermission -> playerListener?.onPlayerPlaybackPermission(this, event)
            is VolumeChangeEvent -> {
                muted = event.muted
                playerListener?.onPlayerVolumeChange(this, event.volume, event.muted)
            }
            is FullscreenToggleRequestedEvent -> toggleFullscreen()
            is VideoStartEvent -> videoListener?.onVideoStart(this)
            is PlayEvent -> videoListener?.onVideoPlay(this)
            is PlayingEvent -> videoListener?.onVideoPlaying(this)
            is PauseEvent -> videoListener?.onVideoPause(this)
            is VideoEndEvent -> videoListener?.onVideoEnd(this)
            is ProgressEvent -> videoListener?.onVideoProgress(this, event.time)
            is WaitingEvent -> videoListener?.onVideoBuffering(this)
            is SeekingEvent -> videoListener?.onVideoSeekStart(this, event.seekTime)
            is SeekedEvent -> videoListener?.onVideoSeekEnd(this, event.seekTime)
            is QualitiesAvailableEvent -> videoListener?.onVideoQualitiesReady(this, event.qualitiesReady)
            is QualityChangeEvent -> videoListener?.onVideoQualityChange(this, event.quality)
            is SubtitlesAvailableEvent -> videoListener?.onVideoSubtitlesReady(this, event.subtitleList)
            is SubtitleChangeEvent -> videoListener?.onVideoSubtitlesChange(this, event.subtitle)
            is VideoDurationChangeEvent -> videoListener?.onVideoDurationChange(this, event.duration)
            is TimeUpdateEvent -> videoListener?.onVideoTimeChange(this, event.time)
            is PlayerEvent.AdLoaded -> adListener?.onAdLoaded(this, event)
            is AdCompanionsEvent -> adListener?.onAdCompanionsReady(this)
            is AdStartEvent -> adListener?.onAdStart(this, event.type, event.position)
            is PlayerEvent.AdEnd -> adListener?.onAdEnd(this, event)
            is AdClickEvent -> adListener?.onAdClick(this)
            is AdImpressionEvent -> adListener?.onAdImpression(this)
            is AdPlayEvent -> adListener?.onAdPlay(this)
            is AdPauseEvent -> adListener?.onAdPause(this)
            is AdTimeUpdateEvent -> adListener?.onAdTimeChange(this, event.time)
            is AdDurationChangeEvent -> adListener?.onAdDurationChange(this, event.duration)
            is ImaAdRequestedEvent -> imaWrapper?.requestAds(json.getString("adTagUrl"))
            is ImaAdStoppedEvent -> imaWrapper?.stop()
        }
    }

    /**
     * The page asks for fullscreen (or to leave it). Entering hands the fullscreen dialog to the player listener,
     * which shows it or does its own fullscreen; without a listener the dialog is shown here.
     */
    private fun toggleFullscreen() {
        if (!isInFullscreen()) {
            val dialog = FullscreenPlayerWebViewDialogFragment()
            FullscreenState.playerView = this
            if (playerListener != null) {
                playerListener.onFullscreenRequested(dialog)
            } else {
                (context as? FragmentActivity)?.let { dialog.show(it.supportFragmentManager, "dm_fullscreen") }
            }
        } else {
            FullscreenState.dialogFragment?.exitFullscreenDialogFragment()
            if (FullscreenState.playerView === this) FullscreenState.playerView = null
            playerListener?.onFullscreenExit(this)
        }
    }
}
