/*
 * "ima_ad_stopped" event; holds nothing besides the raw payload string.
 */
package com.dailymotion.player.android.sdk.webview.events

class ImaAdStoppedEvent(payload: String) : PlayerEvent(payload, "ima_ad_stopped")
