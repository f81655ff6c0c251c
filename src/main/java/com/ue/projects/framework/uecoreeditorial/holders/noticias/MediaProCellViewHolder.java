/*
 * Plays an embedded video page in a WebView inside a list cell. Binding configures the WebView,
 * attaches a chrome client for fullscreen handling, sizes it to a 16:9 box of the screen width,
 * and calls loadMediaProUrl. That method installs one of two WebViewClients, chosen by the
 * disableMediaProEvents config flag, then loads the URL. Both clients send navigations to an
 * external app and, when ads are disabled, answer requests to listed ad hosts with an empty body;
 * the event variant also turns player event requests into analytics calls. Static state shared by
 * all holders caches ad decisions, holds the ad host set and the last media duration.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MediaProCellViewHolder extends UEViewHolder {
    /**
     * Caches the ad decision per full URL for the life of the process, shared by every holder's
     * clients through a synchronized wrapper.
     */
    private static final Map<String, Boolean> loadedUrls = Collections.synchronizedMap(new HashMap<>());

    protected WebView mWebview;
    protected ImageView image;
    protected ImageView play;
    /**
     * When true, requests to ad hosts are blocked and the notification layout is shown.
     */
    private final boolean mIsNotAds;

    /**
     * Static, so a duration captured from one player's start event is what every holder's stop
     * handling compares against.
     */
    private static String mMediaDuration;

    /**
     * Filled from the ads_hosts array on the first load; it stays null when the array is empty, so
     * no host counts as an ad and loading is retried on the next call.
     */
    private static Set<String> mAdsHosts;

    private LinearLayout customViewContainer;
    /**
     * Used without a null check, so the layout must contain mediapro_notif_layout.
     */
    private final LinearLayout notificacion_marcapro;

    public MediaProCellViewHolder(View v, boolean isNotAds) {
        super(v);
        mIsNotAds = isNotAds;
        mWebview = v.findViewById(R.id.ue_cms_item_mediapro_webview);
        customViewContainer = v.findViewById(R.id.custom_view_container);
        notificacion_marcapro = v.findViewById(R.id.mediapro_notif_layout);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderMediaProCell(ViewGroup parent, boolean isNotAds) {
        return new MediaProCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_mediapro,
                parent, false), isNotAds);
    }

    public void onBindViewHolderMediaProCell(ElementMediaPro elementMediaPro, UEVideoFullscreenListener videoFullscreenListener) {
        String url = elementMediaPro.getUrl();

        // Hidden first; it is shown again only when the WebView exists and ads are blocked.
        notificacion_marcapro.setVisibility(View.GONE);

        if (mWebview != null) {
            mWebview.setVisibility(View.VISIBLE);
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.getSettings().setDomStorageEnabled(true);
            mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebview.getSettings().setBuiltInZoomControls(false);
            mWebview.getSettings().setSaveFormData(true);
            WebSettings settings = mWebview.getSettings();
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            mWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Later settings override earlier ones, so the cache mode ends as LOAD_NO_CACHE and
            // form data saving ends off.
            mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setBlockNetworkImage(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setGeolocationEnabled(false);
            settings.setNeedInitialFocus(false);
            settings.setSaveFormData(false);

            // Requires the holder's context to be an Activity, or binding throws
            // ClassCastException.
            final UEWebChromeClient webChromeClient = new UEWebChromeClient((Activity) getContext(), videoFullscreenListener);
            mWebview.setWebChromeClient(webChromeClient);

            loadMediaProUrl(getContext(), url, mWebview, mIsNotAds);

            int videoWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // Division happens before the multiply, e.g. a 1080 px wide screen gives 1080/16 = 67
            // and a height of 603 px rather than 607.5.
            int videoHeight = (videoWidth / 16) * 9;
            ViewParent parent = mWebview.getParent();

            // The height is applied only when the WebView's parent is a LinearLayout, and to the
            // parent as well only when its own parent is one, as LinearLayout.LayoutParams fit
            // only inside a LinearLayout.
            if (parent instanceof LinearLayout) {
                mWebview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight));

                if (parent.getParent() instanceof LinearLayout) {
                    ((LinearLayout) parent).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight));
                }
            }

            notificacion_marcapro.setVisibility(mIsNotAds ? View.VISIBLE : View.GONE);

        }
    }


    /**
     * Installs the client before loading so every request of the page, the first included, passes
     * through it; the config flag is read on each call.
     */
    public static void loadMediaProUrl(final Context context, String url, final WebView webview, boolean disabeAds) {
        final boolean disableMediaProEvents = UEMaster.isConfigEnabled(context, "disableMediaProEvents");

        if (mAdsHosts == null) {
            String[] array = context.getResources().getStringArray(R.array.ads_hosts);
            if (array != null && array.length > 0) {
                mAdsHosts = new HashSet<>();
                Collections.addAll(mAdsHosts, array);

            }
        }


        // With events disabled the URL loads unchanged and no analytics are sent.
        if (disableMediaProEvents) {
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String overrideUrl = request.getUrl().toString();
                    if (!TextUtils.isEmpty(overrideUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(overrideUrl));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning true keeps the WebView on its page after the intent fires; a
                    // missing handler app is only logged.
                    return true;
                }


                // Older String overload of the same hook, with the same behaviour.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // blockAds runs before the flag is tested, so the cache is filled for every
                    // URL whether or not ads are blocked.
                    if (blockAds(request.getUrl().toString()) && disabeAds) {
                        return MediaProCellViewHolder.createEmptyResource();
                    } else {
                        return super.shouldInterceptRequest(view, request);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    webview.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // the player reports its events only when this callback parameter is present
            url = url + "&eventscb=eventsplayer";
            // The final copy lets the client use the extended URL as the analytics page URL and as
            // the fallback player URL.
            final String urlFinal = url;
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String overrideUrl = request.getUrl().toString();
                    if (!TextUtils.isEmpty(overrideUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(overrideUrl));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    webview.setVisibility(View.VISIBLE);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // Blocked ad requests return before any event handling.
                    if (blockAds(request.getUrl().toString()) && disabeAds) {
                        return MediaProCellViewHolder.createEmptyResource();
                    }
                    try {
                        String lastPath = request.getUrl().getLastPathSegment();
                        // Event names come from the request's last path segment; these nine are
                        // logged whatever the player host.
                        if (TextUtils.equals(lastPath, "start")
                                || TextUtils.equals(lastPath, "adStart")
                                || TextUtils.equals(lastPath, "adQuartile")
                                || TextUtils.equals(lastPath, "adStop")
                                || TextUtils.equals(lastPath, "joinTime")
                                || TextUtils.equals(lastPath, "pause")
                                || TextUtils.equals(lastPath, "resume")
                                || TextUtils.equals(lastPath, "seek")
                                || TextUtils.equals(lastPath, "stop")) {
                            Log.d("MediaProEvents", "shouldOverrideUrlLoading: " + lastPath + " - url: " + request.getUrl().getPath());
                        }
                        // Uses the edition's player URL, or the loaded URL when none is set;
                        // analytics run only when that URL contains the host tested next.
                        String urlMediaPro = UEMaster.getMaster(context).getEdition().getUrlMediaPro();
                        if (TextUtils.isEmpty(urlMediaPro)) urlMediaPro = urlFinal;
                        if (urlMediaPro.contains("https://playerclipslaliga.tv")) {
                            String contentID = request.getUrl().getQueryParameter("contentId");
                            String title = request.getUrl().getQueryParameter("title2");
                            String typePlayer = request.getUrl().getQueryParameter("player");
                            String transactionCode = request.getUrl().getQueryParameter("transactionCode");

                            // A start event stores the media duration in the shared field and
                            // tracks a view.
                            if (TextUtils.equals(lastPath, "start")) {
                                mMediaDuration = request.getUrl().getQueryParameter("mediaDuration");
                                if (UECoreManager.Companion.getInstance().getAnalyticInterface() != null) {
                                    UECoreManager.Companion.getInstance().getAnalyticInterface().trackVideoAction(context, "Video:View", contentID, title, "playerclipslaliga.tv", null, null, "mediaPro", false, null, urlFinal, transactionCode, null, typePlayer);
                                }
                            } else if (TextUtils.equals(lastPath, "stop")) {
                                String playhead = request.getUrl().getQueryParameter("playhead");
                                if (TextUtils.isEmpty(mMediaDuration))
                                    mMediaDuration = request.getUrl().getQueryParameter("mediaDuration");
                                // A completion is tracked only when the playhead reaches the
                                // duration, e.g. playhead 30.0 with duration 30 counts while 29.5
                                // does not. A non-numeric value throws NumberFormatException,
                                // which is caught below, and the request still proceeds.
                                if (!TextUtils.isEmpty(playhead) && !TextUtils.isEmpty(mMediaDuration) && Float.parseFloat(playhead) >= Float.parseFloat(mMediaDuration)) {
                                    if (UECoreManager.Companion.getInstance().getAnalyticInterface() != null) {
                                        UECoreManager.Companion.getInstance().getAnalyticInterface().trackVideoAction(context, "Video:Complete", contentID, title, "playerclipslaliga.tv", null, null, "mediaPro", false, null, urlFinal, transactionCode, null, typePlayer);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The event request itself loads normally; the handling above only observes
                    // it.
                    return super.shouldInterceptRequest(view, request);
                }
            });
        }
        webview.loadUrl(url);
    }

    public static WebResourceResponse createEmptyResource() {
        // An empty text body answers a blocked request, so the WebView gets a response without
        // using the network.
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }

    @Override
    public void recycleHolder() {

    }

    /**
     * Two URLs on the same host are checked and cached separately; a stored value is never null
     * because each key is put with a computed boolean.
     */
    private static boolean blockAds(String url) {
        if (!loadedUrls.containsKey(url)) {
            boolean ad = isAd(url);
            loadedUrls.put(url, ad);
            return ad;
        } else {
            return loadedUrls.get(url);
        }
    }

    /**
     * URLs that the URL class cannot parse, such as schemes without a handler, count as not ads.
     */
    private static boolean isAd(String url) {
        boolean ad = false;
        try {
            String host = getHost(url);
            ad = isAdHost(host);
        } catch (MalformedURLException e) {
            // ignore
        }
        return ad;
    }

    public static String getHost(String url) throws MalformedURLException {
        URL u = new URL(url);
        return u.getHost();
    }

    // matches the host or any of its parent domains against the ad host list
    private static boolean isAdHost(String host) {
        int index;
        // Each step drops the leftmost label while a dot remains, e.g. a.b.c checks a.b.c, then
        // b.c, then stops at c; a host without a dot never matches.
        return !TextUtils.isEmpty(host) && mAdsHosts != null && (index = host.indexOf(".")) >= 0 &&
                (mAdsHosts.contains(host) || index + 1 < host.length() && isAdHost(host.substring(index + 1)));

    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
