// Stand-in for the Dailymotion player SDK's orientation states (com.dailymotion.player.android.sdk.webview.fullscreen),
// written from the first commit's callers (FullscreenOrientationHelper, FullscreenPlayerWebViewDialogFragment).
package com.dailymotion.player.android.sdk.webview.fullscreen

import android.content.pm.ActivityInfo

internal enum class OrientationState(val requestedOrientation: Int, val landscape: Boolean) {
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false),
    REVERSE_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, false),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true),
    REVERSE_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, true),
}
