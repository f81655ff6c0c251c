// Stand-in for the Dailymotion ads library's advertising id fetcher (com.dailymotion.player.android.sdk.ads.gms),
// written from its caller DailymotionAds. There are no Google Play services here: the device has no advertising id,
// and ad tracking counts as limited.
package com.dailymotion.player.android.sdk.ads.gms

import android.content.Context
import com.dailymotion.player.android.sdk.ads.DailymotionAds

internal class AdvertisingInfoFetcher {
    fun fetchInfo(@Suppress("UNUSED_PARAMETER") context: Context) {
        DailymotionAds.setAdvertisingId(null)
        DailymotionAds.setIsLimitAdTrackingEnabled(true)
    }
}
