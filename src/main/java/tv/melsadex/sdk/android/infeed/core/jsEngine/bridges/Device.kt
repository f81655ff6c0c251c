/*
 * Exposes device facts to scripts, mostly by delegating to DeviceAndContext with the application
 * context or by reading Build constants. Only os and osVersion belong to DeviceInterface, and
 * those are the two that AdSession reads.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.webkit.JavascriptInterface
import tv.melsadex.sdk.android.utils.AndroidVersion
import tv.melsadex.sdk.android.utils.DeviceAndContext

internal class Device(context: Context) : DeviceInterface {

    /* Private */

    private val context: Context

    /* Init */

    init {
        // Keeps the application context, so the bridge does not hold a shorter-lived context such
        // as an Activity.
        this.context = context.applicationContext
    }

    /* Bridge functions */

    @JavascriptInterface
    fun batteryLevel(): String = DeviceAndContext.getBatteryLevelPerc(context)

    /**
     * The lint suppression covers isPowerSaveMode, which needs API 21. The AndroidVersion check
     * guards that call, and older devices report false.
     */
    @SuppressLint("NewApi")
    @JavascriptInterface
    fun batteryPowerSaving(): Boolean {
        val batteryManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return if (AndroidVersion.isAtLeastLollipop()) batteryManager.isPowerSaveMode else false
    }

    /**
     * Brand and model come straight from Build constants, with no context needed.
     */
    @JavascriptInterface
    fun brand(): String = Build.BRAND

    @JavascriptInterface
    fun carrier(): String = DeviceAndContext.getCarrier(context)

    @JavascriptInterface
    fun country(): String = DeviceAndContext.getCountry(context)

    @JavascriptInterface
    fun device(): String = Build.MODEL

    @JavascriptInterface
    fun env(): String = DeviceAndContext.getEnv()

    @JavascriptInterface
    fun family(): String = DeviceAndContext.getDeviceFamily(context)

    @JavascriptInterface
    fun language(): String = DeviceAndContext.getLocale(context)

    @JavascriptInterface
    fun network(): String = DeviceAndContext.getNetworkType(context)

    @JavascriptInterface
    override fun os(): String = DeviceAndContext.getOS()

    @JavascriptInterface
    override fun osVersion(): String = DeviceAndContext.getPlatformVersion(context)

    /**
     * Both screen values are in pixels, taken from the display metrics.
     */
    @JavascriptInterface
    fun screenHeight(): Int = DeviceAndContext.getDisplayMetrics(context).heightPixels

    @JavascriptInterface
    fun screenWidth(): Int = DeviceAndContext.getDisplayMetrics(context).widthPixels

}
