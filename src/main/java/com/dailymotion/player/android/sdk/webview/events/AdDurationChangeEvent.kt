/*
 * Carries an ad duration as a Long alongside the "ad_durationchange" payload string.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class AdDurationChangeEvent(payload: String, val duration: Long) :
    PlayerEvent(payload, "ad_durationchange")
