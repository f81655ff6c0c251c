/*
 * Lowercase string identifiers for four mediation types, kept as compile-time constants.
 */
package tv.melsadex.sdk.mediation

internal object MediationType {
    const val PREBID = "prebidmobile"
    const val APPLOVIN = "applovin"
    const val ADMOB = "admob"
    const val SMART = "smart"
}
