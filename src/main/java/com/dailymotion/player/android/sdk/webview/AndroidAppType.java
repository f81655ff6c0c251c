package com.dailymotion.player.android.sdk.webview;

/**
 * Mobile phone Android app type (`"AndroidApp"`).
 */
public final class AndroidAppType extends WebViewAppType {
    public static final AndroidAppType ANDROID_APP = new AndroidAppType();

    public AndroidAppType() {
        // WebViewAppType discards the 0 and keeps only the name.
        super("AndroidApp", 0);
    }
}
