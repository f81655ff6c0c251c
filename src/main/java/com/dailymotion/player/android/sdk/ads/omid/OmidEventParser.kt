/*
 * Maps a player event type and its JSON body to a typed event object, and returns null for any
 * type it does not list. Each branch reads only the keys its event needs. Required keys use the
 * throwing getters, so a missing key reaches the caller as JSONException. Numeric fields that can
 * arrive in several forms become Float, with 0.0f as the fallback.
 */
package com.dailymotion.player.android.sdk.ads.omid

import org.json.JSONException
import org.json.JSONObject

internal object OmidEventParser {
    /**
     * Types match exactly and are case-sensitive. For ad_loaded, skipOffset is read as a string
     * and then parsed: "5" becomes 5.0f, and a non-numeric value such as "never" becomes 0.0f
     * rather than an error.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parseEvent(type: String, payload: String, json: JSONObject): AbstractOmidComponent? =
        when (type) {
            "ad_loaded" -> AdLoadedEvent(
                payload,
                json.getString("position"),
                json.getString("skipOffset").toFloatOrNull() ?: 0.0f,
                json.getBoolean("autoplay")
            )
            "ad_start" -> {
                // A missing adData key throws JSONException. A value that is present but not an
                // object leaves adData null, so both durations fall to 0.0f.
                val adData = json.get("adData") as? JSONObject
                // The number can arrive as Int, Long or Double, and each is converted to Float: 30
                // gives 30.0f, while the string "30" gives 0.0f.
                val adDuration = if (adData?.has("adDuration") == true) {
                    when (val o = adData.get("adDuration")) {
                        is Int -> o.toFloat()
                        is Double -> o.toFloat()
                        is Long -> o.toFloat()
                        else -> 0.0f
                    }
                } else {
                    0.0f
                }

                val vastDuration = if (adData?.has("vastDuration") == true) {
                    when (val o = adData.get("vastDuration")) {
                        is Int -> o.toFloat()
                        is Double -> o.toFloat()
                        is Long -> o.toFloat()
                        else -> 0.0f
                    }
                } else {
                    0.0f
                }
                AdStartEvent(payload, adDuration, vastDuration)
            }
            "ad_play" -> AdPlayEvent(payload)
            "ad_pause" -> AdPauseEvent(payload)
            "ad_end" -> AdEndEvent(
                payload,
                json.optString("reason"),
                json.optString("error")
            )
            "ad_timeupdate" -> AdTimeUpdateEvent(payload, json.getString("time"))
            "ad_bufferStart" -> AdBufferStartEvent(payload)
            "ad_bufferEnd" -> AdBufferEndEvent(payload)
            "ad_click" -> AdClickEvent(payload)
            "volumechange" -> VolumeChangeEvent(payload, json.getBoolean("muted"))
            "fullscreenchange" -> FullscreenChangeEvent(payload, json.getBoolean("fullscreen"))
            else -> null
        }
}
