/*
 * Contract the host supplies for reading config values by key and for fetching a URL's text,
 * reported through a callback.
 */
package com.ue.projects.framework.uemenu.conectivity

import android.content.Context

interface ConnectionDataInterface {

    fun getConfig(context: Context, key: String): String

    fun getStringRequest(url: String, utf8Encoding: Boolean, connectionsInterface: ConnectionsInterface)

}
