// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk

/** An ad request, kept as the code builds it. */
class AdRequestSettings private constructor(val pageSlotUrl: String?, val validationMode: Boolean) {

    class Builder {
        private var pageSlotUrl: String? = null
        private var validationMode = false

        fun pageSlotUrl(url: String): Builder = apply { pageSlotUrl = url }

        fun enableValidationMode(): Builder = apply { validationMode = true }

        fun build(): AdRequestSettings = AdRequestSettings(pageSlotUrl, validationMode)
    }
}
