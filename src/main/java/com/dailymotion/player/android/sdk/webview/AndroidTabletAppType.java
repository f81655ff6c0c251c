/*
 * Holds one shared tablet instance. The 0 passed up is discarded by the base constructor, which
 * keeps only the name.
 */
package com.dailymotion.player.android.sdk.webview;

/**
 * Android tablet app type (`"AndroidTabletApp"`).
 */
public final class AndroidTabletAppType extends WebViewAppType {
    public static final AndroidTabletAppType ANDROID_TABLET_APP = new AndroidTabletAppType();

    public AndroidTabletAppType() {
        super("AndroidTabletApp", 0);
    }
}
