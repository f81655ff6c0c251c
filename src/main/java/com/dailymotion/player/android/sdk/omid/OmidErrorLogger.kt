/*
 * Receives errors reported by OmidManager and writes each one to the SDK Logger as one multi-line
 * text block.
 */
package com.dailymotion.player.android.sdk.omid

import com.dailymotion.player.android.sdk.ads.omid.OmidManager
import com.dailymotion.player.android.sdk.Logger

/**
 * [OmidErrorLogger] is [OmidManager.OmidErrorListener]'s implementation to log OMID's errors.
 */
internal class OmidErrorLogger : OmidManager.OmidErrorListener {
    override fun onOmidError(error: String, exception: Exception, debug: String?) {
        // Only the exception's localized message is written, not its stack trace, and a null debug
        // value prints as the text null.
        Logger.log(
            "==> Omid error: { " +
                "error=$error\n" +
                "  exception=${exception.localizedMessage}\n" +
                "  debug=$debug\n" +
                "}"
        )
    }
}
