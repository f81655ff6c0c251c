/*
 * Marker interface that declares no methods.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public interface BridgeCallback {}
