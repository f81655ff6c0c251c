/*
 * Holds a "volumechange" event with the muted flag read by OmidEventParser.
 */
package com.dailymotion.player.android.sdk.ads.omid

internal class VolumeChangeEvent(payload: String, val muted: Boolean) :
    AbstractOmidComponent()
