// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk

import android.content.Context
import android.view.View

/** The view that tracks that an ad could have been seen. */
class AdOpportunityTrackerView(context: Context) : View(context)
