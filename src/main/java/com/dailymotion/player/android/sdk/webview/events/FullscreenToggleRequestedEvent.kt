/*
 * "fullscreen_toggle_requested" event with no fields beyond the raw payload.
 */
package com.dailymotion.player.android.sdk.webview.events

class FullscreenToggleRequestedEvent(payload: String) : PlayerEvent(payload, "fullscreen_toggle_requested")
