/*
 * Represents an "ad_bufferEnd" player event, built by OmidEventParser from its payload.
 */
package com.dailymotion.player.android.sdk.ads.omid

internal class AdBufferEndEvent(payload: String) : AbstractOmidComponent() {
}
