/*
 * Holds the "ad_start" ad and VAST durations; each is 0.0f when OmidEventParser finds no usable
 * value.
 */
package com.dailymotion.player.android.sdk.ads.omid

internal class AdStartEvent(payload: String, val adDuration: Float?, val vastDuration: Float?) :
    AbstractOmidComponent() {
}
