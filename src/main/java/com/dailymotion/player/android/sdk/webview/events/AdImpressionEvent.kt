/*
 * Ties a raw payload string to the fixed "ad_impression" event tag, with no other fields.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class AdImpressionEvent(payload: String) : PlayerEvent(payload, "ad_impression")
