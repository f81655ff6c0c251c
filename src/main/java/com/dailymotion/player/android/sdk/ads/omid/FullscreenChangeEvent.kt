/*
 * Holds a "fullscreenchange" event with the fullscreen flag read by OmidEventParser.
 */
package com.dailymotion.player.android.sdk.ads.omid

internal class FullscreenChangeEvent(payload: String, val fullscreen: Boolean) :
    AbstractOmidComponent()
