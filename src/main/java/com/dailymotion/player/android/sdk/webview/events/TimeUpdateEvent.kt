/*
 * Carries the playback time as a Long, unlike AdTimeUpdateEvent's Double, for "timeupdate".
 */
package com.dailymotion.player.android.sdk.webview.events

internal class TimeUpdateEvent(payload: String, val time: Long) :
    PlayerEvent(payload, "timeupdate")
