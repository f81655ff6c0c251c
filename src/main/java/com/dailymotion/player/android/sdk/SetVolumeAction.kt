/*
 * Queues a loop message built from the boolean volume flag; nothing is queued while the player has
 * no web view.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.LoopMessage

internal class SetVolumeAction(
    private val playerView: PlayerView,
    private val volume: Boolean,
) : () -> Unit {

    override fun invoke() {
        playerView.playerWebView?.apply {
            bridge.messageQueue.enqueue(LoopMessage(volume))
        }
    }
}
