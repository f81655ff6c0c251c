// Stand-in for the Dailymotion player SDK's player web view (com.dailymotion.player.android.sdk.webview), written from
// the first commit's callers (the actions, FullscreenPlayerWebViewDialogFragment).
package com.dailymotion.player.android.sdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import com.dailymotion.player.android.sdk.webview.bridge.PlayerBridge
import org.json.JSONObject

/** The web view that shows the player page and talks to it through its [bridge]. */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class PlayerWebView internal constructor(
    context: Context,
    onPageEvent: (type: String, payload: String, json: JSONObject) -> Unit,
) : WebView(context) {

    val bridge = PlayerBridge(this, onPageEvent)

    init {
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        addJavascriptInterface(bridge, PlayerBridge.NAME)
    }
}
