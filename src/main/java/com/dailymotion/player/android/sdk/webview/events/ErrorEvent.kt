/*
 * Player "error" event holding code, title and message, each read as a required string.
 */
package com.dailymotion.player.android.sdk.webview.events

class ErrorEvent(payload: String, val code: String, val title: String, val message: String) : PlayerEvent(payload, "error")
