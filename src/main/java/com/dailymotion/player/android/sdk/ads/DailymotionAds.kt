package com.dailymotion.player.android.sdk.ads

import android.content.Context
import com.dailymotion.player.android.sdk.ads.gms.AdvertisingInfoFetcher
import com.dailymotion.player.android.sdk.ads.utils.KeepAnnotation
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

/**
 * Entry point of the Dailymotion ads library, which integrates the Google IMA SDK.
 */
@KeepAnnotation
object DailymotionAds {

    /**
     * Both stay null until set through the internal setters; null means unknown.
     */
    private var advertisingId: String? = null

    private var isLimitAdTrackingEnabled: Boolean? = null

    /**
     * Indicates the advertising identifier (AdId) for the device if available.
     */
    fun advertisingId(): String? = advertisingId

    /**
     * Indicates that the user has limited ad tracking enabled.
     */
    fun isLimitAdTrackingEnabled(): Boolean? = isLimitAdTrackingEnabled

    internal fun setAdvertisingId(advertisingId: String?) {
        this.advertisingId = advertisingId
    }

    internal fun setIsLimitAdTrackingEnabled(isLimitAdTrackingEnabled: Boolean?) {
        this.isLimitAdTrackingEnabled = isLimitAdTrackingEnabled
    }

    /**
     * Indicates whether this ads library is available.
     */
    fun isAvailable(): Boolean = true

    /**
     * Indicates whether Google IMA SDK is available.
     */
    fun isImaAvailable() = try {
        // Touching the factory throws NoClassDefFoundError when the IMA SDK is not on the
        // classpath. That case is reported as false instead of crashing.
        ImaSdkFactory.getInstance()
        true
    } catch (exception: NoClassDefFoundError) {
        false
    }
    /**
     * Indicates whether OMID is available.
     */
    fun isOmidAvailable(): Boolean {
        return true
    }

    /**
     * Returns the version of this DailymotionAds library.
     */
    fun version(): String = "1.2.0 (28)"

    /**
     * Returns the version of the IMA SDK.
     */
    fun imaVersion(): String = "3.29.0"

    /**
     * Fetches the advertising identifier (AdId) if available.
     *
     * @param context Context needed to fetch the advertising ID.
     */
    suspend fun fetchAdvertisingInfo(context: Context) {
        // The application context is passed on instead of the caller's context, so an activity
        // given here is not handed to the fetcher.
        AdvertisingInfoFetcher().fetchInfo(context.applicationContext)
    }

    /**
     * Sets the logging level.
     *
     * @param levelArgs Logging levels.
     */
    fun setLogLevel(vararg levelArgs: LogLevel) {
        AdsLogger.enabledLevels.apply {
            // This replaces the enabled levels rather than adding to them. Calling with no
            // arguments leaves the set empty, which also silences error logging.
            val levelsSet = levelArgs.toSet()
            clear()
            addAll(levelsSet)
        }
    }
}
