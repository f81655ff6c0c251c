/*
 * Sends a fullscreen toggle request straight away, without checking the current fullscreen state
 * or going through the message queue.
 */
package com.dailymotion.player.android.sdk

import org.json.JSONObject

internal class ToggleFullscreenRequestAction(
    private val playerView: PlayerView,
) : () -> Unit {

    override fun invoke() {
        playerView.playerWebView?.apply {
            bridge.sendMessage(
                JSONObject().apply {
                    put("event", "fullscreen_toggle_requested")
                }.toString(),
            )
        }
    }
}
