/*
 * Resizes a view inside a FrameLayout to a width:height ratio (16:9 by default), sized from the
 * screen or the parent. The resize is deferred to the parent's next global layout, so it runs
 * after measuring and sees final sizes and orientation. It compares the requested orientation with
 * the activity's current one to choose which screen dimension becomes the width. The screen
 * helpers use window metrics on Android R and later and display metrics before that.
 */
package es.telvaro.gazzanet.utils

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.FrameLayout

object VideoUtils {



    /**
     *
     *
     * Metodo utilizado para poder redimensionar las vistas que se encuentran dentro del  [FrameLayout] .
     * Es decir, puede redimensionar una vista de video dentro de un [FrameLayout], un
     * [WebView] dentro de un [FrameLayout] o cualquier objeto de tipo [View] que esté
     * dentro de un [FrameLayout].
     *
     *
     * @param activity Actividad que contiene la vista.
     * @param view     Vista a redimensionar.
     * @param ratioW   Ratio que queremos para el ancho.
     * @param ratioH   Ratio que queremos para el alto.
     */
    fun resizeView(activity: Activity?, view: View, ratioW: Int = 16, ratioH: Int = 9) {
        // When the activity is null the orientation falls back to -1, but resizeViewOrientation
        // then does nothing anyway.
        val orientation = activity?.resources?.configuration?.orientation ?: -1
        resizeViewOrientation(activity, view, orientation, ratioW, ratioH)
    }
    
    /**
     * The requested orientation may differ from the current one during a rotation, and the
     * branches below handle each combination.
     */
    fun resizeViewOrientation(activity: Activity?, view: View, orientation: Int, ratioW: Int = 16, ratioH: Int = 9) {
        activity?.let { ac ->
            try {
                // A view with no ViewGroup parent is left unchanged.
                if (view.parent is ViewGroup) {
                    val group = view.parent as ViewGroup
                    val vto = group.viewTreeObserver
                    vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            try {
                                // The listener removes itself first so it runs only once. Setting
                                // layoutParams below triggers another layout, which would
                                // otherwise call it again and again.
                                group.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                var layoutWidth: Int
                                var layoutHeight: Int
                                if ((Configuration.ORIENTATION_LANDSCAPE == orientation) &&
                                        (ac.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                                    layoutWidth = getScreenWidth(ac)
                                    layoutHeight = getScreenHeight(ac)

                                    // This fits the ratio box inside the screen. For example, on
                                    // 2400x1080 at 16:9, 2.22 is at least 1.78, so the width
                                    // becomes 1080*16/9 = 1920 and the height stays 1080. On
                                    // 1600x1200, 1.33 is less than 1.78, so the height becomes
                                    // 1600/16*9 = 900.
                                    if (layoutWidth.toFloat() / layoutHeight.toFloat() >= ratioW.toFloat() / ratioH.toFloat()) {
                                        layoutWidth = (layoutHeight.toFloat() * ratioW / ratioH).toInt()
                                    } else {
                                        layoutHeight = (layoutWidth.toFloat() / ratioW * ratioH).toInt()
                                    }
                                } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                                    // Screen dimensions are swapped while the device is not yet in landscape
                                    layoutHeight = getScreenWidth(ac)
                                    // The fitting below is the same as in the landscape branch
                                    // above, applied to the swapped values.
                                    layoutWidth = getScreenHeight(ac)

                                    if (layoutWidth.toFloat() / layoutHeight.toFloat() >= ratioW.toFloat() / ratioH.toFloat()) {
                                        layoutWidth = (layoutHeight.toFloat() * ratioW / ratioH).toInt()
                                    } else {
                                        layoutHeight = (layoutWidth.toFloat() / ratioW * ratioH).toInt()
                                    }
                                } else if (Configuration.ORIENTATION_PORTRAIT == orientation &&
                                        ac.resources?.configuration?.orientation != Configuration.ORIENTATION_PORTRAIT) {
                                    // Portrait is requested but the device is still in another
                                    // orientation, so the current height is taken as the coming
                                    // portrait width. For example, 1080 gives a height of
                                    // 1080/16*9 = 607 after truncation.
                                    layoutWidth = getScreenHeight(ac)
                                    layoutHeight = (layoutWidth.toFloat() / ratioW * ratioH).toInt()
                                } else {
                                    // This is the default case. The parent has been measured by
                                    // now, so its width is valid, and the height follows the
                                    // ratio.
                                    layoutWidth = (view.parent as ViewGroup).measuredWidth
                                    layoutHeight = (layoutWidth.toFloat() / ratioW * ratioH).toInt()
                                }
                                // Any previous params are replaced, including margins, and the
                                // view is centred within its FrameLayout parent.
                                val frameLayoutParams = FrameLayout.LayoutParams(layoutWidth, layoutHeight)
                                frameLayoutParams.gravity = Gravity.CENTER
                                view.layoutParams = frameLayoutParams
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Suppress("DEPRECATION")
    fun getScreenWidth(activity: Activity): Int  {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.windowManager.currentWindowMetrics.let { metrics ->
                val insets = metrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                metrics.bounds.width() - insets.left - insets.right
            }
        } else {
            val display: DisplayMetrics?= DisplayMetrics()
            activity.windowManager.defaultDisplay?.getMetrics(display)
            return display?.widthPixels ?: 0
        }
    }



    /**
     * Unlike the width, this keeps system bar insets on R and later. Earlier versions return the
     * display height.
     */
    @Suppress("DEPRECATION")
    fun getScreenHeight(activity: Activity): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.windowManager.currentWindowMetrics.let {
                it.bounds.height()
            }
        } else {
            val display = DisplayMetrics()
            activity.windowManager.defaultDisplay?.getMetrics(display)
            return display.heightPixels
        }
    }

}
