// Stand-in for the Dailymotion player SDK's IMA wrapper (com.dailymotion.player.android.sdk.ima), written from the
// first commit's callers (the actions, PlayerActionBridge, PlayerStateBridge) and its ImaCallback interface.
package com.dailymotion.player.android.sdk.ima

import com.dailymotion.player.android.sdk.Orientation
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.PostBridgeEventAction
import com.dailymotion.player.android.sdk.ToggleFullscreenAction
import com.dailymotion.player.android.sdk.ads.ima.AdContainerView
import com.dailymotion.player.android.sdk.ads.ima.ImaCallback
import com.dailymotion.player.android.sdk.ads.ima.ImaManager
import com.dailymotion.player.android.sdk.webview.bridge.*
import java.lang.ref.WeakReference

/**
 * Plays the ads that the page asks for with the native IMA player, over the page, and tells the page what happens
 * to them. With the IMA stand-in every request ends in an ads loader error, and the page plays on.
 */
class ImaWrapper internal constructor(playerView: PlayerView) : ImaCallback {

    @JvmField
    val playerViewRef = WeakReference(playerView)

    @JvmField
    var adContainerRef = WeakReference<AdContainerView>(null)

    /** Whether a native ad is loaded and playing over the page. */
    var isActive = false
        private set

    private val imaManager = ImaManager(playerView.context, PlayerActionBridge(this), PlayerStateBridge(this), this)

    internal fun requestAds(adTagUrl: String) {
        val playerView = playerViewRef.get() ?: return
        val container = AdContainerView(playerView.context, imaManager)
        adContainerRef = WeakReference(container)
        playerView.containerView.adContainerView = container
        imaManager.requestAds(adTagUrl, container)
    }

    internal fun stop() {
        isActive = false
        adContainerRef.clear()
        playerViewRef.get()?.containerView?.adContainerView = null
    }

    private fun post(eventName: String, data: String? = null) {
        playerViewRef.get()?.let { PostBridgeEventAction(it, eventName, data ?: "", null).invoke() }
    }

    private fun post(event: BridgeEvent) = post(event.eventName)

    private fun fullscreen(fullscreen: Boolean) {
        playerViewRef.get()?.let { ToggleFullscreenAction(it, fullscreen, Orientation.Landscape).invoke() }
    }

    override fun onEnterFullscreen() = fullscreen(true)
    override fun onExitFullscreen() = fullscreen(false)

    override fun adsLoaded() {
        isActive = true
        post(LoadedEvent())
    }

    override fun adComplete() = post(CompleteEvent())
    override fun adPause() = post(PauseEvent())
    override fun adResume() = post(ResumeEvent())
    override fun adClicked() = post(ClickedEvent())
    override fun adFirstQuartile() = post(FirstQuartileEvent())
    override fun adMidPoint() = post(MidpointEvent())
    override fun adSkipped() = post(SkippedEvent())
    override fun adThirdQuartile() = post(ThirdQuartileEvent())

    override fun allAdsCompleted() {
        stop()
        post(AllAdsCompletedEvent())
    }

    override fun contentPauseRequested() {
        playerViewRef.get()?.bringAdContainerToFrontIfNeeded()
        post(ContentPauseRequestedEvent())
    }

    override fun contentResumeRequested() = post(ContentResumeRequestedEvent())

    override fun adsManagerError(eventString: String?) {
        stop()
        post(BridgeEvent.formatEventName("ads_manager_error"), eventString)
    }

    override fun adsLoaderError(eventString: String?) {
        stop()
        post(BridgeEvent.formatEventName("ads_loader_error"), eventString)
    }

    override fun adStarted(eventString: String?) = post(BridgeEvent.formatEventName("started"), eventString)
    override fun adDurationChange(eventString: String?) = post(BridgeEvent.formatEventName("duration_change"), eventString)
    override fun adProgress(eventString: String?) = post(BridgeEvent.formatEventName("progress"), eventString)
}
