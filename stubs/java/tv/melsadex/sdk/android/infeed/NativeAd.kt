// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk.android.infeed

/** A native ad, as an AdPlacementListener receives it. The stand-in never delivers one. */
class NativeAd private constructor()
