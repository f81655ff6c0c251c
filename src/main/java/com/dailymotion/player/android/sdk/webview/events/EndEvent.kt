/*
 * Player "end" event; carries only the raw payload string from the player.
 */
package com.dailymotion.player.android.sdk.webview.events

class EndEvent(payload: String) : PlayerEvent(payload, "end")
