/*
 * Holds an "ad_timeupdate" event with the time string read by OmidEventParser.
 */
package com.dailymotion.player.android.sdk.ads.omid

internal class AdTimeUpdateEvent(payload: String, val time: String?) :
    AbstractOmidComponent()
