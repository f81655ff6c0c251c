package es.telvaro.gazzanet.interfaces

import android.view.ViewGroup

/**
 * Implemented by hosts that can show a video fullscreen.
 */
interface VideoFullscreenListener {
    /**
     * Returns the container used to display a video in fullscreen.
     */
    fun getFullscreenContainer(): ViewGroup?
}
