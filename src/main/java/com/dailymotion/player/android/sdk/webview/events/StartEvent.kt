/*
 * Player "start" event carrying just the raw payload string.
 */
package com.dailymotion.player.android.sdk.webview.events

class StartEvent(payload: String) : PlayerEvent(payload, "start")
