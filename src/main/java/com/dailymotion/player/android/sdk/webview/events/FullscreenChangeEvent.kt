/*
 * "fullscreenchange" event; the fullscreen flag comes from the JSON boolean field "fullscreen".
 */
package com.dailymotion.player.android.sdk.webview.events

class FullscreenChangeEvent(payload: String, val fullscreen: Boolean) : PlayerEvent(payload, "fullscreenchange")
