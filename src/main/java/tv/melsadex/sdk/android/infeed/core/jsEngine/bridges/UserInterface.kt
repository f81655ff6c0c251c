/*
 * User opt-out state, which AdSession sends as its opt parameter.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

import android.webkit.JavascriptInterface

interface UserInterface {
    @JavascriptInterface
    fun systemOptout(): Boolean
}
