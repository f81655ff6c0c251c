/*
 * Shows a CMS web element inside a list row by setting up an embedded WebView that has JavaScript
 * and DOM storage on and cannot scroll by itself. The first bind overload leaves the base URL
 * unset and delegates to the second. The second sets up the WebView, attaches the clients and then
 * picks a loadWebview overload. Any link the page tries to open is sent to an external activity
 * rather than loaded in the row. When the page finishes, the progress view is hidden and the
 * WebView is shown.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

public class WebViewCellViewHolder extends UEViewHolder {

    protected WebView mWebView;

    protected View mProgressView;

    public WebViewCellViewHolder(View itemView) {
        super(itemView);

        mWebView = itemView.findViewById(R.id.ue_cms_item_detail_webview);
        mProgressView = itemView.findViewById(R.id.progress_loader);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderWebViewCell(ViewGroup parent) {
        return new WebViewCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_webview, parent, false));
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }

    /**
     * Clears every child of the WebView's current parent, which detaches the WebView itself;
     * nothing is done when the WebView has no parent.
     */
    @Override
    public void recycleHolder() {
        if (this.mWebView != null && this.mWebView.getParent() != null) {
            ((ViewGroup) this.mWebView.getParent()).removeAllViews();
        }
    }

    public void onBindViewHolderWebViewCell(CMSCell cmsCell) {

        onBindViewHolderWebViewCell(cmsCell, null);
    }

    public void onBindViewHolderWebViewCell(CMSCell cmsCell, String baseUrl) {

        // The whole settings block runs again on each bind, so a recycled holder is set up afresh
        // before any content is loaded.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.getSettings().getPluginState();
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // DISABLE SCROLL
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollContainer(false);
        // Consuming only ACTION_MOVE stops drag scrolling inside the WebView, so the enclosing
        // list keeps the scroll; down and up events return false and still reach the page, so taps
        // on links work.
        mWebView.setOnTouchListener((v, event) -> {
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                return true;
            }
            return false;
        });

        // getContext() must be an Activity here, or the cast throws ClassCastException.
        UEWebChromeClient webChromeClient = new UEWebChromeClient((Activity) getContext(), null);
        mWebView.setWebChromeClient(webChromeClient);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Always returns true, so the WebView never navigates itself; a non-empty URL goes to
            // a browsable ACTION_VIEW intent, and if no app can handle it the exception is
            // swallowed and the tap does nothing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String url = request.getUrl().toString();
                if (!TextUtils.isEmpty(url)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        getContext().startActivity(browserIntent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                return true;
            }

            // The String overload is the one older Android versions call; it behaves the same as
            // the WebResourceRequest overload above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!TextUtils.isEmpty(url)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        getContext().startActivity(browserIntent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Runs for every page that finishes loading and only ever shows the WebView and hides
            // the loader, never the reverse.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        // LOAD
        if (cmsCell instanceof ElementWebView) {
            ElementWebView elementWebView = (ElementWebView) cmsCell;
            if (baseUrl != null && !baseUrl.isEmpty()) {
                loadWebview(elementWebView, baseUrl);
            } else {
                loadWebview(elementWebView);
            }
        }
    }

    /**
     * A non-empty content URL takes precedence over inline HTML; otherwise the HTML is loaded with
     * a null base URL, so relative links in it have no site to resolve against.
     */
    protected void loadWebview(ElementWebView webView) {
        if (!TextUtils.isEmpty(webView.getContentUrl())) {
            mWebView.loadUrl(webView.getContentUrl());
        } else {
            mWebView.loadDataWithBaseURL(null, webView.getContentHtml(), "text/html", "utf-8", null);
        }
    }

    /**
     * Same choice as the other overload, but inline HTML is resolved against baseUrl; when a
     * content URL exists, baseUrl is ignored.
     */
    protected void loadWebview(ElementWebView webView, String baseUrl) {
        if (!TextUtils.isEmpty(webView.getContentUrl())) {
            mWebView.loadUrl(webView.getContentUrl());
        } else {

            mWebView.loadDataWithBaseURL(baseUrl, webView.getContentHtml(), "text/html", "utf-8", null);
        }
    }

    public WebView getWebView() {
        return mWebView;
    }
}
