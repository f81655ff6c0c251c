/*
 * "video_end" event; the factory supplies only the raw payload.
 */
package com.dailymotion.player.android.sdk.webview.events

class VideoEndEvent(payload: String) : PlayerEvent(payload, "video_end")
