/*
 * Holds "ad_loaded" data: the ad position, the skip offset as a Float and the autoplay flag.
 */
package com.dailymotion.player.android.sdk.ads.omid

internal class AdLoadedEvent(payload: String, val position: String?, val skipOffset: Float, val autoPlay: Boolean) :
    AbstractOmidComponent()
