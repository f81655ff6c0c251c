/*
 * Plays one Dailymotion video full screen. onCreate reads the video id, title, tags, categories,
 * news URL and section id from the intent extras. It builds DailymotionMultimedia and
 * MultimediaVideo objects, binds them through a DailymotionViewHolder, and adds the holder's view
 * to the embedded container. The action bar and system bars are driven by a main-thread Handler
 * and the shared isFullscreen flag: tapping the main container runs toggle(), and both show() and
 * hide() post hidePart2Runnable so the bars are removed again after a delay. Orientation changes
 * resize the player through VideoUtils, and onDestroy destroys it.
 */
package es.telvaro.gazzanet.activities

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout

import com.dailymotion.player.android.sdk.PlayerView
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecoreeditorial.datatype.DailymotionMultimedia

import es.telvaro.gazzanet.R
import es.telvaro.gazzanet.holders.noticias.DailymotionViewHolder
import es.telvaro.gazzanet.interfaces.VideoFullscreenListener
import es.telvaro.gazzanet.utils.VideoUtils

@SuppressLint("InlinedApi")
class DailymotionFullscreenActivity : BaseActivity(), VideoFullscreenListener {
    override fun getMainLayout(): Int = R.layout.activity_dailymotion_fullscreen


    /**
     * Bound to the looper of the thread that constructs the activity; myLooper()!! would throw on
     * a thread without one.
     */
    private val hideHandler = Handler(Looper.myLooper()!!)
    private lateinit var fullscreenContentFullscreen: FrameLayout
    private lateinit var fullscreenContentEmbedded: FrameLayout
    /**
     * True while the bars are hidden or being hidden; toggle() reads it to decide whether to show
     * or hide.
     */
    private var isFullscreen: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Starts as true so the first tap calls show(), matching the hide that onPostCreate
        // schedules.
        isFullscreen = true
        // The !! makes onCreate fail at once if the layout lacks either container id.
        fullscreenContentEmbedded = findViewById(R.id.dailymotion_container_embedded)!!
        fullscreenContentFullscreen = findViewById(R.id.dailymotion_main_container)!!
        fullscreenContentFullscreen.setOnClickListener { toggle() }
        intent?.let {
            val videoId = it.getStringExtra(ARG_VIDEO_ID)
            // A missing title falls back to an empty string; the other extras may stay null and
            // are passed on unchanged.
            val videoTitle = it.getStringExtra(ARG_VIDEO_TITLE) ?: ""
            title = videoTitle
            val videoTags = it.getStringExtra(ARG_VIDEO_TAGS)
            val videoCategories = it.getStringExtra(ARG_VIDEO_CATEGORIES)
            val urlNews = it.getStringExtra(ARG_NEWS_URL)
            val sectionId = it.getStringExtra(ARG_SECTION_ID)
            val dailymotionMultimedia = DailymotionMultimedia()
            dailymotionMultimedia.videoId = videoId
            val videoUrlAdapter = MultimediaVideo()
            videoUrlAdapter.categoria = videoCategories
            videoUrlAdapter.videoTags = videoTags
            videoUrlAdapter.externalUrl = urlNews
            val viewHolder = DailymotionViewHolder.onCreateViewHolder(fullscreenContentEmbedded, true, true, true)
            viewHolder.onBindViewHolder(this, dailymotionMultimedia, videoUrlAdapter, sectionId, this, this, true)
            fullscreenContentEmbedded.addView(viewHolder.itemView)
        }
    }

    /**
     * A tap on the main container flips the state, and isFullscreen is updated inside show() and
     * hide().
     */
    fun toggle() {
        if (isFullscreen) {
            show()
        } else {
            hide()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Trigger the initial hide() shortly after the activity has been
        // created.
        delayedHide(100)
    }

    /**
     * Two stages: the action bar goes at once, and the system bars go UI_ANIMATION_DELAY (300 ms)
     * later; removeCallbacks first keeps at most one pending hidePart2Runnable.
     */
    private fun hide() {
        // Hide UI first
        supportActionBar?.hide()
        isFullscreen = true
        // Schedule a runnable to remove the status and navigation bar after a delay
        hideHandler.removeCallbacks(hidePart2Runnable)
        hideHandler.postDelayed(hidePart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    @Suppress("InlinedApi")
    private fun show() {
        // Show the system bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fullscreenContentFullscreen?.windowInsetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            fullscreenContentFullscreen?.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        isFullscreen = false
        // Schedule the status and navigation bar to be hidden again after a delay
        hideHandler.removeCallbacks(hidePart2Runnable)
        // Example: a tap at t=0 shows the bars, and at t=1000 ms hidePart2Runnable hides them
        // again, while isFullscreen stays false until the next tap.
        hideHandler.postDelayed(hidePart2Runnable, 1000)
    }

    /**
     * Schedules a call to hide() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private fun delayedHide(delayMillis: Int) {
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.postDelayed(hideRunnable, delayMillis.toLong())
    }

    /**
     * Properties are initialised during construction, so this runnable exists before onPostCreate
     * or any tap can post it.
     */
    private val hidePart2Runnable = Runnable {
        // Delayed removal of status and navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fullscreenContentFullscreen?.windowInsetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            fullscreenContentFullscreen?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }
    private val showPart2Runnable = Runnable {
        // Delayed display of UI elements
        supportActionBar?.show()
    }
    /**
     * Posted only through delayedHide, so each new delayedHide call replaces any pending one.
     */
    private val hideRunnable = Runnable { hide() }

    /**
     * Touch listener to use for in-layout UI controls to delay hiding the
     * system UI.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val delayHideTouchListener = View.OnTouchListener { view, motionEvent ->
        when (motionEvent.action) {
            // A press pushes the next hide() back to AUTO_HIDE_DELAY_MILLIS (3000 ms) from now.
            MotionEvent.ACTION_DOWN -> if (AUTO_HIDE) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS)
            }
            MotionEvent.ACTION_UP -> view.performClick()
            else -> {
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Looks up the player inside the holder's view; when it is absent, nothing is resized.
        val playerView = fullscreenContentEmbedded.findViewById<PlayerView>(R.id.dm_player_web_view)
        if (playerView != null) {
            VideoUtils.resizeViewOrientation(this, playerView, newConfig.orientation)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val playerView = fullscreenContentEmbedded.findViewById<PlayerView>(R.id.dm_player_web_view)
        // The safe call skips teardown when the player view was never found.
        playerView?.destroy()
    }

    companion object {
        const val ARG_VIDEO_ID = "videoID"
        const val ARG_VIDEO_TITLE = "title_video"
        const val ARG_VIDEO_TAGS = "video_tags"
        const val ARG_VIDEO_CATEGORIES = "video_cat"
        const val ARG_NEWS_URL = "url_news"
        const val ARG_SECTION_ID = "section_id"

        private const val AUTO_HIDE = true
        private const val AUTO_HIDE_DELAY_MILLIS = 3000
        /**
         * Milliseconds between hiding the action bar and hiding the system bars in hide().
         */
        private const val UI_ANIMATION_DELAY = 300
    }

    override fun refreshData() {
    }

    override fun getFullscreenContainer(): ViewGroup? {
        // Returns null, so callers get no separate fullscreen container from this activity.
        return null
    }
}
