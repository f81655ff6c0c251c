/*
 * Callback interface for playback events of the current video: play state, buffering, seeking,
 * time, duration, qualities and subtitles. All fifteen methods have empty default bodies, so an
 * implementer overrides only the events it needs.
 */
package com.dailymotion.player.android.sdk.listeners

import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.utils.PublicApi

@PublicApi
interface VideoListener {
    fun onVideoStart(playerView: PlayerView) {}
    fun onVideoPlay(playerView: PlayerView) {}
    fun onVideoPlaying(playerView: PlayerView) {}
    fun onVideoPause(playerView: PlayerView) {}
    fun onVideoEnd(playerView: PlayerView) {}
    /**
     * The first parameter is named playerEvent but is still the PlayerView, as in
     * onVideoDurationChange.
     */
    fun onVideoProgress(playerEvent: PlayerView, time: Long) {}
    fun onVideoBuffering(playerView: PlayerView) {}
    fun onVideoSeekStart(playerView: PlayerView, time: Long) {}
    fun onVideoSeekEnd(playerView: PlayerView, time: Long) {}
    /**
     * Qualities and subtitles arrive as plain string lists, and a change reports one of those
     * strings.
     */
    fun onVideoQualitiesReady(playerView: PlayerView, qualityList: List<String>) {}
    fun onVideoQualityChange(playerView: PlayerView, quality: String) {}
    fun onVideoSubtitlesReady(playerView: PlayerView, subtitleList: List<String>) {}
    fun onVideoSubtitlesChange(playerView: PlayerView, subtitle: String) {}
    fun onVideoDurationChange(playerEvent: PlayerView, duration: Long) {}
    fun onVideoTimeChange(playerView: PlayerView, time: Long) {}
}
