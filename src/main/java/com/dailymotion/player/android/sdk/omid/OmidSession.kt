/*
 * Registers an OmidErrorLogger with the OmidManager at construction, and only when enabled is
 * true.
 */
package com.dailymotion.player.android.sdk.omid

import com.dailymotion.player.android.sdk.ads.omid.OmidManager

internal class OmidSession(
    private val enabled: Boolean,
    private val omidManager: OmidManager
) {

    init {
        if (enabled) {
            omidManager.setErrorListener(OmidErrorLogger())
        }
    }
}
