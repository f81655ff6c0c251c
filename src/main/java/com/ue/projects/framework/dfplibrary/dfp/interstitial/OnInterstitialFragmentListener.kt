/*
 * Declares the events an interstitial fragment reports to its host: load, open, close and a load
 * failure carrying an integer error code, plus an isStateSaved flag read from the host.
 */
package com.ue.projects.framework.dfplibrary.dfp.interstitial

/**
 * Listener for interstitial fragment events
 */
interface OnInterstitialFragmentListener {
    val isStateSaved: Boolean
    fun onInterstitialLoaded()
    fun onInterstitialOpened()
    fun onInterstitialClosed()
    fun onInterstitialFailedToLoad(errorCode: Int)
}
