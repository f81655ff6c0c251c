// Stand-in for the IAB Open Measurement SDK build for Dailymotion (com.iab.omid.library.dailymotion), written from its
// callers in this app under the names that they use. It measures nothing and sends nothing over the network.
package com.iab.omid.library.dailymotion.adsession;

import android.webkit.WebView;

/** An ad session, measured in the web view of its publisher. */
public final class a {
    public final SessionPublisher e_2;

    public a(WebView webView) {
        e_2 = new SessionPublisher(webView);
    }
}
