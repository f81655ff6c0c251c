// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk

class AdPlacementSettings private constructor(val debug: Boolean) {

    class Builder {
        private var debug = false

        fun enableDebug(): Builder = apply { debug = true }

        fun build(): AdPlacementSettings = AdPlacementSettings(debug)
    }
}
