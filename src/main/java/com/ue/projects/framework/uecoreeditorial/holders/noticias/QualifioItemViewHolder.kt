/*
 * Shows a survey web page inside a list cell using a WebView and a progress view. Binding enables
 * JavaScript and wide viewport, accepts cookies and mixed content, then shows the progress view
 * and loads the item's URL. A WebViewClient hides the progress view and shows the WebView when the
 * page finishes. Its navigation hooks send every link to shouldOverrideUrl, which keeps links to
 * the survey host inside the WebView and hands any other non-empty link to an external app.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementQualifio
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder

class QualifioItemViewHolder(itemView: View?) : UEViewHolder(itemView) {

    private var mWebView: WebView? = null
    private var mProgressView: View? = null

    init {
        mWebView = itemView?.findViewById(R.id.ue_cms_item_detail_webview)
        mProgressView = itemView?.findViewById(R.id.progress_loader)

        // The safe browsing setter exists only from API 26, hence the version guard.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            mWebView?.settings?.setSafeBrowsingEnabled(false)
        }
    }

    fun onBindViewHolder(item: ElementQualifio) {
        val url = item.getUrlQualifio()
        Log.d(TAG, "onBindViewHolderQualifioCell: url = $url")
        val webViewSettings = mWebView?.settings
        webViewSettings?.javaScriptEnabled = true
        webViewSettings?.loadWithOverviewMode = true
        webViewSettings?.useWideViewPort = true

        // Both overloads route to shouldOverrideUrl, because the WebResourceRequest version is
        // called only from API 24 and the String version on older devices.
        mWebView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return shouldOverrideUrl(request.url.toString())
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return shouldOverrideUrl(url)
            }

            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
            }

            // Ends the loading state that the bind started by showing the progress view.
            override fun onPageFinished(view: WebView, url: String) {
                if (mProgressView != null) {
                    mProgressView?.visibility = View.GONE
                }
                mWebView?.visibility = View.VISIBLE
            }
        }
        // CookieManager is a process-wide singleton, so these cookie settings apply to every
        // WebView in the app, not just this cell.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.setAcceptFileSchemeCookies(true)

        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // them.
        webViewSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        CookieManager.getInstance().acceptThirdPartyCookies(mWebView)

        // The progress view stays visible until onPageFinished hides it.
        mProgressView?.visibility = View.VISIBLE
        mWebView?.loadUrl(url)
    }

    // Survey pages stay in the WebView; any other link is opened externally.
    private fun shouldOverrideUrl(url: String): Boolean {
        Log.d(TAG, "shouldOverrideUrlLoading:$url");
        // A malformed or empty URL parses to a null host, so it never matches the survey host and
        // takes the external branch.
        val deepLUri = Uri.parse(url);
        when {
            deepLUri.host == HOST_ENCUESTAS_MARCA_COM -> {
                return false;
            }
            else -> {
                // An empty URL launches nothing but still returns true, so the WebView does not
                // navigate.
                if (!TextUtils.isEmpty(url)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // If no app can handle the link, the error is only logged and the navigation
                    // is still cancelled.
                    try {
                        getContext().startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.w(TAG, "No activity to open url: $url", e)
                    }
                }
                return true;
            }
        }
    }

    /**
     * Cells of this type are not preloaded.
     */
    override fun hasToPreload(): Boolean {
        return false
    }

    override fun recycleHolder() {
    }

    companion object {
        const val TAG = "QualifioCMSItemVH"
        const val HOST_ENCUESTAS_MARCA_COM = "encuestas.sportsdaily.example"

        /**
         * Inflates the shared WebView cell layout without attaching it to the parent.
         */
        @JvmStatic
        fun onCreateViewHolderQualifioCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return QualifioItemViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.ue_cell_webview, viewGroup, false)
            )
        }
    }
}
