/*
 * Flips the bridge's fullscreen flag, then queues a message saying the fullscreen state changed;
 * without a web view nothing changes.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.NotifyFullscreenChangedMessage

internal class ToggleFlagAction(
    private val playerView: PlayerView,
) : () -> Unit {

    override fun invoke() {
        playerView.playerWebView?.apply {
            val newValue = !bridge.fullscreen
            bridge.fullscreen = newValue
            bridge.messageQueue.enqueue(NotifyFullscreenChangedMessage())
        }
    }
}
