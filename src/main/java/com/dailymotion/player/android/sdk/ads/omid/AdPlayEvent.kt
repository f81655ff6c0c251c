/*
 * Represents an "ad_play" event, which OmidEventParser creates from the payload alone.
 */
package com.dailymotion.player.android.sdk.ads.omid

internal class AdPlayEvent(payload: String) : AbstractOmidComponent()
