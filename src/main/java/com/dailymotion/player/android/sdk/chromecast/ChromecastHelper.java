/*
 * Empty final class with no fields, constructors or methods.
 */
package com.dailymotion.player.android.sdk.chromecast;

public final class ChromecastHelper {}
