/*
 * Abstract activity base that reports resume and pause to UETrackingManager and switches the
 * window between immersive fullscreen and normal mode. toggleStatusBar enters fullscreen when its
 * flag is true and leaves it when false. Entering saves the current requested orientation in a
 * field, and leaving restores it, so a leave call is meant to follow an earlier enter call. Two
 * helpers search fragments: one returns the last visible fragment, the other walks a fragment tree
 * depth-first for one implementing DailymotionVideoListener.
 */
package es.telvaro.gazzanet.activities

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager
import com.ue.projects.framework.uecoreeditorial.UEBaseActivity

import es.telvaro.gazzanet.R
import es.telvaro.gazzanet.interfaces.DailymotionVideoListener
import es.telvaro.gazzanet.interfaces.ToggleStatusBarListener

abstract class BaseActivity : UEBaseActivity(), ToggleStatusBarListener {

    private var mOriginalOrientation: Int = 0
    /**
     * Captured when fullscreen starts and restored when it ends; if the leave branch runs first,
     * the initial 0 is applied instead of a saved value.
     */
    private var mOriginalRequestedOrientation: Int = 0
    private var mStatusBarHidden: Boolean = false

    protected abstract override fun getMainLayout(): Int

    override fun onResume() {
        // The tracker is resumed before the superclass runs, and in onPause it is paused before
        // the superclass runs.
        UETrackingManager.getInstance().resumeLifeCycle()
        super.onResume()
    }

    override fun onPause() {
        UETrackingManager.getInstance().pauseLifeCycle()
        super.onPause()
    }

    override fun toggleStatusBar(hasToShowStatusBar: Boolean, forceLandscape: Boolean) {
        val window = this.window
        val decorView = window.decorView
        if (hasToShowStatusBar) {
            mStatusBarHidden = true
            // Saved before requestedOrientation is overwritten below; reading it afterwards would
            // store the fullscreen orientation and make the restore a no-op.
            mOriginalRequestedOrientation = this.requestedOrientation
            mOriginalOrientation = resources.configuration.orientation
            // FORCE_NOT_FULLSCREEN is cleared before FULLSCREEN is added so the two window flags
            // never ask for opposite states.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            supportActionBar?.hide()
            // Example: a phone in portrait with forceLandscape false gets SENSOR and may rotate
            // freely; a tablet already in landscape gets SENSOR_LANDSCAPE and stays in either
            // landscape direction.
            requestedOrientation = if (forceLandscape || (resources.getBoolean(R.bool.device_is_tablet) && (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE))) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        } else {
            mStatusBarHidden = false
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            supportActionBar?.show()
            // Restores whatever orientation was requested before fullscreen started.
            requestedOrientation = mOriginalRequestedOrientation
        }
    }

    protected fun getCurrentFragment(): Fragment? {
        // Returns the last visible fragment in the manager's list, or null when the list is empty
        // or none is visible.
        return supportFragmentManager.fragments.findLast { it.isVisible }
    }

    /**
     * Pre-order depth-first search: the given fragment wins if it matches; otherwise each child
     * subtree is searched in list order and the first match is returned, or null if none matches.
     * toList() iterates over a snapshot of the child list.
     */
    fun getChildFullscreenVideoDailymotion(current:Fragment): Fragment? {
        if (current is DailymotionVideoListener) {
                return current
        } else {
            for (fragment in current.childFragmentManager.fragments.toList()) {
                val child = getChildFullscreenVideoDailymotion(fragment)
                if (child != null) {
                    return child
                }
            }
        }
        return null
    }

}
