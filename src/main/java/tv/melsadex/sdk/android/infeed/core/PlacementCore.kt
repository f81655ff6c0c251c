/*
 * Turns a publisher's ad requests for one placement into ad-core loads and reports the results
 * back through the publisher listener. At construction it loads the remote config, builds the
 * shared bridges and remote log, and asks for the advertising ID; when the ID arrives it checks
 * for an ad-core update once. Each request fills a fresh session and consults a circuit breaker
 * before creating an ad core. In-flight cores are kept in a list until they report loaded or
 * failed.
 */
package tv.melsadex.sdk.android.infeed.core

import android.content.Context
import tv.melsadex.logger.NativeRemoteLog
import tv.melsadex.logger.SessionStorage
import tv.melsadex.sdk.android.AdFailedReason
import tv.melsadex.sdk.android.engine.web.adServices.AdServicesManager
import tv.melsadex.sdk.android.infeed.AdCoreUpdater
import tv.melsadex.sdk.android.infeed.AdPlacementListener
import tv.melsadex.sdk.android.infeed.AdRequest
import tv.melsadex.sdk.android.infeed.NativeAd
import tv.melsadex.sdk.android.infeed.NativeAdRequest
import tv.melsadex.sdk.android.infeed.fillSession
import tv.melsadex.sdk.android.infeed.core.jsEngine.AdCore
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.Application
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.Bridges
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.Device
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.Logger
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.Preferences
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.SDK
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.User
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.network.Network
import tv.melsadex.sdk.android.remoteConfig.Config
import tv.melsadex.sdk.android.remoteConfig.ConfigManager
import tv.melsadex.sdk.android.remoteConfig.circuitBreaker.CircuitBreaker
import tv.melsadex.sdk.android.reporter.MelsadexCrashReporter

/**
 * @param context a [Context] used by the bridges and the ad cores
 * @param adPublisherListener a [AdPlacementListener] to reply to the publisher with the ad loading progress
 */
internal class PlacementCore(
    private val context: Context,
    private val placementId: Int,
    private val adPublisherListener: AdPlacementListener
) : AdCore.Listener, AdServicesManager.OnAdvertisingIdAvailableListener {

    private val adServicesManager: AdServicesManager = AdServicesManager(context)
    private val config: Config =
        ConfigManager.getInstance().loadConfig(context, "https://cdn.sdk-vendor.example/media/sdk/1.0.3/remote_config_v4.json")
    /**
     * One set of bridges is shared by every request and ad core of this placement, so a change to
     * one bridge shows in all later requests.
     */
    private val bridges: Bridges = Bridges(
        application = Application(context),
        device = Device(context),
        logger = Logger(),
        network = Network(context),
        preferences = Preferences(context),
        sdk = SDK(""),
        user = User()
    )
    private val remoteLog: NativeRemoteLog = NativeRemoteLog(
        context,
        config.internalConfig,
        AdSession(
            placementId,
            bridges.application,
            bridges.device,
            bridges.sdk,
            bridges.user
        )
    )
    private val adCores: MutableList<AdCore> = mutableListOf()
    /**
     * The updater is built before the init block runs, so this listener is registered before the
     * advertising ID is requested.
     */
    private val adCoreUpdater: AdCoreUpdater =
        AdCoreUpdater(context, remoteLog).apply { adServicesManager.setOnAdvertisingIdAvailableListener(this@PlacementCore) }

    init {
        adServicesManager.requestAdvertisingId()
    }

    /**
     * Request an ad to the given [AdRequest].
     * Currently the only [AdRequest] supported is the [NativeAdRequest]
     *
     * @param adRequest a [AdRequest]
     */
    fun requestAd(adRequest: AdRequest) {

        // Each request gets a new session, so the circuit breaker judges it from the bridges'
        // current values.
        val sessionStorage = SessionStorage()

        // When the extras hold a "mediation" entry, the SDK bridge is replaced by one built from
        // that value. Without the entry the previous bridge is kept, including one set by an
        // earlier request.
        if (adRequest.adSettings.extras["mediation"]?.let {
                bridges.sdk = SDK(it)
            } != null) Unit

        sessionStorage.fillSession(
            placementId,
            bridges.application,
            bridges.device,
            bridges.sdk
        )
        val circuitBreaker = CircuitBreaker(
            sessionStorage,
            MelsadexCrashReporter.getInstance(),
            config.internalConfig
        )

        // Only native requests reach the circuit breaker check. Any other request type fails at
        // once with reason 11.
        if (adRequest is NativeAdRequest) {
            // A disabled SDK fails the request with reason 7 and never creates an ad core.
            if (circuitBreaker.isSdkDisabled()) {
                adPublisherListener.onAdFailed(
                    AdFailedReason(
                        7,
                        "Melsadex SDK has been disabled to prevent any issues in your app. Contact support-sdk@sdk-vendor.example if needed."
                    )
                )
            } else {
                AdCore.create(
                    context,
                    adRequest,
                    placementId,
                    bridges,
                    remoteLog,
                    this
                )
            }
        } else {
            adPublisherListener.onAdFailed(
                AdFailedReason(
                    11,
                    "The ad request provide to the AdPlacement is not supported. Currently the only Ad request available is NativeAdRequest"
                )
            )
        }
    }

    override fun onAdClicked() {
        adPublisherListener.onAdClicked()
    }

    override fun onAdImpression() {
        adPublisherListener.onAdImpression()
    }

    /**
     * Keeps the core in the list while it loads. It is removed when it reports back as loaded or
     * failed.
     */
    override fun startAdCore(adRequest: AdRequest, adCore: AdCore) {
        adCores.add(adCore)
        adCore.loadAd(context, placementId, adRequest)
    }

    override fun onAdCoreLoaded(adCore: AdCore, nativeAd: NativeAd) {
        adCores.remove(adCore)
        adPublisherListener.onAdLoaded(nativeAd)
    }

    override fun onAdCoreFailed(adCore: AdCore, error: AdFailedReason) {
        adCores.remove(adCore)
        adPublisherListener.onAdFailed(error)
    }

    override fun onAdvertisingIdAvailable(
        advertisingId: String?,
        optOut: Boolean,
        extra: String?
    ) {
        // Clearing the listener first means later ID callbacks no longer reach this placement, so
        // the update check runs once per listener registration.
        adServicesManager.setOnAdvertisingIdAvailableListener(null)
        adCoreUpdater.checkForUpdate()
    }
}
