/*
 * String constants used as map keys for placement extras: mediation, plugin and version details,
 * plus two flags.
 */
package tv.melsadex.sdk

internal object AdPlacementExtraKey {
    const val MEDIATION = "mediation"
    const val PLUGIN = "plugin"
    const val MEDIATION_VERSION = "mediationVersion"
    const val STANDALONE_PREBID_INTEGRATION = "isStandalonePrebidIntegration"
    const val HAS_SUBSCRIBED_TO_AD_RESIZING = "hasSubscribedToAdResizing"
}
