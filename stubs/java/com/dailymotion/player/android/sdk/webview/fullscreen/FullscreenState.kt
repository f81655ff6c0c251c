// Stand-in for the Dailymotion player SDK's fullscreen state (com.dailymotion.player.android.sdk.webview.fullscreen),
// written from the first commit's callers (ToggleFullscreenAction, FullscreenPlayerWebViewDialogFragment).
package com.dailymotion.player.android.sdk.webview.fullscreen

import com.dailymotion.player.android.sdk.Orientation
import com.dailymotion.player.android.sdk.PlayerView

/** The one player that is in (or going to) fullscreen, its dialog and the orientation that it asked for. */
internal object FullscreenState {
    var orientation: Orientation? = null
    var playerView: PlayerView? = null
    var dialogFragment: FullscreenPlayerWebViewDialogFragment? = null
}
