// Stand-in for the Dailymotion ads library's OMID manager (com.dailymotion.player.android.sdk.ads.omid), written from
// the first commit's callers (StartAction, OmidSession, OmidErrorLogger). It measures the page's ads through the OMID
// stand-in, which sends nothing anywhere.
package com.dailymotion.player.android.sdk.ads.omid

import android.webkit.WebView
import com.dailymotion.player.android.sdk.ads.utils.KeepAnnotation
import com.iab.omid.library.dailymotion.adsession.a as AdSession
import com.iab.omid.library.dailymotion.adsession.media.b as MediaEvents
import org.json.JSONObject

/**
 * Follows the ad events of the player page (read by OmidEventParser): an ad session from `ad_loaded` to `ad_end`,
 * its start and its quartiles. What fails goes to the error listener.
 */
@KeepAnnotation
object OmidManager {

    /** The duration, in seconds, of the ad being measured, from its `ad_start` event. */
    var adDuration = 0f
        private set

    private val quartiles = listOf(
        0.25f to FirstQuartileAction.INSTANCE,
        0.5f to MidpointAction.INSTANCE,
        0.75f to ThirdQuartileAction.INSTANCE,
    )
    private var quartilesSent = 0
    private var mediaEvents: MediaEvents? = null
    private var errorListener: OmidErrorListener? = null

    fun setErrorListener(listener: OmidErrorListener) {
        errorListener = listener
    }

    fun onPageEvent(webView: WebView?, type: String, payload: String, json: JSONObject) {
        try {
            when (val event = OmidEventParser.parseEvent(type, payload, json)) {
                is AdLoadedEvent -> if (webView != null) {
                    webView.evaluateJavascript(OmidScriptLoader.readOmidScript(webView.context), null)
                    mediaEvents = MediaEvents(AdSession(webView))
                    quartilesSent = 0
                }
                is AdStartEvent -> {
                    adDuration = event.adDuration ?: 0f
                    mediaEvents?.let(StartAction.INSTANCE)
                }
                is AdTimeUpdateEvent -> {
                    val events = mediaEvents
                    val time = event.time?.toFloatOrNull()
                    while (events != null && time != null && adDuration > 0f && quartilesSent < quartiles.size &&
                        time / adDuration >= quartiles[quartilesSent].first
                    ) {
                        quartiles[quartilesSent++].second(events)
                    }
                }
                is AdEndEvent -> {
                    mediaEvents = null
                    adDuration = 0f
                }
                else -> Unit
            }
        } catch (e: Exception) {
            errorListener?.onOmidError(type, e, payload)
        }
    }

    interface OmidErrorListener {
        fun onOmidError(error: String, exception: Exception, debug: String?)
    }
}
