// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk

import tv.melsadex.sdk.renderer.InReadAdView

interface InReadAdViewListener {
    fun onAdReceived(adView: InReadAdView, adRatio: AdRatio)

    fun adOpportunityTrackerView(adOpportunityTrackerView: AdOpportunityTrackerView)

    fun onFailToReceiveAd(error: String)

    fun onAdRatioUpdate(adRatio: AdRatio)

    fun onAdError(code: Int, description: String)

    fun onAdClicked()

    fun onAdImpression()

    fun onAdClosed()

    fun onAdExpandedToFullscreen()

    fun onAdCollapsedFromFullscreen()
}
