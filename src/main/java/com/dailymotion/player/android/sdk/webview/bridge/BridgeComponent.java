/*
 * Abstract base whose int constructor ignores its argument and delegates to the no-argument one.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public abstract class BridgeComponent {
    public BridgeComponent(int i) {
        this();
    }

    public BridgeComponent() {}
}
