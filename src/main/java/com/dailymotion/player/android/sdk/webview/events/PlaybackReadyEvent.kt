/*
 * Ties a raw payload string to the fixed "playback_ready" event tag, with no other fields.
 */
package com.dailymotion.player.android.sdk.webview.events

internal class PlaybackReadyEvent(payload: String) : PlayerEvent(payload, "playback_ready")
