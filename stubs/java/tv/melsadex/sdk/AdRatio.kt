// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk

/** The width to height ratio of an ad. */
class AdRatio(val width: Int, val height: Int) {

    fun calculateHeight(forWidth: Int): Int = if (width <= 0) 0 else forWidth * height / width
}
