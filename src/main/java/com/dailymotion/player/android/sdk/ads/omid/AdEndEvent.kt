/*
 * Holds an "ad_end" event with the optional reason and error strings read by OmidEventParser.
 */
package com.dailymotion.player.android.sdk.ads.omid

internal class AdEndEvent(payload: String, val reason: String?, val error: String?) :
    AbstractOmidComponent()
