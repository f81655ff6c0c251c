/*
 * Ties a raw payload string to the fixed "ad_click" event tag, with no other fields.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class AdClickEvent(payload: String) : PlayerEvent(payload, "ad_click")
