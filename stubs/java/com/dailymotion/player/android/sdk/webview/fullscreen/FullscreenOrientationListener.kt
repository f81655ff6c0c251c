// Stand-in for the Dailymotion player SDK's fullscreen orientation listener
// (com.dailymotion.player.android.sdk.webview.fullscreen), written from its caller FullscreenOrientationHelper.
package com.dailymotion.player.android.sdk.webview.fullscreen

import android.content.Context
import android.view.OrientationEventListener

/**
 * While fullscreen is active, follows the device when it turns to the other side of the orientation that fullscreen
 * asked for (landscape to reverse landscape, portrait to reverse portrait).
 */
internal class FullscreenOrientationListener(
    private val helper: FullscreenOrientationHelper,
    context: Context,
) : OrientationEventListener(context) {

    override fun onOrientationChanged(degrees: Int) {
        if (!helper.active || degrees == ORIENTATION_UNKNOWN) return
        val state = when (degrees) {
            in 45 until 135 -> OrientationState.REVERSE_LANDSCAPE
            in 135 until 225 -> OrientationState.REVERSE_PORTRAIT
            in 225 until 315 -> OrientationState.LANDSCAPE
            else -> OrientationState.PORTRAIT
        }
        if (state != helper.currentOrientation && state.landscape == helper.unlockOrientation.landscape) {
            helper.currentOrientation = state
            helper.activityRef.get()?.requestedOrientation = state.requestedOrientation
        }
    }
}
