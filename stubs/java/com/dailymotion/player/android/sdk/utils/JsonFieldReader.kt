// Stand-in for the Dailymotion player SDK's JSON helper (com.dailymotion.player.android.sdk.utils), written from its
// callers in the first commit (PlayerEventFactory).
package com.dailymotion.player.android.sdk.utils

import org.json.JSONObject

object JsonFieldReader {
    /** The string under [key], or null when the page left the field out or sent null. */
    @JvmStatic
    fun readString(key: String, json: JSONObject): String? =
        if (json.has(key) && !json.isNull(key)) json.getString(key) else null
}
