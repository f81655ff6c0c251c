/*
 * Carries the single selected quality string with the "qualitychange" payload.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class QualityChangeEvent(payload: String, val quality: String) :
    PlayerEvent(payload, "qualitychange")
