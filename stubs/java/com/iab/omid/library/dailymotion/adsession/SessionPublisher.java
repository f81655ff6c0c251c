// Stand-in for the IAB Open Measurement SDK build for Dailymotion (com.iab.omid.library.dailymotion), written from its
// callers in this app under the names that they use. It measures nothing and sends nothing over the network.
package com.iab.omid.library.dailymotion.adsession;

import android.webkit.WebView;

import com.iab.omid.library.dailymotion.b.e;

import java.lang.ref.WeakReference;

/** Publishes the events of an ad session into its measurement web view. */
public final class SessionPublisher {
    public final WeakReference<WebView> a_6;

    SessionPublisher(WebView webView) {
        a_6 = new WeakReference<>(webView);
    }

    /** Publishes a media event that carries no data. */
    public void a(String event) {
        e.a(a_6.get(), "publishMediaEvent", event);
    }
}
