/*
 * Loads a Google Ad Manager interstitial for the ad unit in mAdUnitId, using a request builder the
 * caller prepares, and reports the outcome to the base fragment. A missing ad unit and an SDK load
 * failure both end in onInterstitialFailedToLoad, while a success ends in onInterstitialLoaded.
 */
package com.ue.projects.framework.dfplibrary.dfp

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

/**
 * Interstitial base fragment implemented for Google Mobile Ads interstitial
 */
class InterstitialDFPFragment : InterstitialBaseFragment<AdManagerInterstitialAd>() {
    override fun loadInterstitial(adBuilder: AdManagerAdRequest.Builder) {
        // No ad unit to load: ends as a failed load (releases the lock, tells the listener)
        if (mAdUnitId.isNullOrEmpty())
            return onInterstitialFailedToLoad()
        // Safety checks
        if (context == null || mAdUnitId.isNullOrEmpty()) {
            return
        }

        val adRequest = adBuilder.build()

        Log.d("DFPInterstitial", "Loading ad $mAdUnitId")

        // requireContext cannot throw here because context was checked just above; the
        // empty-string fallback only satisfies the nullable type.
        AdManagerInterstitialAd.load(requireContext(), mAdUnitId ?: "", adRequest,
                object : AdManagerInterstitialAdLoadCallback() {
                    override fun onAdLoaded(adManagerInterstitialAd: AdManagerInterstitialAd) {
                        super.onAdLoaded(adManagerInterstitialAd)
                        // The ad is stored before onInterstitialLoaded runs, so code reacting to
                        // the load can already show it.
                        interstitial = adManagerInterstitialAd
                        onInterstitialLoaded()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        onInterstitialFailedToLoad()
                    }
                })
    }

    companion object {

        @JvmStatic
        fun newInstance() = InterstitialDFPFragment()
    }
}
