/*
 * WebView subclass for running tracker scripts. Markup tags are removed from the script before
 * evaluation, and the result is handed to the caller's ValueCallback.
 */
package tv.melsadex.sdk.android.infeed

import android.content.Context
import android.util.AttributeSet
import android.webkit.ValueCallback
import tv.melsadex.sdk.android.engine.ui.view.viewUtils.CleanWebview

/**
 * Web view that evaluates tracker JavaScript after stripping markup tags.
 */
internal class JsTrackerWebView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CleanWebview(context, attrs, defStyleAttr) {

    fun evaluateJs(js: String, resultCallback: ValueCallback<String>) {
        // JavaScript is enabled on each call, so evaluation works even if nothing enabled it when
        // the view was set up.
        settings.javaScriptEnabled = true
        evaluateJavascript(js.toPlainText(), resultCallback)
    }
}
