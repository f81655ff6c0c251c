// Stand-in for the IAB Open Measurement SDK build for Dailymotion (com.iab.omid.library.dailymotion), written from its
// callers in this app under the names that they use. It measures nothing and sends nothing over the network.
package com.iab.omid.library.dailymotion.b;

import android.webkit.WebView;

import org.json.JSONObject;

/** Calls the OMID bridge's functions in a measurement web view. */
public final class e {
    private e() {
    }

    public static void a(WebView webView, String method, Object... args) {
        if (webView == null) {
            return;
        }
        StringBuilder call = new StringBuilder("if(window.omidBridge!==undefined){omidBridge.").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                call.append(',');
            }
            call.append(args[i] instanceof JSONObject ? args[i].toString() : JSONObject.quote(String.valueOf(args[i])));
        }
        webView.evaluateJavascript(call.append(")}").toString(), null);
    }
}
