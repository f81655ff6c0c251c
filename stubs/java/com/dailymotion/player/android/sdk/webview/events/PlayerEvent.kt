// Stand-in for the Dailymotion player SDK's page events (com.dailymotion.player.android.sdk.webview.events): the base
// of the first commit's event classes, and the events with many fields that PlayerEventFactory builds by name.
package com.dailymotion.player.android.sdk.webview.events

import com.dailymotion.player.android.sdk.utils.PublicApi

/** An event that the player page sent: its raw message ([payload]) and its [name]. */
@PublicApi
abstract class PlayerEvent(val payload: String, val name: String) {

    class AdEnd(payload: String, val type: String, val position: String, val reason: String, val error: String) :
        PlayerEvent(payload, "ad_end")

    class AdLoaded(
        payload: String,
        val position: String,
        val skipOffset: Int,
        val autoplay: Boolean,
        val skippable: Boolean,
        val verificationScripts: List<VerificationScript>,
    ) : PlayerEvent(payload, "ad_loaded") {
        class VerificationScript(val resource: String, val vendor: String, val parameters: String)
    }

    class VideoChange(
        payload: String,
        val videoId: String?,
        val videoTitle: String?,
        val createdTime: Long,
        val videoOwnerId: String?,
        val videoOwnerUsername: String?,
        val videoOwnerScreenname: String?,
        val videoDuration: Long,
    ) : PlayerEvent(payload, "videochange")

    class PlaybackPermission(payload: String, val status: String, val reason: String) :
        PlayerEvent(payload, "playback_resolution")

    /** The whole state of the player, as the page reports it when asked (PlayerStateMessage). */
    class PlayerState(
        payload: String,
        val adDescription: String?,
        val adAdvertiserName: String?,
        val adCreativeAdId: String?,
        val adCreativeId: String?,
        val adEndedReason: String?,
        val adError: String?,
        val adId: String?,
        val adIsPlaying: Boolean,
        val adIsSkippable: Boolean,
        val adPosition: String?,
        val adSkipOffset: Long,
        val adTitle: String?,
        val playerAspectRatio: String?,
        val playerIsCriticalPathReady: Boolean,
        val playerIsPlaybackAllowed: Boolean,
        val playerPlaybackPermissionReason: String?,
        val playerPresentationMode: String?,
        val playerScaleMode: String?,
        val videoIsCreatedForKids: Boolean,
        val playerAreControlsEnabled: Boolean,
        val playerIsMuted: Boolean,
        val playerIsPlaying: Boolean,
        val playerIsBuffering: Boolean,
        val playerPlaybackSpeed: Long,
        val playerIsNavigationEnabled: Boolean,
        val playerIsReplayScreen: Boolean,
        val videoIsPasswordRequired: Boolean,
        val playerIsStartScreen: Boolean,
        val playerIsAlertDialogDisplayed: Boolean,
        val playerPrevVideo: String?,
        val playerNextVideo: String?,
        val videoOwnerId: String?,
        val videoOwnerUsername: String?,
        val videoOwnerScreenname: String?,
        val videoQualitiesList: List<String>?,
        val videoQuality: String?,
        val videoSubtitlesList: List<String>?,
        val videoSubtitles: String?,
        val videoId: String?,
        val videoTitle: String?,
        val videoCreatedTime: Double,
        val playerVolume: Double,
        val adTime: Double,
        val adDuration: Double,
        val videoTime: Double,
        val videoDuration: Double,
        val playerError: Error?,
        val adCompanion: AdCompanion?,
        val videoStreamUrl: String,
        val videoPosters: Map<Int, String>?,
    ) : PlayerEvent(payload, "playerstate") {
        class Error(val title: String?, val message: String?)

        class AdCompanion(
            val id: String?,
            val adId: String?,
            val sequence: String?,
            val apiFramework: String?,
            val type: String?,
            val adCompanionRequired: Boolean,
        )
    }
}
