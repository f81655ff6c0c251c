// Stand-in for the Dailymotion player SDK's bridge message queue (com.dailymotion.player.android.sdk.webview.bridge),
// written from the first commit's actions that enqueue their messages on it.
package com.dailymotion.player.android.sdk.webview.bridge

/** Holds the messages for the player page until the page says that its API is ready, then sends them in order. */
class MessageQueue internal constructor(private val send: (BridgeMessage) -> Unit) {
    private val pending = ArrayDeque<BridgeMessage>()
    private var open = false

    fun enqueue(message: BridgeMessage) {
        if (open) send(message) else pending.addLast(message)
    }

    internal fun open() {
        open = true
        while (pending.isNotEmpty()) send(pending.removeFirst())
    }
}
