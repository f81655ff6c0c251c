/*
 * Lists the notifications an implementer receives about fullscreen changes, ad loading, playback
 * milestones and errors.
 */
package com.dailymotion.player.android.sdk.ads.ima

import com.dailymotion.player.android.sdk.ads.utils.KeepAnnotation

@KeepAnnotation
interface ImaCallback {
    fun onEnterFullscreen()
    fun onExitFullscreen()
    fun adsLoaded()
    fun adComplete()
    fun adPause()
    fun adResume()
    fun adClicked()
    fun adFirstQuartile()
    fun adMidPoint()
    fun adSkipped()
    fun adThirdQuartile()
    fun allAdsCompleted()
    fun contentPauseRequested()
    fun contentResumeRequested()
    /**
     * The last five methods carry an optional event string, which may be null.
     */
    fun adsManagerError(eventString: String?)
    fun adsLoaderError(eventString: String?)
    fun adStarted(eventString: String?)
    fun adDurationChange(eventString: String?)
    fun adProgress(eventString: String?)
}
