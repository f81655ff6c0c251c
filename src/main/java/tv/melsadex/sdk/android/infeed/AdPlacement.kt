/*
 * Public entry point for one ad placement. Construction builds a PlacementCore on the application
 * context and starts a remote config fetch. Each requestAd call then sets up the crash reporter
 * for this placement before passing the request to the core.
 */
package tv.melsadex.sdk.android.infeed

import android.content.Context
import tv.melsadex.sdk.android.infeed.core.PlacementCore
import tv.melsadex.sdk.android.remoteConfig.ConfigManager
import tv.melsadex.sdk.android.reporter.MelsadexCrashReporter

class AdPlacement(
    private val context: Context,
    private val placementId: Int,
    adListener: AdPlacementListener
) {
    private val placementCore: PlacementCore

    init {
        val applicationContext: Context = context.applicationContext
        placementCore = PlacementCore(
            applicationContext,
            placementId,
            adListener
        )

        ConfigManager.getInstance().fetchConfig(context, "https://cdn.vendor.example/media/sdk/1.0.3/remote_config_v4.json")
    }

    fun requestAd(adRequest: AdRequest) {
        // Runs on every request, so the crash reporter follows the crashReporterEnabled flag of
        // the latest AdRequest.
        MelsadexCrashReporter.setup(context, placementId, adRequest.adSettings.crashReporterEnabled)
        placementCore.requestAd(adRequest)
    }
}
