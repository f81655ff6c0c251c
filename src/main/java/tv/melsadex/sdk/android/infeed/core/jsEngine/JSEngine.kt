/*
 * Describes the script engine that ad cores run on. Bridges are exposed to scripts under a name
 * through one addInterface overload per bridge type. Scripts are loaded with evaluate, and
 * commands are sent with execute. Bridges.registerBridges calls seven of these overloads, each
 * with its BridgeName value.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine

import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.ApplicationInterface
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.CoreOutput
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.DeviceInterface
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.LoggerInterface
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.NetworkInterface
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.PreferencesInterface
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.SDKInterface
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.UserInterface

internal interface JSEngine {

    fun addInterface(name: String, bridge: ApplicationInterface)
    fun addInterface(name: String, bridge: CoreOutput)
    fun addInterface(name: String, bridge: DeviceInterface)
    fun addInterface(name: String, bridge: LoggerInterface)
    fun addInterface(name: String, bridge: NetworkInterface)
    fun addInterface(name: String, bridge: PreferencesInterface)
    fun addInterface(name: String, bridge: SDKInterface)
    fun addInterface(name: String, bridge: UserInterface)

    fun evaluate(script: String)

    /**
     * Takes a JsCommand object rather than raw script text.
     */
    fun execute(command: JsCommand)
}
