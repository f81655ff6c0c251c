// Stand-in for the Dailymotion player SDK's web view bridge (com.dailymotion.player.android.sdk.webview.bridge),
// written from the first commit's callers (the actions, FullscreenPlayerWebViewDialogFragment).
package com.dailymotion.player.android.sdk.webview.bridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.dailymotion.player.android.sdk.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Joins the player page and the app. The page calls [sendMessage] (through the JavaScript interface [NAME]) with
 * each of its events as JSON, `{"event": type, ...}`; they reach [onPageEvent] on the main thread. Messages to the
 * page wait in [messageQueue] until the page sends `apiready`, then go to the page's `window.dmpNativeReceive`.
 */
class PlayerBridge internal constructor(
    private val webView: WebView,
    private val onPageEvent: (type: String, payload: String, json: JSONObject) -> Unit,
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Whether the page shows the player in fullscreen, as the app last notified it. */
    var fullscreen = false

    val messageQueue = MessageQueue { message -> post(message) }

    @JavascriptInterface
    fun sendMessage(message: String) {
        val json = try {
            JSONObject(message)
        } catch (e: JSONException) {
            Logger.log("==> Bridge: not a JSON message: $message")
            return
        }
        val type = json.optString("event")
        mainHandler.post {
            if (type == "apiready") messageQueue.open()
            onPageEvent(type, message, json)
        }
    }

    private fun post(message: BridgeMessage) {
        val json = JSONObject()
            .put("name", message.name)
            .put("event", message.eventName.ifEmpty { null })
            .put("data", message.data)
            .put("number", message.longValue as Any?)
            .put("flag", message.booleanValue as Any?)
        webView.evaluateJavascript("window.dmpNativeReceive && window.dmpNativeReceive($json)", null)
    }

    companion object {
        const val NAME = "dmpNativeBridge"
    }
}
