// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk.renderer

/** How an ad's image is scaled into its view. */
enum class AdScale {
    CENTER_CROP,
    CENTER_INSIDE
}
