/*
 * Represents an "ad_click" player event, which OmidEventParser creates from the payload alone.
 */
package com.dailymotion.player.android.sdk.ads.omid

internal class AdClickEvent(payload: String) : AbstractOmidComponent() {
}
