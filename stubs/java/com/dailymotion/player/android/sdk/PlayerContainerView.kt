// Stand-in for the Dailymotion player SDK's player container (com.dailymotion.player.android.sdk), written from the
// first commit's callers (FullscreenPlayerWebViewDialogFragment).
package com.dailymotion.player.android.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.dailymotion.player.android.sdk.ads.ima.AdContainerView
import com.dailymotion.player.android.sdk.webview.PlayerWebView

/**
 * What moves between the player view and the fullscreen dialog: the player page's web view and, over it while an
 * ad plays, the native ad container.
 */
@SuppressLint("ViewConstructor")
class PlayerContainerView internal constructor(context: Context, val playerWebView: PlayerWebView) :
    FrameLayout(context) {

    var adContainerView: AdContainerView? = null
        internal set(value) {
            field?.let { removeView(it) }
            field = value
            value?.let { addView(it, LayoutParams(MATCH_PARENT, MATCH_PARENT)) }
        }

    init {
        addView(playerWebView, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }
}
