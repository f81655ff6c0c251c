/*
 * Declares callbacks for player events, each with an empty default body, so an implementer
 * overrides only the events it needs; every callback except the fullscreen request receives the
 * PlayerView that raised the event.
 */
package com.dailymotion.player.android.sdk.listeners

import androidx.fragment.app.DialogFragment
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.utils.PublicApi
import com.dailymotion.player.android.sdk.webview.error.PlayerError
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent

@PublicApi
interface PlayerListener {
    fun onPlayerStart(playerView: PlayerView) {}
    fun onPlayerError(playerView: PlayerView, error: PlayerError) {}
    fun onPlayerScaleModeChange(playerView: PlayerView, scaleMode: String) {}
    fun onPlayerCriticalPathReady(playerView: PlayerView) {}
    fun onPlayerEnd(playerView: PlayerView) {}
    fun onPlayerVideoChange(playerView: PlayerView, event: PlayerEvent.VideoChange) {}
    fun onPlayerVolumeChange(playerView: PlayerView, volume: Double, muted: Boolean) {}
    /**
     * This is the only callback without a PlayerView argument; it receives a DialogFragment
     * instead.
     */
    fun onFullscreenRequested(playerDialogFragment: DialogFragment) {}
    fun onFullscreenExit(playerView: PlayerView) {}
    /**
     * Like VideoChange, the permission details arrive as a typed PlayerEvent subclass rather than
     * as separate values.
     */
    fun onPlayerPlaybackPermission(playerView: PlayerView, event: PlayerEvent.PlaybackPermission) {}
}
