// Stand-in for the Dailymotion player SDK's entry point (com.dailymotion.player.android.sdk.Dailymotion), written from
// its caller in the app (DailymotionViewHolder). It builds the player page's address; nothing here serves that page.
package com.dailymotion.player.android.sdk

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.dailymotion.player.android.sdk.listeners.AdListener
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.listeners.VideoListener
import com.dailymotion.player.android.sdk.utils.PublicApi
import com.dailymotion.player.android.sdk.webview.AndroidAppType
import com.dailymotion.player.android.sdk.webview.AndroidTabletAppType
import com.dailymotion.player.android.sdk.webview.error.PlayerError

@PublicApi
object Dailymotion {

    private const val PLAYER_PAGE = "https://geo.dailymotion.com/player/"

    /**
     * Makes a [PlayerView] whose web view loads the player page of [playerId] for the video (or playlist) and
     * parameters given, and hands it to [playerSetupListener] on the main thread. Without a player id there is no
     * page to load: the setup fails.
     */
    @JvmStatic
    fun createPlayer(
        context: Context,
        playerId: String,
        videoId: String? = null,
        playlistId: String? = null,
        playerParameters: PlayerParameters = PlayerParameters(),
        playerListener: PlayerListener? = null,
        videoListener: VideoListener? = null,
        adListener: AdListener? = null,
        playerSetupListener: PlayerSetupListener,
    ) {
        val mainHandler = Handler(Looper.getMainLooper())
        if (playerId.isBlank()) {
            val error = PlayerError("invalid_player_id", "No player", "A player id is needed to load the player page.")
            mainHandler.post { playerSetupListener.onPlayerSetupFailed(error) }
            return
        }
        val playerView = PlayerView(context, playerListener, videoListener, adListener, playerParameters.mute)
        playerView.playerWebView?.loadUrl(playerUrl(context, playerId, videoId, playlistId, playerParameters))
        mainHandler.post { playerSetupListener.onPlayerSetupSuccess(playerView) }
    }

    private fun playerUrl(
        context: Context,
        playerId: String,
        videoId: String?,
        playlistId: String?,
        parameters: PlayerParameters,
    ): String {
        val tablet = context.resources.configuration.smallestScreenWidthDp >= 600
        val builder = Uri.parse("$PLAYER_PAGE$playerId.html").buildUpon()
        if (!videoId.isNullOrEmpty()) builder.appendQueryParameter("video", videoId)
        if (!playlistId.isNullOrEmpty()) builder.appendQueryParameter("playlist", playlistId)
        builder.appendQueryParameter("mute", parameters.mute.toString())
        builder.appendQueryParameter(
            "app",
            if (tablet) AndroidTabletAppType.ANDROID_TABLET_APP.name else AndroidAppType.ANDROID_APP.name,
        )
        parameters.customConfig.forEach { (key, value) -> builder.appendQueryParameter("customConfig[$key]", value) }
        return builder.build().toString()
    }

    @PublicApi
    interface PlayerSetupListener {
        fun onPlayerSetupSuccess(player: PlayerView)
        fun onPlayerSetupFailed(error: PlayerError)
    }
}
