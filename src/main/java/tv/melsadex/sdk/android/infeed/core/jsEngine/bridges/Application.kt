package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

import android.content.Context
import android.webkit.JavascriptInterface
import tv.melsadex.sdk.android.utils.DeviceAndContext

internal class Application(context: Context) : ApplicationInterface {

    /* Private */

    private val context: Context

    /* Init */

    init {
        // Only the application context is kept, so the bridge never holds an Activity.
        this.context = context.applicationContext
    }

    /* Bridge functions */

    @JavascriptInterface
    fun build(): String = DeviceAndContext.getAppBuild(context)

    /**
     * bundleId of the containing Android Application
     */
    @JavascriptInterface
    override fun bundleId(): String = DeviceAndContext.getAppId(context)

    /**
     * Name of the containing Android Application
     */
    @JavascriptInterface
    override fun name(): String = DeviceAndContext.getAppName(context)

    /**
     * Version of the containing Android Application
     */
    @JavascriptInterface
    override fun version(): String = DeviceAndContext.getAppVersion(context)

    /**
     * Returns true for every url, including an empty one.
     */
    @JavascriptInterface
    fun canOpenUrl(url: String): Boolean = true
}
