/*
 * Sends the "midpoint" media event name through the object in the argument's a field, then logs
 * it; INSTANCE can be shared because nothing is stored.
 */
package com.dailymotion.player.android.sdk.ads.omid

import com.dailymotion.player.android.sdk.ads.AdsLogger
import com.iab.omid.library.dailymotion.adsession.media.b

/**
 * Sends the event to the tracker.
 */
internal class MidpointAction : (b) -> Unit {

    companion object {
        @JvmField
        val INSTANCE = MidpointAction()
    }

    override fun invoke(mediaEvents: b) {
        com.iab.omid.library.dailymotion.d.d.a(mediaEvents.a)
        mediaEvents.a.e_2.a("midpoint")
        AdsLogger.logOmid("midpoint")
    }
}
