/*
 * Names the logging levels kept in AdsLogger's enabled set; the shown logging checks only None,
 * All and Error, and None overrides the others.
 */
package com.dailymotion.player.android.sdk.ads

import com.dailymotion.player.android.sdk.ads.utils.KeepAnnotation

/**
 * Logging level.
 */
@KeepAnnotation
sealed class LogLevel {

    @KeepAnnotation
    object All : LogLevel()

    @KeepAnnotation
    object None : LogLevel()

    @KeepAnnotation
    object Info : LogLevel()

    @KeepAnnotation
    object Warning : LogLevel()

    @KeepAnnotation
    object Error : LogLevel()

    @KeepAnnotation
    object Debug : LogLevel()
}
