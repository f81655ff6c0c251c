// Stand-in for the Dailymotion ads library's keep marker (com.dailymotion.player.android.sdk.ads.utils), written from
// the first commit's uses of it.
package com.dailymotion.player.android.sdk.ads.utils

/** Marks a type that code shrinking must keep. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class KeepAnnotation
