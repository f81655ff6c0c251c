// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk.android

/** Why an ad request failed. */
class AdFailedReason(val errorCode: Int, val errorMessage: String) {

    override fun toString(): String = "AdFailedReason($errorCode, $errorMessage)"

    companion object {
        /** The request was fine but no ad was available for it. */
        const val NO_FILL = 1
    }
}
