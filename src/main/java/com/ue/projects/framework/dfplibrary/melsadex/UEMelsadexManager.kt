/*
 * Requests an in-read ad from the Melsadex SDK for a numeric placement id and page URL, and mounts
 * the rendered ad inside a given view. One shared instance is exposed through instance. load
 * builds placement and request settings, creates the placement and then reacts to SDK callbacks. A
 * received ad is added to the view, when it is a ViewGroup, and kept in its tag. Ratio updates
 * resize the container's height, and failures or errors go to the banner listener.
 */
package com.ue.projects.framework.dfplibrary.melsadex

import android.view.View
import android.view.ViewGroup
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdViewListener
import tv.melsadex.sdk.MelsadexSDK
import tv.melsadex.sdk.renderer.InReadAdView

class UEMelsadexManager private constructor() {

    companion object {

        /**
         * Created eagerly when the companion loads and never reassigned here, so every caller gets
         * the same object.
         */
        @Volatile private var sharedInstance = UEMelsadexManager()


        val instance: UEMelsadexManager
            @Synchronized get() {
                return sharedInstance
            }
    }


    @Throws(InterruptedException::class)
    fun load(view: View, onBannerDFPViewListener: OnBannerViewListener, id: Int, url: String, enableValidationMode: Boolean) {

        // Debug output is enabled on every placement, whatever enableValidationMode says.
        val placementSettings = AdPlacementSettings.Builder().enableDebug().build()
        val adRequestSettingsBuilder = AdRequestSettings.Builder().pageSlotUrl(url)
        if (enableValidationMode) {
            adRequestSettingsBuilder.enableValidationMode()
        }

        val adRequestSettings = adRequestSettingsBuilder.build()

        val placement = MelsadexSDK.createInReadPlacement(view.context, id, placementSettings)
        placement.requestAd(adRequestSettings, object : InReadAdViewListener {
            override fun onAdReceived(adView: InReadAdView, adRatio: AdRatio) {
                (view as? ViewGroup)?.addView(adView)
                // Overwrites any earlier tag on the view, keeping a reference to the rendered ad
                // view.
                view.tag = adView
                onBannerDFPViewListener.onBannerViewAdLoaded()
            }

            override fun adOpportunityTrackerView(adOpportunityTrackerView: AdOpportunityTrackerView) {
                (view as? ViewGroup)?.addView(adOpportunityTrackerView)
            }

            override fun onFailToReceiveAd(error: String) {
                // The SDK gives only a message here; the listener receives the fixed code 0 and
                // the text is dropped.
                onBannerDFPViewListener.onBannerViewAdFailedToLoad(0)
            }

            override fun onAdRatioUpdate(adRatio: AdRatio) {
                (view as? ViewGroup)?.apply {
                    val params = layoutParams
                    // The height follows the container's current measuredWidth, which is 0 before
                    // the first layout pass.
                    params.height = adRatio.calculateHeight(measuredWidth)
                    // Assigning layoutParams back makes Android request a new layout, so the
                    // height change takes effect.
                    layoutParams = params
                }
            }

            override fun onAdError(code: Int, description: String) {
                onBannerDFPViewListener.onBannerViewAdFailedToLoad(code)
            }

            override fun onAdClicked() {
                // Called when an ad is clicked
            }

            override fun onAdImpression() {
                // Called when ad's impression is done
            }

            override fun onAdClosed() {
                // Called when the ad is closed
            }

            override fun onAdExpandedToFullscreen() {
                // The ad is expanded to fullscreen
            }

            override fun onAdCollapsedFromFullscreen() {
                // The ad fullscreen is collapsed
            }
        })
    }

}
