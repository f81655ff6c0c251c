/*
 * Keeps the fullscreen orientation state and hands itself to a FullscreenOrientationListener. The
 * activity is held only through a weak reference. Both orientations default to landscape, and
 * disable() stops the listener and clears the active flag.
 */
package com.dailymotion.player.android.sdk.webview.fullscreen

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * Helper class to manage orientations.
 */
internal class FullscreenOrientationHelper(activity: FragmentActivity) {

    val activityRef: WeakReference<FragmentActivity> = WeakReference(activity)
    val orientationListener = FullscreenOrientationListener(this, activity.applicationContext)
    var currentOrientation = OrientationState.LANDSCAPE
    var unlockOrientation = OrientationState.LANDSCAPE
    var active = true

    /**
     * Enable the orientation monitoring.
     */
    fun enable() {
        orientationListener.enable()
    }

    /**
     * Disable the orientation monitoring.
     */
    fun disable() {
        orientationListener.disable()
        active = false
    }
}
