/*
 * Receives a placement's ad lifecycle events: load with the NativeAd, failure with a reason,
 * impression, click and leaving the app.
 */
package tv.melsadex.sdk.android.infeed

import tv.melsadex.sdk.android.AdFailedReason

interface AdPlacementListener {
    fun onAdLoaded(ad: NativeAd)

    fun onAdFailed(adFailedReason: AdFailedReason)

    fun onAdImpression()

    fun onAdClicked()

    fun onAdLeftApplication()
}
