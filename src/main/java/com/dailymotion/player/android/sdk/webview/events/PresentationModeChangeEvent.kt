/*
 * "presentationmodechange" event; the factory passes the "mode" string read from the JSON.
 */
package com.dailymotion.player.android.sdk.webview.events

class PresentationModeChangeEvent(payload: String, mode: String) : PlayerEvent(payload, "presentationmodechange")
