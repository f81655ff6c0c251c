/*
 * Reads the raw resource omsdk_v1 in full and returns it as UTF-8 text; an IOException is rethrown
 * as UnsupportedOperationException.
 */
package com.dailymotion.player.android.sdk.ads.omid

import android.content.Context
import com.dailymotion.player.android.sdk.ads.R
import java.io.IOException

internal object OmidScriptLoader {
    @JvmStatic
    fun readOmidScript(context: Context): String {
        return try {
            // use closes the stream even when reading fails.
            context.resources.openRawResource(R.raw.omsdk_v1).use {
                it.readBytes().toString(Charsets.UTF_8)
            }
        } catch (e: IOException) {
            throw UnsupportedOperationException("Hum, omid resource not found", e)
        }
    }
}
