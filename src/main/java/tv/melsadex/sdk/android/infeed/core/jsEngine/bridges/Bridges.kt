/*
 * Holds the seven bridge objects an ad core exposes to its script engine and registers them under
 * fixed names.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

import tv.melsadex.sdk.android.infeed.core.jsEngine.JSEngine

internal class Bridges(
    val application: ApplicationInterface,
    val device: DeviceInterface,
    val logger: LoggerInterface,
    val network: NetworkInterface,
    val preferences: PreferencesInterface,
    var sdk: SDKInterface,
    val user: UserInterface
) {

    /**
     * Reads sdk at call time, so a replacement made by PlacementCore.requestAd before registration
     * is the one scripts get.
     */
    fun registerBridges(jsEngine: JSEngine) {
        jsEngine.addInterface(BridgeName.APPLICATION.value, this.application)
        jsEngine.addInterface(BridgeName.DEVICE.value, this.device)
        jsEngine.addInterface(BridgeName.LOGGER.value, this.logger)
        jsEngine.addInterface(BridgeName.NETWORK.value, this.network)
        jsEngine.addInterface(BridgeName.PREFERENCES.value, this.preferences)
        jsEngine.addInterface(BridgeName.SDK.value, this.sdk)
        jsEngine.addInterface(BridgeName.USER.value, this.user)
    }

    /**
     * These are the script-side names; changing a value changes the name scripts must use.
     */
    enum class BridgeName(val value: String) {
        APPLICATION("application"),
        DEVICE("device"),
        LOGGER("logger"),
        NETWORK("network"),
        PREFERENCES("preferences"),
        SDK("sdk"),
        USER("user")
    }
}
