/*
 * Callback interface for ad events on a PlayerView. Each of its ten methods has an empty default
 * body, so an implementer overrides only the ad events it needs and the rest do nothing.
 */
package com.dailymotion.player.android.sdk.listeners

import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.utils.PublicApi
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent

@PublicApi
interface AdListener {
   fun onAdLoaded(playerView: PlayerView, adLoaded: PlayerEvent.AdLoaded) {}
   fun onAdCompanionsReady(playerView: PlayerView) {}
   fun onAdStart(playerView: PlayerView, type: String, position: String) {}
   fun onAdEnd(playerView: PlayerView, adEnd: PlayerEvent.AdEnd) {}
   fun onAdClick(playerView: PlayerView) {}
   fun onAdImpression(playerView: PlayerView) {}
   fun onAdPlay(playerView: PlayerView) {}
   fun onAdPause(playerView: PlayerView) {}
   /**
    * Ad time arrives as a Double, while ad duration below arrives as a Long.
    */
   fun onAdTimeChange(playerView: PlayerView, time: Double) {}
   fun onAdDurationChange(playerView: PlayerView, duration: Long) {}
}
