/*
 * Empty final class with no fields, constructors or methods.
 */
package com.dailymotion.player.android.sdk.ads.ima;

public final class AdPlaceholderA {}
