/*
 * Writes ad errors to the Android log, filtered by a shared, mutable set of enabled levels.
 */
package com.dailymotion.player.android.sdk.ads

import android.util.Log

internal object AdsLogger {

    val enabledLevels = mutableSetOf(LogLevel.Error, LogLevel.Warning)

    fun logInfo(message: String) {
        // Info messages are not written to the system log.
    }

    fun logError(message: String) {
        // None, or an empty set, silences errors even when All or Error is also present.
        if (enabledLevels.isNotEmpty() && !enabledLevels.contains(LogLevel.None)) {
            if (enabledLevels.contains(LogLevel.All) || enabledLevels.contains(LogLevel.Error)) {
                Log.e("dm_android_sdk_ads", message)
            }
        }
    }

    /**
     * Routed through logInfo, so nothing is written.
     */
    fun logIma(message: String) = logInfo("imaAction: $message")

    fun logOmid(message: String) = logInfo("omidAction: $message")
}
