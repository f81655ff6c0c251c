/*
 * Holds a player volume change, its level and mute flag, under the event name "volumechange".
 */
package com.dailymotion.player.android.sdk.webview.events

internal class VolumeChangeEvent(payload: String, val volume: Double, val muted: Boolean) :
    PlayerEvent(payload, "volumechange")
