/*
 * Forwards script log messages to Android Log under one tag, with one method per level; fatal uses
 * Log.wtf.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

import android.util.Log
import android.webkit.JavascriptInterface

internal class Logger : LoggerInterface {

    /* Bridges methods */

    @JavascriptInterface
    fun debug(value: String) {
        Log.d("LoggerBridge", value)
    }

    @JavascriptInterface
    fun error(value: String) {
        Log.e("LoggerBridge", value)
    }

    @JavascriptInterface
    fun fatal(value: String) {
        Log.wtf("LoggerBridge", value)
    }

    /**
     * LoggerInterface declares only verbose; the other levels exist on this class alone.
     */
    @JavascriptInterface
    override fun verbose(value: String) {
        Log.v("LoggerBridge", value)
    }

    @JavascriptInterface
    fun warning(value: String) {
        Log.w("LoggerBridge", value)
    }
}
