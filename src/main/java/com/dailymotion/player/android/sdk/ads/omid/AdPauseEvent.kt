/*
 * Represents an "ad_pause" event, which OmidEventParser creates from the payload alone.
 */
package com.dailymotion.player.android.sdk.ads.omid

internal class AdPauseEvent(payload: String) : AbstractOmidComponent()
