// Stand-in for the Dailymotion player SDK's fullscreen orientations (com.dailymotion.player.android.sdk), written
// from the first commit's callers (ToggleFullscreenAction, FullscreenPlayerWebViewDialogFragment).
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.utils.PublicApi

/** The orientation that the screen takes in fullscreen. */
@PublicApi
sealed class Orientation {
    object Portrait : Orientation()
    object ReversePortrait : Orientation()
    object Landscape : Orientation()
    object ReverseLandscape : Orientation()
}
