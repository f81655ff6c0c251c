// Stand-in for the Dailymotion player SDK's logger (com.dailymotion.player.android.sdk), written from its callers
// in the first commit.
package com.dailymotion.player.android.sdk

import android.util.Log

internal object Logger {
    fun log(message: String) {
        Log.d("dm_android_sdk", message)
    }
}
