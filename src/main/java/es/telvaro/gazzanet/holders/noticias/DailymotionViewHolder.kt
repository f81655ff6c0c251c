/*
 * Binds a list cell to a Dailymotion player and keeps that player's lifecycle and playback
 * bookkeeping in one holder. Binding creates the player lazily, only once the cell is visible,
 * while a progress view, an error view and a reload button cover setup and a 10-second watchdog.
 * Player, video and ad callbacks update shared fields that estimate the playback position from
 * wall-clock time. switchFullscreen moves the same player view between the inline container and a
 * fullscreen container supplied by the host.
 */
package es.telvaro.gazzanet.holders.noticias

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment

import com.dailymotion.player.android.sdk.Dailymotion
import com.dailymotion.player.android.sdk.PlayerParameters
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.listeners.AdListener
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.listeners.VideoListener
import com.dailymotion.player.android.sdk.webview.error.PlayerError
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecoreeditorial.datatype.DailymotionMultimedia
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DailymotionCellViewHolder

import es.telvaro.gazzanet.R
import es.telvaro.gazzanet.interfaces.DailymotionVideoListener
import es.telvaro.gazzanet.interfaces.ToggleStatusBarListener
import es.telvaro.gazzanet.interfaces.VideoFullscreenListener
import es.telvaro.gazzanet.utils.VideoUtils

import java.util.Calendar

import kotlin.jvm.JvmStatic

/**
 * isFullscreen starts from the factory choice and is flipped by every switchFullscreen call;
 * isViewVisible is overwritten on each bind and gates both player creation and autoplay.
 */
class DailymotionViewHolder(
    itemView: View?,
    val autoplay: Boolean,
    private var isFullscreen: Boolean,
    private var isViewVisible: Boolean
) : DailymotionCellViewHolder(itemView, isViewVisible) {

    /**
     * These views come from whichever layout the factory inflated and stay null when itemView is
     * null or the layout lacks the id, so every use goes through a safe call.
     */
    private var progressView: View? = itemView?.findViewById(R.id.dailymotion_progress)
    private var reloadBtn: View? = itemView?.findViewById(R.id.dailymotion_reload)
    private var errorContainer: View? = itemView?.findViewById(R.id.error_message_layout)
    private var container: ViewGroup? = itemView?.findViewById(R.id.dailymotion_container)
    private var mainContainer: FrameLayout? = itemView?.findViewById(R.id.frame_layout_container)
    /**
     * Set only in onPlayerSetupSuccess, so it stays null until setup succeeds; the watchdog treats
     * null as a failed setup.
     */
    private var playerView: PlayerView? = null

    /**
     * Holds the handler carrying the setup watchdog; each createPlayer call replaces it with a new
     * one.
     */
    private var mHandler: Handler? = null

    /**
     * Set by play and start events, cleared by pause and end; seek and switchFullscreen read it to
     * decide whether to restart the clock or resume playback.
     */
    private var mIsPlaying: Boolean = false
    private var mAdsDuration: Long? = null
    private var mMuted: Boolean = false
    private var mPosition: Long = 0
    /**
     * Content duration in milliseconds; sendVideoView does nothing while it is null.
     */
    private var mDuration: Long? = null
    private var startTracked: Boolean = false
    private var trackStopped: Boolean = false
    private var completeTracked: Boolean = false
    private var startAdsTracked: Boolean = false
    /**
     * Wall-clock time when the current play stretch began; 0 means no stretch is running and
     * nothing is added to the position.
     */
    private var lastStartTimeInMillis: Long = 0
    private var adsShowed: Boolean = false
    /**
     * Estimated position in milliseconds, built from seek targets plus the elapsed wall-clock time
     * between play and pause.
     */
    private var mSimulatedPosition: Long = 0
    private var section: String = ""
    private var subsection: String = ""
    private var mAdType: String = ""
    private var mToggleStatusBarListener: ToggleStatusBarListener? = null
    private var mFullscreenContainer: ViewGroup? = null
    /**
     * Lets the watchdog retry setup once per holder; after that, a timeout shows the error view
     * instead of retrying.
     */
    private var retriedPlayerCreation = false
    /**
     * Set as soon as the create request is sent, not when setup succeeds, so later binds never
     * start a second player even after a failure; only the reload button and the watchdog can
     * recreate it.
     */
    private var isPlayerLoaded = false

    /**
     * Forwards with no DailymotionVideoListener, so fullscreen switches from this path never call
     * setCurrentFullscreenDailymotion.
     */
    fun onBindViewHolder(activity: Activity?, item: DailymotionMultimedia, multimediaVideo: MultimediaVideo?, sectionId: String?, listener: VideoFullscreenListener?,
    listenerToggleStatusBar: ToggleStatusBarListener?, isViewVisible: Boolean) {
        onBindViewHolder(activity, item, multimediaVideo, sectionId, listener, null, listenerToggleStatusBar, isViewVisible)
    }

    /**
     * A null activity returns before any state changes. Otherwise: not loaded and not visible
     * hides the cell; already loaded just shows it again; not loaded and visible creates the
     * player. For example, binding the same cell twice while visible creates the player only on
     * the first bind.
     */
    fun onBindViewHolder(activity: Activity?, item: DailymotionMultimedia, multimediaVideo: MultimediaVideo?, sectionId: String?, listener: VideoFullscreenListener?,
    listenerDailymotion: DailymotionVideoListener?, listenerToggleStatusBar: ToggleStatusBarListener?, isViewVisible: Boolean) {
        if (activity == null) { return }
        // Without a listener the fullscreen container stays as it was, and when it is null
        // switchFullscreen falls back to a back press on exit.
        listener?.let { mFullscreenContainer = it.getFullscreenContainer() }
        this.isViewVisible = isViewVisible
        this.mToggleStatusBarListener = listenerToggleStatusBar
        Log.d(TAG, "onBindViewHolder: ${item.videoId}")

        if (!isPlayerLoaded && !isViewVisible) {
            mainContainer?.visibility = View.GONE
            return
        } else {
            mainContainer?.visibility = View.VISIBLE
        }
        if(!isPlayerLoaded && isViewVisible) {
            createPlayer(item, multimediaVideo, activity, listenerDailymotion)
        }
    }

    /**
     * Entered from bind, the reload button and the watchdog; each entry resets the progress and
     * error views and sends a new create request with the same arguments.
     */
    private fun createPlayer(videoMetadata: DailymotionMultimedia, multimediaVideo: MultimediaVideo?, activity: Activity, listenerDailymotionVideo: DailymotionVideoListener?) {
        progressView?.visibility = View.VISIBLE
        errorContainer?.visibility = View.GONE

        // Ad settings come from the shared DFP structure container, and each one falls back to a
        // fixed value when the config or that field is null.
        val dynamiciu = UEDFPStructureContainer.getInstance().getVideoAdsDailymotion()?.dynamiciu ?: "YOUR_AD_UNIT_PATH"
        val keyvalues = UEDFPStructureContainer.getInstance().getVideoAdsDailymotion()?.keyvalues ?: "gestione_APP=true&tipo_video=pagina_video&tipo_pagina=video&video_autoplay=true&sito_device_tipo=sportsite_APP_pagina_video"
        val otherparams = UEDFPStructureContainer.getInstance().getVideoAdsDailymotion()?.otherparams ?: "output=vast&unviewed_position_start=1&ad_rule=0"

        val additionalParameters = mapOf("dynamiciu" to dynamiciu, "keyvalues" to keyvalues, "otherparams" to otherparams,
            "descriptionurl" to (multimediaVideo?.externalUrl ?: "https://www.sportsite.example"), "plcmt" to "1" )
        // The player is always requested muted.
        val playerParameters = PlayerParameters(additionalParameters, mute = true)
        // Reload reruns the whole setup but leaves retriedPlayerCreation as it is, so after one
        // automatic retry a later timeout shows the error view again.
        reloadBtn?.setOnClickListener { createPlayer(videoMetadata, multimediaVideo,activity, listenerDailymotionVideo) }

        // Retries the setup once if the player isn't ready in time, then shows the error view
        mHandler = Handler(Looper.getMainLooper())
        // Trace: the first timeout with no success retries setup and arms a new 10-second timer;
        // if that one also expires, the error view replaces the spinner when the spinner is still
        // showing or no player view exists.
        mHandler?.postDelayed({
            if (!retriedPlayerCreation) {
                retriedPlayerCreation = true
                createPlayer(videoMetadata, multimediaVideo, activity, listenerDailymotionVideo)
            } else if (progressView?.visibility == View.VISIBLE || playerView == null) {
                progressView?.visibility = View.GONE
                errorContainer?.visibility = View.VISIBLE
            }
        }, 10000)

        // No playlist is passed, so only the single video is loaded.
        createDailymotionPlayer(context, "YOUR_PLAYER_ID", videoMetadata.videoId, null, playerParameters, object : Dailymotion.PlayerSetupListener {
            override fun onPlayerSetupSuccess(player: PlayerView) {
                playerView = player
                loadPlayer(activity)
                Log.d(TAG, "onPlayerSetupSuccess")
                // Success cancels the callbacks still pending on the current handler, so the
                // watchdog does not fire after the player is shown.
                mHandler?.removeCallbacksAndMessages(null)
            }

            override fun onPlayerSetupFailed(error: PlayerError) {
                Log.d(TAG, "onPlayerSetupFailed: ${error.message}" )
                progressView?.visibility = View.GONE
                errorContainer?.visibility = View.VISIBLE
            }
        }, object : VideoListener {
            override fun onVideoPlay(playerView: PlayerView) {
                super.onVideoPlay(playerView)
                Log.d(TAG, "onVideoPlay" )
                mIsPlaying = true
                // Resuming copies the accumulated position; sendVideoView then starts a new clock
                // stretch if none is running.
                mPosition = mSimulatedPosition
                sendVideoView(multimediaVideo, videoMetadata)
            }

            override fun onVideoPause(playerView: PlayerView) {
                super.onVideoPause(playerView)
                mIsPlaying = false
                Log.d(TAG, "onVideoPause" )
                // Folds the finished stretch into the position: at 5000 ms, with play started 3000
                // ms ago, the position becomes 8000. Zeroing the start time below stops the next
                // calculation from counting the paused time.
                mPosition = calculateSimulatedPosition()
                if (mPosition != -1L) {
                    if (!trackStopped) {
                        trackStopped = true
                    }
                }
                lastStartTimeInMillis = 0
            }

            override fun onVideoEnd(playerView: PlayerView) {
                super.onVideoEnd(playerView)
                mIsPlaying = false
                Log.d(TAG, "onVideoEnd" )
                // Clearing the duration makes a replay wait for a new duration event before
                // sendVideoView acts again.
                if (startTracked) {
                    startTracked = false
                    mDuration = null
                }
                if (!completeTracked) {
                    completeTracked = true
                }
                lastStartTimeInMillis = 0
            }

            override fun onVideoDurationChange(playerEvent: PlayerView, duration: Long) {
                super.onVideoDurationChange(playerEvent, duration)
                Log.d(TAG, "onVideoDurationChange - duration: $duration" )
                // Duration arrives in seconds and is stored in milliseconds, so 95 becomes 95000
                // before the view is tracked.
                if (duration > 0 && (mDuration == null || mDuration != duration)) {
                    mDuration = duration * 1000
                    sendVideoView(multimediaVideo, videoMetadata)
                }
            }

            override fun onVideoSeekEnd(playerView: PlayerView, time: Long) {
                super.onVideoSeekEnd(playerView, time)
                // The seek target is in seconds; the clock restarts from now only while playing,
                // so a seek during pause adds no time.
                mSimulatedPosition = time * 1000
                lastStartTimeInMillis =
                    if (mIsPlaying) Calendar.getInstance().timeInMillis else 0
            }

            override fun onVideoStart(playerView: PlayerView) {
                super.onVideoStart(playerView)
                Log.d(TAG, "onVideoStart" )
                mIsPlaying = true
                // A fresh start resets the estimated position to zero.
                mSimulatedPosition = 0
                sendVideoView(multimediaVideo, videoMetadata)
            }
        },
            object : PlayerListener {
                override fun onPlayerEnd(playerView: PlayerView) {
                    Log.d(TAG, "onPlayerEnd" )
                }

                override fun onPlayerStart(playerView: PlayerView) {
                    Log.d(TAG, "onPlayerStart" )
                }

                override fun onPlayerError(playerView: PlayerView, error: PlayerError) {
                    super.onPlayerError(playerView, error)
                    Log.d(TAG, "onPlayerError ${error.message}" )
                }

                // Both the request and the exit call the same toggle, so each event flips the
                // fullscreen state once.
                override fun onFullscreenRequested(playerDialogFragment: DialogFragment) {
                    switchFullscreen(activity, listenerDailymotionVideo)
                }

                override fun onFullscreenExit(playerView: PlayerView) {
                    super.onFullscreenExit(playerView)
                    switchFullscreen(activity, listenerDailymotionVideo)
                }
            }, object : AdListener {
                override fun onAdEnd(playerView: PlayerView, adEnd: PlayerEvent.AdEnd) {
                    super.onAdEnd(playerView, adEnd)
                    Log.d(TAG, "onAdEnd" )
                    // Clearing the start time lets the next content play start its own clock
                    // stretch instead of counting ad time.
                    startAdsTracked = false
                    adsShowed = true
                    mAdsDuration = null
                    lastStartTimeInMillis = 0
                }

                override fun onAdPause(playerView: PlayerView) {
                    super.onAdPause(playerView)
                    Log.d(TAG, "onAdPause" )
                    // Adds the elapsed time since the last start stamp to the estimated position;
                    // the return value is not used.
                    calculateSimulatedPosition()
                    lastStartTimeInMillis = 0
                }

                override fun onAdPlay(playerView: PlayerView) {
                    super.onAdPlay(playerView)
                    Log.d(TAG, "onAdPlay" )
                    sendVideoViewForAdv(multimediaVideo, videoMetadata)
                }

                override fun onAdDurationChange(playerView: PlayerView, duration: Long) {
                    super.onAdDurationChange(playerView, duration)
                    Log.d(TAG, "onAdDurationChange - duration: $duration" )
                    // Ad duration is converted from seconds to milliseconds in the same way as the
                    // content duration.
                    if (duration > 0 && (mAdsDuration == null || mAdsDuration != duration)) {
                        mAdsDuration = duration * 1000
                        sendVideoViewForAdv(multimediaVideo, videoMetadata)
                    }
                }

                override fun onAdStart(playerView: PlayerView, type: String, position: String) {
                    super.onAdStart(playerView, type, position)
                    Log.d(TAG, "onAdStart" )
                    mAdType = type
                    sendVideoViewForAdv(multimediaVideo, videoMetadata)
                }
            })

        // When the holder was created in fullscreen mode, the player view held at this point, if
        // any, is told about the fullscreen state.
        if (isFullscreen) { playerView?.notifyFullscreenChanged() }
    }

    /**
     * Logs the request, marking a retry, then hands the listeners to Dailymotion.createPlayer in
     * the order that call expects.
     */
    private fun createDailymotionPlayer(context: Context, playerId: String, videoId: String?, playlistId: String?, playerParameters: PlayerParameters,
    playerSetupListener: Dailymotion.PlayerSetupListener, videoListener: VideoListener, playerListener: PlayerListener, adListener: AdListener) {
        val retryText = if (retriedPlayerCreation) " - retrying" else ""
        if (playlistId?.isNotEmpty() == true) {
            Log.d(TAG, "createPlayer: $videoId (playlist: $playlistId) $retryText" )
        } else {
            Log.d(TAG, "createPlayer: $videoId $retryText" )
        }

        Dailymotion.createPlayer(context, playerId, videoId, playlistId, playerParameters, playerListener, videoListener, adListener, playerSetupListener)
        isPlayerLoaded = true
    }

    /**
     * Acts only once the ad duration is known, and always restamps the start time, unlike
     * sendVideoView.
     */
    private fun sendVideoViewForAdv(multimediaVideo: MultimediaVideo?, videoMetadata: DailymotionMultimedia) {
        mAdsDuration?.let {
            startAdsTracked = true
            lastStartTimeInMillis = Calendar.getInstance().timeInMillis
            Log.d(TAG, "track VideoView for Ads called with: duration = [$it]" )
        }
    }

    /**
     * Acts only once the content duration is known. The start time is stamped only when no stretch
     * is running, so repeated calls during one stretch do not drop elapsed time.
     */
    private fun sendVideoView(multimediaVideo: MultimediaVideo?, videoMetadata: DailymotionMultimedia) {
        mDuration?.let {
            if (lastStartTimeInMillis == 0L) {
                lastStartTimeInMillis = Calendar.getInstance().timeInMillis
            }
            trackStopped = false

            // The start flag is set only when full metadata was bound.
            if (!startTracked && multimediaVideo != null) {
                startTracked = true
            }
            Log.d(TAG, "track VideoView called with: duration = [$it]" )
        }
    }

    /**
     * With a fullscreen container, the player view is reparented between it and the inline
     * container; without one, leaving fullscreen triggers a back press on the activity.
     */
    fun switchFullscreen(activity: Activity?, listenerDailymotion: DailymotionVideoListener?) {
        isFullscreen = !isFullscreen
        playerView?.notifyFullscreenChanged()

        if (mFullscreenContainer != null) {
            // An empty click listener makes the container clickable, so taps land on it and not on
            // the views underneath.
            mFullscreenContainer?.setOnClickListener {  }
            // Captured before reparenting so the player can be resumed afterwards if it was
            // playing.
            val isPlaying = mIsPlaying
            if (isFullscreen) {
                container?.removeAllViews()
                listenerDailymotion?.setCurrentFullscreenDailymotion(this)

                // A view can have only one parent and addView throws if it already has one, so it
                // is detached first in both directions.
                if (playerView?.parent is ViewGroup) {
                    (playerView?.parent as ViewGroup).removeView(playerView)
                }
                mFullscreenContainer?.addView(playerView)
                mFullscreenContainer?.visibility = View.VISIBLE
            } else {
                mFullscreenContainer?.removeAllViews()
                if (playerView?.parent is ViewGroup) {
                    (playerView?.parent as ViewGroup).removeView(playerView)
                }
                container?.addView(playerView)
                mFullscreenContainer?.visibility = View.GONE
            }

            if (isPlaying) {
                // Resumes playback 800 ms after the move; Looper.myLooper() must be non-null, so
                // this has to run on a thread with a looper.
                Handler(Looper.myLooper()!!).postDelayed({
                    if (context != null) {
                        playerView?.play()
                    }
                }, 800)
            }

            // Hides or shows the status bar to match the new mode.
            mToggleStatusBarListener?.toggleStatusBar(isFullscreen, false)
            playerView?.let { player ->
                if (isFullscreen) {
                    // Fullscreen resizes for the current screen, while leaving fullscreen resizes
                    // for portrait orientation.
                    VideoUtils.resizeView(activity, player)
                } else if (!isFullscreen) {
                    VideoUtils.resizeViewOrientation(activity, player, Configuration.ORIENTATION_PORTRAIT)
                }
            }
        } else {
            if (!isFullscreen) { activity?.onBackPressed() }
        }
    }

    /**
     * Called once setup succeeds: it hides the spinner, places the player in the inline container
     * under a fixed id and sizes it.
     */
    private fun loadPlayer(activity: Activity?) {
        progressView?.visibility = View.GONE
        container?.removeAllViews()
        playerView?.also { it.id = R.id.dm_player_web_view }
        container?.addView(playerView)
        playerView?.let { VideoUtils.resizeView(activity, it) }

        // Autoplay needs both the constructor flag and current visibility.
        if (autoplay && isViewVisible) {
            playerView?.play()
        }
    }

    /**
     * Adds the time since the last start stamp but leaves the stamp as it is, so callers zero it
     * afterwards; with no stamp, the position is returned unchanged.
     */
    private fun calculateSimulatedPosition() : Long {
        if (lastStartTimeInMillis != 0L) {
            mSimulatedPosition += Calendar.getInstance().timeInMillis - lastStartTimeInMillis
        }
        return mSimulatedPosition
    }

    /**
     * Recycling releases nothing, so the player and its state stay with the holder.
     */
    override fun recycleHolder() {}

    override fun hasToPreload(): Boolean {
        return false
    }

    /**
     * Factories inflate the cell layout and build the holder; the three-argument form always
     * starts inline.
     */
    companion object {
        const val TAG = "DailymotionViewHolder"
        const val KEY_PLAYER_DAILYMOTION_ID = "playerId_dailymotion"
        const val KEY_DAILYMOTION_MIGRATION_URL = "url_migration_dailymotion"

        @JvmStatic
        fun onCreateViewHolder(viewGroup: ViewGroup, autoplay: Boolean, isViewVisible: Boolean): DailymotionViewHolder {
            return onCreateViewHolder(viewGroup, autoplay, false, isViewVisible)
        }

        @JvmStatic
        fun onCreateViewHolder(viewGroup: ViewGroup, autoplay: Boolean, fullscreen: Boolean, isViewVisible: Boolean): DailymotionViewHolder {
            // The fullscreen flag picks the layout and also becomes the holder's initial
            // isFullscreen state.
            val v = LayoutInflater.from(viewGroup.context)
                .inflate(if (fullscreen) R.layout.ue_cell_dailymotion_fullscreen else
                R.layout.ue_cell_dailymotion_native, viewGroup, false)
            return DailymotionViewHolder(v, autoplay, fullscreen, isViewVisible)
        }
    }
}
