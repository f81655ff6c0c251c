// Stand-in for the Dailymotion player SDK's player parameters (com.dailymotion.player.android.sdk), written from its
// callers in the app (DailymotionViewHolder).
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.utils.PublicApi

/**
 * What the player page is loaded with: the custom configuration that the page passes on (ad parameters and the
 * like) and whether the player starts muted.
 */
@PublicApi
class PlayerParameters(
    val customConfig: Map<String, String> = emptyMap(),
    val mute: Boolean = false,
)
