/*
 * Player "pause" event; the factory builds it from the payload alone.
 */
package com.dailymotion.player.android.sdk.webview.events

class PauseEvent(payload: String) : PlayerEvent(payload, "pause")
