/*
 * Carries the selected subtitle string with the "subtitlechange" payload.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class SubtitleChangeEvent(payload: String, val subtitle: String) :
    PlayerEvent(payload, "subtitlechange")
