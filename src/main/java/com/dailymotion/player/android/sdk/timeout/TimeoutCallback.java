/*
 * Marker interface with no methods, implemented by the timeout tracker.
 */
package com.dailymotion.player.android.sdk.timeout;

public interface TimeoutCallback {}
