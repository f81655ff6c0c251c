package com.dailymotion.player.android.sdk.webview.error

import com.dailymotion.player.android.sdk.utils.PublicApi

/** Represent an error raised by the player. */
@PublicApi data class PlayerError(val code: String, val title: String, val message: String)
