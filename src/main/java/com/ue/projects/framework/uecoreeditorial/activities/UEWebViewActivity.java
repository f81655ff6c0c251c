/*
 * Hosts a single WebView that loads the address a subclass supplies through getLoadUrl. On
 * creation it either restores the saved WebView state and reloads the page that view reports, or
 * loads the subclass address fresh. loadUrl sets up the view and installs a client that hides the
 * progress indicator when a page finishes or fails. A failure also sets pageError, and refreshData
 * reloads the page only when that flag is set.
 */
package com.ue.projects.framework.uecoreeditorial.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UEBaseActivity;

public abstract class UEWebViewActivity extends UEBaseActivity {

    protected WebView webView;

    protected boolean pageError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.ue_webview_content);
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            // After restoreState the view may report the page it was on; when it reports none, the
            // subclass address is used instead.
            loadUrl(webView.getUrl() != null ? webView.getUrl() : getLoadUrl());
        } else {
            loadUrl(getLoadUrl());
        }
    }

    protected abstract String getLoadUrl();

    @Override
    protected int getMainLayout() {
        return R.layout.activity_webview;
    }

    /**
     * Each call re-applies the settings and replaces the WebViewClient, but it loads only when the
     * view is not already on the same address, so a restored page is not fetched a second time.
     */
    protected void loadUrl(String url) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl) {
                    findViewById(R.id.ue_webview_progress).setVisibility(View.GONE);
                    // Once set, this flag is never cleared in this class, so every later
                    // refreshData call reloads.
                    pageError = true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap icon) {
                    super.onPageStarted(view, url, icon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    findViewById(R.id.ue_webview_progress).setVisibility(View.GONE);
                }
            });
            if (webView.getUrl() == null || !webView.getUrl().equals(url)) {
                webView.loadUrl(url);
            }
    }

    @Override
    public void refreshData() {
        if (pageError) {
            // The reload runs as JavaScript in the current page, which needs the JavaScript
            // setting from loadUrl; when pageError is false nothing happens.
            webView.loadUrl("javascript:window.location.reload( true )");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the WebView state here is what lets onCreate restore the history and the current
        // address.
        webView.saveState(outState);
    }

    public WebView getWebView() {
        return webView;
    }

}
