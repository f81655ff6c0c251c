/*
 * Represents an "ad_bufferStart" player event, built by OmidEventParser from its payload.
 */
package com.dailymotion.player.android.sdk.ads.omid

internal class AdBufferStartEvent(payload: String) : AbstractOmidComponent() {
}
