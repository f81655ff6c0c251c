/*
 * Hook for adjusting Ad Manager request builders, with separate methods for regular and
 * interstitial requests; each receives an amazon flag and returns the builder to use.
 */
package com.ue.projects.framework.dfplibrary.interfaces

import com.google.android.gms.ads.admanager.AdManagerAdRequest

interface UEDFPAdBuilderInterface {
    fun appManagementBuilder(builder: AdManagerAdRequest.Builder, amazon: Boolean): AdManagerAdRequest.Builder
    fun appManagementInterstitialBuilder(builder: AdManagerAdRequest.Builder, amazon: Boolean): AdManagerAdRequest.Builder
}
