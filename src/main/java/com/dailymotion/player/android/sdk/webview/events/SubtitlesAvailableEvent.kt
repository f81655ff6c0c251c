/*
 * Carries a list of Subtitle values with the "subtitlesavailable" payload.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class SubtitlesAvailableEvent(payload: String, val subtitleList: List<Subtitle>) :
    PlayerEvent(
        payload,
        "subtitlesavailable"
    )
