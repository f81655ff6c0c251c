// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk.renderer

import android.content.Context
import android.widget.FrameLayout

/** The view of an in-read ad. The stand-in never receives one, so none is ever made. */
class InReadAdView(context: Context) : FrameLayout(context)
