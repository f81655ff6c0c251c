/*
 * Shows an embedded graphic or web page inside a WebView cell, with an optional subtitle and
 * author below it. Binding configures JavaScript, cookies and mixed content, then installs a
 * client that injects a viewport meta tag and, one second after loading, hides the progress view
 * and may fix a collapsed height. Content comes from the element's URL, or else from its HTML.
 * That HTML is either rebuilt as a Twitch player embed or loaded with inline fixed widths widened
 * to 100%. The subtitle and author sizes both derive from a static base taken from the subtitle
 * view.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class GraphWebViewCellViewHolder extends WebViewCellViewHolder {
    private final TextView mSubtitleTextView;
    private final TextView mAuthorTextView;

    /**
     * Static pixel size read from the subtitle view in the constructor and shared by every
     * instance; both the subtitle and the author are resized from it.
     */
    protected static float initialTextFontSize;

    /**
     * Progress indicator, shown at the start of each bind and hidden by the delayed task after the
     * page finishes.
     */
    private final View mRefreshView;

    public GraphWebViewCellViewHolder(View view) {
        super(view);
        mSubtitleTextView = (TextView)view.findViewById(R.id.ue_cms_item_detail_webview_subtitle);
        mAuthorTextView = (TextView)view.findViewById(R.id.ue_cms_item_detail_webview_author);
        mRefreshView = view.findViewById(R.id.progressBar);
        if (mSubtitleTextView != null)  {
            mSubtitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
            initialTextFontSize = mSubtitleTextView.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderWebViewCell(ViewGroup parent) {
        return new GraphWebViewCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_webview_graph, parent, false));
    }

    /**
     * Removes every child of the web view's parent, which detaches the web view itself along with
     * any siblings in that container.
     */
    @Override
    public void recycleHolder() {
        ((ViewGroup)mWebView.getParent()).removeAllViews();
    }

    @Override
    public void onBindViewHolderWebViewCell(final CMSCell cell) {
        ElementWebViewGraph elementWvGraph = (ElementWebViewGraph)cell;
        mWebView.getSettings().setJavaScriptEnabled(true);

        // CookieManager settings are process-wide, so these calls change cookie handling for every
        // WebView in the app, not only this cell.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        CookieManager.getInstance().acceptThirdPartyCookies(mWebView);

        // Shown before loading starts; onPageFinished hides it again after its delay.
        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.VISIBLE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs as a javascript: URL on each page start. It appends a viewport meta tag so
                // the page lays out at device width and the user cannot zoom it.
                String viewportFix = "javascript:var meta = document.createElement('meta'); " +
                        "meta.setAttribute('name', 'viewport'); " +
                        "meta.setAttribute('content', 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no');  document.getElementsByTagName('head')[0].appendChild(meta);";
                mWebView.loadUrl(viewportFix);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After 1secs set progressbar invisible
                new Handler().postDelayed(() -> {
                    if (getContext() != null && mRefreshView != null) {
                        mRefreshView.setVisibility(View.GONE);
                    }
                    // Handles a page that is still under 10px tall one second after finishing.
                    // This applies only to URL-loaded content, and only when the parent is a
                    // FrameLayout, since the LayoutParams type must match the parent.
                    if (getContext() != null && mWebView.getHeight() < 10 && !TextUtils.isEmpty(elementWvGraph.getContentUrl())) {
                        if (mWebView.getParent() instanceof FrameLayout) {
                            int height = mWebView.getWidth();
                            if (elementWvGraph.isPosicionPrincipal()) {
                                // The default height is a square (height equals width). In the
                                // principal position it is 16:9 instead: a width of 1080 gives
                                // 1080 * 9 / 16 = 607.
                                height = mWebView.getWidth() * 9 / 16;
                            }
                            mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                        }
                    }
                }, 1000);
            }
        });

        // A URL takes priority over inline HTML; if both are empty nothing is loaded and the web
        // view keeps whatever it held.
        if (!TextUtils.isEmpty(elementWvGraph.getContentUrl())) {
            mWebView.loadUrl(elementWvGraph.getContentUrl());
            mWebView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        } else if (!TextUtils.isEmpty(elementWvGraph.getContentHtml())) {
            String conHTML = elementWvGraph.getContentHtml();

            int indexTwitchPlayer = conHTML.indexOf("twitchPlayer_");
            if (indexTwitchPlayer > -1) {
                // The player id runs from the "twitchPlayer_" marker up to the next double quote.
                // The HTML must contain that quote, or substring throws.
                String playerSufix = conHTML.substring(indexTwitchPlayer);
                String playerIdAux = playerSufix.substring(0, playerSufix.indexOf("\""));
                String playerId = playerIdAux;

                mWebView.setVisibility(View.VISIBLE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                mWebView.getSettings().setBuiltInZoomControls(false);
                mWebView.getSettings().setSaveFormData(true);
                UEWebChromeClient uewcc = new UEWebChromeClient((Activity) getContext(), null);
                mWebView.setWebChromeClient(uewcc);

                // The offset of 8 skips the eight characters of video: plus the opening quote; the
                // id then runs to the following double quote.
                String videoIdAux = conHTML.substring(conHTML.indexOf("video: \"") + 8);
                String videoId = videoIdAux.substring(0, videoIdAux.indexOf("\""));

                // 1080 is the fallback pixel width, used when the context is not an Activity and
                // the display cannot be read.
                int screenWidth = 1080;
                if (getContext() instanceof Activity) {
                    Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    screenWidth = point.x;
                }
                // Dividing before multiplying truncates: 1080 / 16 = 67, then 67 * 9 = 603, a few
                // pixels shorter than an exact 16:9 height of 607.
                int screenHeight = screenWidth / 16 * 9;
                if (mWebView.getParent() instanceof FrameLayout) {
                    mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight));
                }

                // The player is sized in dp with 16dp taken off the screen width. If pxToDp gives
                // 360, the player is 344 wide and 344 * 9 / 16 = 193 tall.
                int screenDpWidth =Utils.pxToDp(getContext(), screenWidth) - 16;

                // Builds a small page that loads the Twitch embed script and creates a paused
                // player with the extracted player id and video id, at half volume.
                String html = "<script src=\"https://player.twitch.tv/js/embed/v1.js\"></script> "+
                        "<div id=\"" + playerId + "\"></div> "+
                        "<script type=\"text/javascript\"> " +
                        "var twitchPlayerHeight = "+ (screenDpWidth * 9 / 16) + "; " +
                        "var twitchPlayerOptions = {width: "+ screenDpWidth + "," +
                        "height: twitchPlayerHeight," +
                        "video: \"" + videoId + "\"," +
                        "autoplay: false}; " +
                        "var twitchPlayer = new Twitch.Player(\"" + playerId + "\"," +
                        "twitchPlayerOptions);" +
                        "twitchPlayer.setVolume(0.5); " +
                        "</script>";

                mWebView.loadData(html, "text/html", "utf-8");
            } else {
                // Rewrites inline declarations such as width:600px; or width:50%; to width:100%;
                // so the graphic fits the cell. The result is stored back on the element, so later
                // binds load the already-rewritten HTML.
                String html = conHTML.replaceAll("width:[0-9]+(px|%);", "width:100%;");
                elementWvGraph.setContentHtml(html);
                mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        }

        // Both views are hidden first so a recycled holder does not keep the previous cell's
        // visibility. The author is shown only when there is a subtitle.
        if (mSubtitleTextView != null) {
            mSubtitleTextView.setVisibility(View.GONE);
            mAuthorTextView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(elementWvGraph.getSubtitle())) {
                mSubtitleTextView.setVisibility(View.VISIBLE);
                mAuthorTextView.setVisibility(View.VISIBLE);
                mSubtitleTextView.setText(Html.fromHtml(elementWvGraph.getSubtitle()));
                mAuthorTextView.setText(Html.fromHtml(elementWvGraph.getAutor()));
                if (this.hasToResizeTextSize()) {
                    // Both sizes start from the subtitle's base plus the modifier, so the author
                    // ends up the same size as the subtitle.
                    mSubtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(mSubtitleTextView.getContext(), UEViewHolder.getTextSizeMod()));
                    mAuthorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(mSubtitleTextView.getContext(), UEViewHolder.getTextSizeMod()));
                }
            }
        }


    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
