/*
 * SDK version and mediator values that AdSession reports and scripts can call.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

import android.webkit.JavascriptInterface

interface SDKInterface {
    @JavascriptInterface
    fun version(): String

    @JavascriptInterface
    fun mediator(): String
}
