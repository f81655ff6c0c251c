/*
 * "progress" event; time is the required JSON long field "time".
 */
package com.dailymotion.player.android.sdk.webview.events

class ProgressEvent(payload: String, val time: Long) : PlayerEvent(payload, "progress")
