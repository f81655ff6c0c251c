/*
 * Shows the player's container view in a frameless full-window dialog and moves it back when
 * fullscreen ends. onCreate records the activity's requested orientation and builds the
 * orientation helper. onCreateView registers the fragment in FullscreenState and moves
 * FullscreenState.playerView's container into the layout's root. On first creation only,
 * onViewCreated flips the bridge's fullscreen flag, fades the view in and locks the orientation.
 * onResume and onPause switch orientation monitoring on and off, and exitFullscreenDialogFragment
 * undoes these steps and clears FullscreenState.
 */
package com.dailymotion.player.android.sdk.webview.fullscreen

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.dailymotion.player.android.sdk.Orientation
import com.dailymotion.player.android.sdk.PlayerContainerView
import com.dailymotion.player.android.sdk.R
import com.dailymotion.player.android.sdk.utils.PublicApi
import com.dailymotion.player.android.sdk.webview.bridge.NotifyFullscreenChangedMessage

@PublicApi
class FullscreenPlayerWebViewDialogFragment : DialogFragment() {

    /**
     * The container the dialog currently hosts. addContainerView sets it, and it is read when
     * flipping the bridge's fullscreen flag and when resizing the ad view.
     */
    private var containerView: PlayerContainerView? = null

    /**
     * Requested orientation of the activity, captured in onCreate and written back on exit, so the
     * lock applied in onViewCreated does not outlive fullscreen.
     */
    private var orientationBeforeFullscreen: Int = 0
    private var orientationHelper: FullscreenOrientationHelper? = null
    private var rootContainer: FrameLayout? = null

    /**
     * Stores the container even while rootContainer is still null, but attaches it only once the
     * root exists. Callers must first detach it from its old parent, since a view that already has
     * a parent cannot be added again.
     */
    internal fun addContainerView(containerView: PlayerContainerView) {
        this.containerView = containerView
        val lp = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        rootContainer?.let { root ->
            root.addView(this.containerView, lp)
            root.bringChildToFront(this.containerView)
        }
    }

    /**
     * Starts the container fully transparent and animates alpha up to 1 over 300 ms.
     */
    private fun fadeInContainerView() {
        containerView?.apply {
            alpha = 0f
            animate()
                .alpha(1f)
                .setDuration(300)
                .start()
        }
    }

    /**
     * Makes the dialog window fill the screen and routes the back key to
     * exitFullscreenDialogFragment, returning true so the dialog does not handle it as well. It is
     * called from both onCreateView and onStart.
     */
    private fun setupActivityForFullscreen() {
        dialog?.let {
            it.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
            it.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    exitFullscreenDialogFragment()
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun removeActivityFullscreenSetup() {
        orientationHelper?.disable()
        // Restore the orientation requested before going into fullscreen
        activity?.requestedOrientation = orientationBeforeFullscreen
    }

    /**
     * Order matters: the orientation is restored and the dialog dismissed first, then the
     * container is pulled out of the dialog's root and handed back to the player view through
     * registerContainerView.
     */
    internal fun exitFullscreenDialogFragment() {
        removeActivityFullscreenSetup()
        dismiss()

        val currentFullscreenContainer: PlayerContainerView? = FullscreenState.playerView?.containerView
        val playerView = FullscreenState.playerView

        if (currentFullscreenContainer != null && playerView != null) {
            currentFullscreenContainer.adContainerView?.showEnterFullscreenButton()

            val currentParent = currentFullscreenContainer.parent
            if (currentParent is ViewGroup) {
                currentParent.removeView(currentFullscreenContainer)
            }

            playerView.registerContainerView(currentFullscreenContainer)
        }

        // Both globals are cleared only after the move-back, because the lines above read
        // playerView from FullscreenState.
        FullscreenState.dialogFragment = null
        FullscreenState.playerView = null

        // Flips the bridge flag a second time, undoing the flip made in onViewCreated, and queues
        // a change notification.
        containerView?.playerWebView?.apply {
            with(bridge) {
                fullscreen = !fullscreen
                messageQueue.enqueue(NotifyFullscreenChangedMessage())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Frameless style, so no title or frame is drawn around the player.
        setStyle(STYLE_NO_FRAME, 0)

        // Without an activity no helper is created, and every later orientationHelper call is
        // skipped through the safe calls.
        activity?.let {
            orientationBeforeFullscreen = it.requestedOrientation
            orientationHelper = FullscreenOrientationHelper(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setupActivityForFullscreen()

        val root = inflater.inflate(
            R.layout.dm_sdk_fragment_dialog_fullscreen_player_webview, container, false
        )

        rootContainer = root.findViewById(R.id.rootContainer)

        // Registering this fragment first means the lookup just below finds a non-null
        // dialogFragment. The container is then moved here only if a player view was registered.
        FullscreenState.dialogFragment = this

        val currentFullscreenContainer: PlayerContainerView? = FullscreenState.playerView?.containerView
        val dialogFragment = FullscreenState.dialogFragment

        if (currentFullscreenContainer != null && dialogFragment != null) {
            val currentParent = currentFullscreenContainer.parent
            if (currentParent is ViewGroup) {
                currentParent.removeView(currentFullscreenContainer)
            }

            dialogFragment.addContainerView(currentFullscreenContainer)
        }

        // Runs after the move, so the resize and the exit button apply to the container now inside
        // the dialog.
        containerView?.adContainerView?.apply {
            resizeVideoView()
            showExitFullscreenButton()
        }

        return root
    }

    override fun onPause() {
        super.onPause()
        // Stops orientation monitoring while paused. disable also clears the helper's active flag,
        // which enable in onResume does not set back.
        orientationHelper?.disable()
    }

    override fun onResume() {
        super.onResume()
        orientationHelper?.enable()
    }

    override fun onStart() {
        super.onStart()
        setupActivityForFullscreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped when restoring from saved state, so a recreated dialog neither flips the bridge
        // flag a second time nor locks the orientation again.
        if (savedInstanceState == null) {
            containerView?.playerWebView?.apply {
                with(bridge) {
                    fullscreen = !fullscreen
                    messageQueue.enqueue(NotifyFullscreenChangedMessage())
                }
            }
            fadeInContainerView()

            var orientationState: OrientationState = OrientationState.LANDSCAPE

            // Unknown or missing orientations fall back to landscape. Example:
            // Orientation.ReversePortrait gives SCREEN_ORIENTATION_REVERSE_PORTRAIT, which the
            // next when turns into OrientationState.REVERSE_PORTRAIT.
            val requestedOrientation = when (FullscreenState.orientation) {
                is Orientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                is Orientation.ReversePortrait -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                is Orientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                is Orientation.ReverseLandscape -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            when (requestedOrientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> orientationState = OrientationState.PORTRAIT
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> orientationState = OrientationState.REVERSE_PORTRAIT
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> orientationState = OrientationState.LANDSCAPE
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> orientationState = OrientationState.REVERSE_LANDSCAPE
            }

            activity?.requestedOrientation = requestedOrientation

            // The current and unlock orientations both start at the locked state, and the helper
            // is marked active again.
            orientationHelper?.let {
                it.currentOrientation = orientationState
                it.unlockOrientation = orientationState
                it.active = true
            }
        }
    }
}
