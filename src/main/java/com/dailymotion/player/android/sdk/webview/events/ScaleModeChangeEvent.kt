/*
 * "scalemodechange" event exposing the required "scaleMode" string from the JSON body.
 */
package com.dailymotion.player.android.sdk.webview.events

class ScaleModeChangeEvent(payload: String, val scaleMode: String) : PlayerEvent(payload, "scalemodechange")
