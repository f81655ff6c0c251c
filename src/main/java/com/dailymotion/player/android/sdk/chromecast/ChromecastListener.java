/*
 * Marker interface that declares no methods.
 */
package com.dailymotion.player.android.sdk.chromecast;

public interface ChromecastListener {}
