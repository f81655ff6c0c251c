/*
 * Supplies the logging session parameters for one placement by reading the app, device, SDK and
 * user bridges into a string map under short keys. The no-argument form fills a new map. The other
 * writes into the given map, overwriting these keys and keeping any others.
 */
package tv.melsadex.sdk.android.infeed.core

import tv.melsadex.logger.LoggableSession
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.ApplicationInterface
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.DeviceInterface
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.SDKInterface
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.UserInterface

class AdSession internal constructor(
    private val pid: Int,
    private val application: ApplicationInterface,
    private val device: DeviceInterface,
    private val sdk: SDKInterface,
    private val user: UserInterface
) : LoggableSession {

    override fun mapParameters(): MutableMap<String, String> {
        return mapParameters(mutableMapOf())
    }

    override fun mapParameters(map: MutableMap<String, String>): MutableMap<String, String> {
        map["pid"] = pid.toString()
        // Type is the same fixed value for every session.
        map["type"] = "nat"
        map["app"] = application.name()
        map["bundle"] = application.bundleId()
        map["appv"] = application.version()
        map["sdk"] = sdk.version()
        map["med"] = sdk.mediator()
        map["os"] = device.os()
        map["osv"] = device.osVersion()
        // Opt-out is sent as "1" when the user bridge reports a system opt-out, otherwise "0".
        map["opt"] = if (user.systemOptout()) "1" else "0"

        return map
    }
}
