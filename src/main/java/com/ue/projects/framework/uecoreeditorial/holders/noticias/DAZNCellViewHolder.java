/*
 * Embeds an external video player in a WebView for an ElementDazn cell. Binding configures the
 * WebView (JavaScript, DOM storage, cookies including third-party ones, and mixed content). It
 * attaches a new chrome client wired to the fullscreen listener and shows a notification layout
 * when the holder was created with isNotAds. It then either loads the element's URL directly or
 * loads a small generated HTML page whose only content is the player script keyed by the video id.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDazn;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;

public class DAZNCellViewHolder extends UEViewHolder {
    protected ImageView image;
    protected ImageView play;
    protected WebView mWebview;
    private LinearLayout notificacion_marcapro, customViewContainer;
    private UEVideoFullscreenListener mOnVideoFullscreenListener;
    private UEWebChromeClient mWebChromeClient;
    /**
     * Fixed at construction; it decides on each bind whether the notification layout is shown.
     */
    private boolean mIsNotAds;

    public DAZNCellViewHolder(View view, boolean isNotAds) {
        super(view);
        mIsNotAds = isNotAds;
        this.mWebview = view.findViewById(R.id.ue_cms_item_mediapro_webview);
        customViewContainer = view.findViewById(R.id.custom_view_container);
        notificacion_marcapro = view.findViewById(R.id.mediapro_notif_layout);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderDAZNCell(ViewGroup parent, boolean isNotAds) {
        return new DAZNCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_mediapro, parent, false), isNotAds);
    }

    public void recycleHolder() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void onBindViewHolderDAZNCell(ElementDazn data, UEVideoFullscreenListener mOnVideoFullscreenListener) {
        ElementDazn item = data;
        String contentUrl = item.getUrl();
        // Hidden first so it stays hidden when the WebView is absent; it is shown below only when
        // isNotAds is set.
        notificacion_marcapro.setVisibility(View.GONE);
        if (this.mWebview != null) {
            this.mWebview.setVisibility(View.VISIBLE);
            this.mWebview.getSettings().setJavaScriptEnabled(true);
            this.mWebview.getSettings().setDomStorageEnabled(true);
            this.mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            this.mWebview.getSettings().setBuiltInZoomControls(false);
            this.mWebview.getSettings().setSaveFormData(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.mWebview.getSettings().setSafeBrowsingEnabled(false);
            }
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
            this.mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().acceptThirdPartyCookies(this.mWebview);

            // getContext must return an Activity here, or the cast throws ClassCastException. A
            // new client replaces any previous one on every bind.
            mWebChromeClient = new UEWebChromeClient((Activity) getContext(), mOnVideoFullscreenListener);
            this.mWebview.setWebChromeClient(mWebChromeClient);
            notificacion_marcapro.setVisibility(mIsNotAds ? View.VISIBLE : View.GONE);

            // With no video id, nothing is loaded. An id starting with "http" loads getUrl instead
            // of the id itself.
            if (!TextUtils.isEmpty(item.getVideoId())) {
                if (item.getVideoId().startsWith("http")) {
                    this.mWebview.loadUrl(contentUrl);
                } else {
                    String videoId = item.getVideoId();
                    // Builds a protocol-relative script address whose fragment is either the video
                    // id alone or the video id and player id joined by a dot. For id abc and
                    // player p1 the fragment is abc.p1.
                    String url = "//player.daznservices.com/player.js#"+(!TextUtils.isEmpty(item.getPlayerId())? videoId+"."+item.getPlayerId(): videoId);
                    String daznContent = getDaznContentFromUrl(url);
                    // The HTTP base URL gives the protocol-relative script address an http scheme
                    // and sets the page origin.
                    this.mWebview.loadDataWithBaseURL("http://player.daznservices.com", daznContent, "text/html", "utf-8", null);
                }
            }
        }
    }

    /**
     * Returns a minimal page holding one async script tag. The URL is HTML-escaped so quotes or
     * ampersands cannot end the src attribute early.
     */
    public static String getDaznContentFromUrl(String url) {
        return "<html><body>" +
                "<script " +
                "src=\"" + TextUtils.htmlEncode(url) + "\" async>" +
                "</script>" +
                "</body></html>";
    }

    public boolean hasToPreload() {
        return false;
    }
}
