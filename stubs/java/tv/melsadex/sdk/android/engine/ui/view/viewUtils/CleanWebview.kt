// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk.android.engine.ui.view.viewUtils

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** A web view with no extras: the base of the SDK's web views. */
open class CleanWebview(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : WebView(context, attrs, defStyleAttr)
