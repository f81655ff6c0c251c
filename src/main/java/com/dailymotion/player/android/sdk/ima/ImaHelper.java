/*
 * Empty final class with no fields, constructors or methods.
 */
package com.dailymotion.player.android.sdk.ima;

public final class ImaHelper {}
