/*
 * Carries the ad time as a Double, unlike TimeUpdateEvent's Long, for "ad_timeupdate".
 */
package com.dailymotion.player.android.sdk.webview.events

internal class AdTimeUpdateEvent(payload: String, val time: Double) :
    PlayerEvent(payload, "ad_timeupdate")
