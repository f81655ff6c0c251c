/*
 * Carries the list of quality strings reported with the "qualitiesavailable" payload.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class QualitiesAvailableEvent(payload: String, val qualitiesReady: List<String>) :
    PlayerEvent(
        payload,
        "qualitiesavailable"
    )
