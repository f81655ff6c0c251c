/*
 * Asks the web player to toggle fullscreen, but only when the requested state differs from the
 * bridge's current flag, storing the wanted orientation in the shared fullscreen state first.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.fullscreen.FullscreenState
import org.json.JSONObject

internal class ToggleFullscreenAction(
    private val playerView: PlayerView,
    private val fullscreen: Boolean,
    private val orientation: Orientation,
) : () -> Unit {

    override fun invoke() {
        playerView.playerWebView?.apply {
            // For example, a request for true while the bridge already reports true sends nothing.
            if (bridge.fullscreen != fullscreen) {
                FullscreenState.orientation = orientation
                // Sent straight away rather than queued.
                playerView.playerWebView?.bridge?.sendMessage(
                    JSONObject().apply {
                        put("event", "fullscreen_toggle_requested")
                    }.toString(),
                )
            }
        }
    }
}
