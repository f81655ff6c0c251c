/*
 * Carries the ad's type and position as strings with the "ad_start" payload.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class AdStartEvent(payload: String, val type: String, val position: String) :
    PlayerEvent(
        payload,
        "ad_start"
    )
