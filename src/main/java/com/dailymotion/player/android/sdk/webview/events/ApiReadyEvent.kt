/*
 * Ties a raw payload string to the fixed "apiready" event tag, with no other fields.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class ApiReadyEvent(payload: String) : PlayerEvent(payload, "apiready")
