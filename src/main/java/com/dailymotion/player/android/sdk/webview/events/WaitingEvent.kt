/*
 * "waiting" event; built from the payload with no extra fields.
 */
package com.dailymotion.player.android.sdk.webview.events

class WaitingEvent(payload: String) : PlayerEvent(payload, "waiting")
