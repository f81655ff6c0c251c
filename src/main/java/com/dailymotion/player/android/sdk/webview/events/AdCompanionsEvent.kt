/*
 * Ties a raw payload string to the fixed "ad_companions" event tag, with no other fields.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class AdCompanionsEvent(payload: String) : PlayerEvent(payload, "ad_companions")
