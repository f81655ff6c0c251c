/*
 * Reports the advertising id and opt-out to scripts, copied lazily from AdServicesManager's static
 * state.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

import android.webkit.JavascriptInterface
import tv.melsadex.sdk.android.engine.web.adServices.AdServicesManager

internal class User : UserInterface {

    /* Private */

    private var advertisingId: String? = null
    /**
     * Both fields stay null until AdServicesManager has a value, so each call retries the load
     * until one arrives; after that, the cached value is used.
     */
    private var optOut: Boolean? = null

    private fun loadAdServicesState() {
        advertisingId = AdServicesManager.advertisingId
        optOut = AdServicesManager.limitAdTracking
    }

    /* Bridge functions */

    @JavascriptInterface
    override fun systemOptout(): Boolean {
        if (optOut == null) loadAdServicesState()
        return optOut ?: false
    }

    @JavascriptInterface
    fun userId(): String {
        if (advertisingId == null) loadAdServicesState()
        return advertisingId ?: ""
    }
}
