/*
 * "playing" event type, built by the factory with only the payload.
 */
package com.dailymotion.player.android.sdk.webview.events

class PlayingEvent(payload: String) : PlayerEvent(payload, "playing")
