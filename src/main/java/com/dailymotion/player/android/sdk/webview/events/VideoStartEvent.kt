/*
 * Ties a raw payload string to the fixed "video_start" event tag, with no other fields.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class VideoStartEvent(payload: String) : PlayerEvent(payload, "video_start")
