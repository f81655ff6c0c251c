/*
 * Ties a raw payload string to the fixed "ad_pause" event tag, with no other fields.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class AdPauseEvent(payload: String) : PlayerEvent(payload, "ad_pause")
