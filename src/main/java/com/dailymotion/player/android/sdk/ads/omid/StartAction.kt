/*
 * Sends the "start" media event through publishMediaEvent on the WebView reached from the
 * argument's fields. The JSON body holds the duration, a fixed player volume of 1.0 and a device
 * volume value. The duration is read from shared OmidManager state, so it must be positive before
 * this runs.
 */
package com.dailymotion.player.android.sdk.ads.omid

import android.webkit.WebView
import com.dailymotion.player.android.sdk.ads.AdsLogger
import com.iab.omid.library.dailymotion.adsession.media.b
import org.json.JSONObject

internal class StartAction : (b) -> Unit {

    companion object {
        @JvmField
        val INSTANCE = StartAction()
    }

    override fun invoke(mediaEvents: b) {

        val duration = OmidManager.adDuration
        // A duration of zero or less, such as 0.0f, throws before anything is sent or logged.
        if (duration <= .0f) {
            throw IllegalArgumentException("Invalid Media duration")
        }
        com.iab.omid.library.dailymotion.d.d.a(mediaEvents.a)
        val x = JSONObject()

        com.iab.omid.library.dailymotion.d.b.a(x, "duration", duration)
        com.iab.omid.library.dailymotion.d.b.a(x, "mediaPlayerVolume", 1.0f)
        com.iab.omid.library.dailymotion.d.b.a(x, "deviceVolume", com.iab.omid.library.dailymotion.b.f.a().a)

        com.iab.omid.library.dailymotion.b.e.a(
            mediaEvents.a.e_2.a_6.get() as WebView?,
            "publishMediaEvent",
            "start",
            x
        )
        AdsLogger.logOmid("start duration=" + OmidManager.adDuration)
    }
}
