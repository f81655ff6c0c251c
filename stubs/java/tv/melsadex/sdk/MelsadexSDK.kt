// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk

import android.content.Context

object MelsadexSDK {

    fun createInReadPlacement(context: Context, placementId: Int, settings: AdPlacementSettings): InReadAdPlacement =
        InReadAdPlacement(context, placementId, settings)
}
