// Stand-in for the Dailymotion ads library's IMA manager (com.dailymotion.player.android.sdk.ads.ima), written from the
// first commit's callers (PlayerActionBridge, PlayerStateBridge, AdControlsClickListener). It asks the IMA stand-in
// for the ads, which ends in an ad error: the error goes to the ImaCallback.
package com.dailymotion.player.android.sdk.ads.ima

import android.content.Context
import android.view.ViewGroup
import com.dailymotion.player.android.sdk.ads.AdsLogger
import com.dailymotion.player.android.sdk.ads.utils.KeepAnnotation
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

@KeepAnnotation
class ImaManager(
    private val context: Context,
    val playerActionCallback: PlayerActionCallback,
    val playerStateCallback: PlayerStateCallback,
    val imaCallback: ImaCallback,
) {

    /** Requests the ads of [adTagUrl], to be shown in [adContainer]. */
    fun requestAds(adTagUrl: String, adContainer: ViewGroup) {
        val factory = ImaSdkFactory.getInstance()
        val displayContainer = factory.createAdDisplayContainer()
        displayContainer.setAdContainer(adContainer)
        val adsLoader = factory.createAdsLoader(context, factory.createImaSdkSettings(), displayContainer)
        adsLoader.addAdErrorListener { event ->
            AdsLogger.logError("adsLoaderError: ${event.error.message}")
            imaCallback.adsLoaderError(event.error.message)
        }
        val request = factory.createAdsRequest()
        request.adTagUrl = adTagUrl
        AdsLogger.logIma("requestAds $adTagUrl")
        adsLoader.requestAds(request)
    }

    /** What the ad controls ask of the player. */
    @KeepAnnotation
    interface PlayerActionCallback {
        fun mute()
        fun unMute()
    }

    /** What the ad controls read of the player. */
    @KeepAnnotation
    interface PlayerStateCallback {
        fun isMuted(): Boolean
        fun isInFullscreen(): Boolean
    }
}
