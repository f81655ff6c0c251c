/*
 * Plays IMA ad video like a plain VideoView and, on every size change, writes the new and previous
 * width and height to AdsLogger as info lines.
 */
package com.dailymotion.player.android.sdk.ads.ima

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView
import com.dailymotion.player.android.sdk.ads.AdsLogger
import com.dailymotion.player.android.sdk.ads.utils.KeepAnnotation

/**
 * A [VideoView] for IMA ad playback that logs its size changes.
 */
@KeepAnnotation
class DmImaVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : VideoView(context, attrs) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Calling super first keeps the standard VideoView resize handling ahead of the logging.
        super.onSizeChanged(w, h, oldw, oldh)
        AdsLogger.logInfo("==> DmImaVideoView size changed: {")
        AdsLogger.logInfo("==>\t w=$w")
        AdsLogger.logInfo("==>\t h=$h")
        AdsLogger.logInfo("==>\t oldw=$oldw")
        AdsLogger.logInfo("==>\t oldh=$oldh")
        AdsLogger.logInfo("==> }")
    }
}
