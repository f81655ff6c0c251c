/*
 * Ties a raw payload string to the fixed "ad_play" event tag, with no other fields.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class AdPlayEvent(payload: String) : PlayerEvent(payload, "ad_play")
