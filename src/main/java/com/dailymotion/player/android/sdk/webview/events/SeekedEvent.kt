/*
 * Carries a Long seek time with the "seeked" payload, with the same shape as SeekingEvent.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class SeekedEvent(payload: String, val seekTime: Long) :
    PlayerEvent(payload, "seeked")
