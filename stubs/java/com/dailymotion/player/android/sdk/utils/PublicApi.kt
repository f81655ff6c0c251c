// Stand-in for the Dailymotion player SDK's marker of its public API (com.dailymotion.player.android.sdk.utils),
// written from the first commit's uses of it.
package com.dailymotion.player.android.sdk.utils

/** Marks a type that the SDK offers to apps. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class PublicApi
