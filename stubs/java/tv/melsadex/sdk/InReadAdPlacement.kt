// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import tv.melsadex.sdk.android.AdFailedReason

/** An in-read ad placement: every request ends, on the main thread, in the listener's failure. */
class InReadAdPlacement internal constructor(
    private val context: Context,
    val placementId: Int,
    val settings: AdPlacementSettings
) {

    fun requestAd(adRequestSettings: AdRequestSettings, listener: InReadAdViewListener) {
        val reason = AdFailedReason(AdFailedReason.NO_FILL, "No ad for placement $placementId on ${adRequestSettings.pageSlotUrl}")
        Handler(Looper.getMainLooper()).post { listener.onFailToReceiveAd(reason.errorMessage) }
    }
}
