package com.dailymotion.player.android.sdk.webview;

/**
 * App-type markers identified by their name.
 * Values include `AndroidAppType.ANDROID_APP`.
 */
public abstract class WebViewAppType {
    public final String name;

    public WebViewAppType(String name, int i) {
        // The int is discarded, so this matches the name-only constructor.
        this(name);
    }

    public WebViewAppType(String name) {
        this.name = name;
    }

}
