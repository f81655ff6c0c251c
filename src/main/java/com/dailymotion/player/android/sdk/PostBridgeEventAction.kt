/*
 * Queues a bridge event message with the event name, data and optional id; nothing is queued while
 * the player has no web view.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.BridgeEventMessage

class PostBridgeEventAction(
    private val playerView: PlayerView,
    private val eventName: String,
    private val eventData: String,
    private val eventId: Long?,
) : () -> Unit {

    override fun invoke() {
        playerView.playerWebView?.apply {
            bridge.messageQueue.enqueue(BridgeEventMessage(eventName, eventData, eventId))
        }
    }
}
