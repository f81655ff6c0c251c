/*
 * Player "play" event; the factory builds it from the payload alone.
 */
package com.dailymotion.player.android.sdk.webview.events

class PlayEvent(payload: String) : PlayerEvent(payload, "play")
