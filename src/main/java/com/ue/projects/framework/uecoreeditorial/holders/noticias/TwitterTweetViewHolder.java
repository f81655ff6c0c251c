/*
 * Shows an embedded tweet. It builds an embed request URL from the tweet id and the display width,
 * adding a dark-theme flag when needed. It fetches that URL through the core manager's connection
 * interface, then loads the returned "html" into a WebView with "provider_url" as the base URL.
 * Because the response arrives asynchronously, mBoundCell records the cell of the latest bind, and
 * callbacks for any earlier cell are ignored. The progress view is hidden on a network error, on a
 * JSON parse failure or when the page finishes loading. Link taps are sent out as ACTION_VIEW
 * intents instead of navigating inside the WebView.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterTweetViewHolder extends UEViewHolder {
    protected WebView mWebView;
    protected View mProgressView;
    protected View mContainer;
    /**
     * Compared by reference in the request callbacks. When a recycled holder is rebound, this
     * changes, and responses for the previous cell stop touching the views.
     */
    private CMSCell mBoundCell;

    public TwitterTweetViewHolder(View view) {
        super(view);
        mWebView = (WebView) view.findViewById(R.id.ue_cms_item_detail_webview);
        mProgressView = view.findViewById(R.id.progress_loader);
        mContainer = view.findViewById(R.id.container);
    }

    @Override
    public void recycleHolder() {
        // Empties the WebView's parent, which detaches the WebView and any sibling views from that
        // parent.
        if (mWebView != null && mWebView.getParent() != null) {
            ((ViewGroup)mWebView.getParent()).removeAllViews();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderTwitterTweetCell (ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_web_tweet, parent, false);
        return new TwitterTweetViewHolder(view);
    }

    public void onBindViewHolderTwitterTweetCell(int position, CMSCell cell) {
        // The position is ignored, and all the work is done in onBindViewHolderWebViewCell.
        onBindViewHolderWebViewCell(cell);
    }

    public void onBindViewHolderWebViewCell(CMSCell cell) {
        final ElementTwitterTweet twitterTweet = (ElementTwitterTweet) cell;
        // Must be set before the request starts so the callbacks can tell whether they are still
        // current.
        mBoundCell = cell;

        // The string resource is formatted with two arguments: the tweet id, and the full display
        // width in pixels from the system resources (for example 1080 on a 1080-pixel-wide
        // screen), not the width of this item.
        String tweetEmbedUrl = getContext().getString(R.string.url_embed_tweet, twitterTweet.getId(), Resources.getSystem().getDisplayMetrics().widthPixels);
        if (Utils.isDarkTheme(getContext())) {
            itemView.setBackgroundResource(R.color.ue_primary_dark);
            tweetEmbedUrl += "&theme=dark";
        }
        UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(tweetEmbedUrl, false, new ConnectionsInterface() {
            @Override
            public void onError(String error) {
                // A failure for a cell that has since been replaced leaves the current cell's
                // progress view alone.
                if (mBoundCell == cell && mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (mBoundCell != cell) {
                    return;
                }
                try {
                    final JSONObject data = new JSONObject(response);
                    // optString returns an empty string when a key is missing, so a response
                    // without "provider_url" gives an empty base URL instead of null.
                    final ElementWebView elementWebView = new ElementWebView(null, data.optString("html"));
                    final String providerUrl = data.optString("provider_url");

                    mWebView.setWebChromeClient(new WebChromeClient());
                    // JavaScript and DOM storage are enabled so the embed markup can run its
                    // scripts.
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.getSettings().setDomStorageEnabled(true);
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                    mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                    mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                    mWebView.getSettings().setUseWideViewPort(false);

                    mWebView.setHorizontalScrollBarEnabled(false);
                    mWebView.setVerticalScrollBarEnabled(false);
                    mWebView.setScrollContainer(false);
                    // The listener returns true only for ACTION_MOVE, so drags are consumed before
                    // they reach the WebView while taps still get through.
                    mWebView.setOnTouchListener((view, motionEvent) -> (motionEvent.getAction() == MotionEvent.ACTION_MOVE));

                    //Seteamos el webchrome
                    UEWebChromeClient webChromeClient = new UEWebChromeClient((Activity) getContext(), null);
                    // This replaces the plain WebChromeClient set earlier. The cast throws
                    // ClassCastException if the holder's context is not an Activity.
                    mWebView.setWebChromeClient(webChromeClient);
                    mWebView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            String url = request.getUrl().toString();
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    getContext().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    getContext().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }

                        @Override
                        public void onLoadResource(WebView view, String url) {
                            super.onLoadResource(view, url);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Page loading is finished
                            Log.d("TwitterTweetVH", "onPageFinished: "+url);
                            if (mProgressView != null) {
                                mProgressView.setVisibility(View.GONE);
                            }
                            mWebView.setVisibility(View.VISIBLE);

                        }
                    });
                    // Only called after the WebView is fully configured, so the settings and
                    // clients apply to this load.
                    loadWebview(elementWebView, providerUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mProgressView != null) {
                        mProgressView.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Carga la url del elemento si la tiene; si no, carga su html usando providerUrl como url base.
     */
    protected void loadWebview(ElementWebView elementWebView, String providerUrl) {
        // A content URL takes priority. Otherwise the HTML is loaded with providerUrl as the base,
        // so relative links and scripts in the embed resolve against the provider.
        if (!TextUtils.isEmpty(elementWebView.getContentUrl())) {
            this.mWebView.loadUrl(elementWebView.getContentUrl());
        } else {
            this.mWebView.loadDataWithBaseURL(providerUrl, elementWebView.getContentHtml(), "text/html", "utf-8", null);
        }
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
