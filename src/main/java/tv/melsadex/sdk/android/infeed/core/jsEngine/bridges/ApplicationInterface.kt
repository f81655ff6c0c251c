/*
 * Application facts that AdSession reads and that scripts can call through the bridge.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

import android.webkit.JavascriptInterface

interface ApplicationInterface {
    @JavascriptInterface
    fun version(): String

    @JavascriptInterface
    fun bundleId(): String

    @JavascriptInterface
    fun name(): String
}
