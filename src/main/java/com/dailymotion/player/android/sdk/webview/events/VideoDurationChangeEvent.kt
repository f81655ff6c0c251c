/*
 * "video_durationchange" event; duration is the required JSON long field "duration".
 */
package com.dailymotion.player.android.sdk.webview.events

class VideoDurationChangeEvent(payload: String, val duration: Long) : PlayerEvent(payload, "video_durationchange")
