/*
 * Carries a Long seek time with the "seeking" payload, with the same shape as SeekedEvent.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class SeekingEvent(payload: String, val seekTime: Long) :
    PlayerEvent(payload, "seeking")
