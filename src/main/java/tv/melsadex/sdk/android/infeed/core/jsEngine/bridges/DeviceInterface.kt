/*
 * Operating system facts that AdSession reads and scripts can call.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

import android.webkit.JavascriptInterface

interface DeviceInterface {
    @JavascriptInterface
    fun os(): String

    @JavascriptInterface
    fun osVersion(): String
}
