/*
 * "ima_ad_requested" event carrying the ad tag URL from the required JSON field "adTagUrl".
 */
package com.dailymotion.player.android.sdk.webview.events

class ImaAdRequestedEvent(payload: String, val adTagUrl: String) : PlayerEvent(payload, "ima_ad_requested")
