/*
 * Queues a seek message carrying the given time for the web player; nothing happens while there is
 * no web view.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.SeekMessage

class SendTimeAction(
    private val playerView: PlayerView,
    private val time: Long,
) : () -> Unit {

    override fun invoke() {
        playerView.playerWebView?.apply {
            bridge.messageQueue.enqueue(SeekMessage(time))
        }
    }
}
