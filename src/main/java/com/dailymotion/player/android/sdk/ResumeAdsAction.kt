/*
 * Resumes playback: while the IMA wrapper is active, it brings the ad container to the front if
 * needed and resumes it, then queues a play message for the web player.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.PlayMessage

internal class ResumeAdsAction(
    private val playerView: PlayerView,
) : () -> Unit {

    override fun invoke() {
        // Resume the ad container
        if (playerView.imaWrapper?.isActive == true) {
            playerView.imaWrapper?.apply {
                if (this.isActive) {
                    this.playerViewRef.get()?.bringAdContainerToFrontIfNeeded()
                    this.adContainerRef.get()?.resume()
                }
            }
        }
        // The play message is queued whether or not an ad was active.
        playerView.playerWebView?.apply {
            bridge.messageQueue.enqueue(PlayMessage())
        }
    }
}
