/*
 * Mutes or unmutes playback when invoked; the muted flag picks the branch. Each branch first mutes
 * or unmutes the ad container, but only while the IMA wrapper reports active. It then queues a
 * mute or unmute message on the web view bridge, whether or not an ad was active.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.MuteMessage
import com.dailymotion.player.android.sdk.webview.bridge.UnmuteMessage

internal class MuteAction(
    private val playerView: PlayerView,
    private val muted: Boolean,
) : () -> Unit {

    override fun invoke() {
        if (muted) {
            if (playerView.imaWrapper?.isActive == true) {
                playerView.imaWrapper?.apply {
                    if (this.isActive) {
                        this.adContainerRef.get()?.mute()
                    }
                }
            }
            playerView.playerWebView?.bridge?.messageQueue?.enqueue(MuteMessage())
        } else {
            if (playerView.imaWrapper?.isActive == true) {
                playerView.imaWrapper?.apply {
                    if (this.isActive) {
                        this.adContainerRef.get()?.unMute()
                    }
                }
            }
            playerView.playerWebView?.bridge?.messageQueue?.enqueue(UnmuteMessage())
        }
    }
}
