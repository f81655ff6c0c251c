/*
 * Contract for fetching text over the network, with or without extra headers, delivering results
 * to a ConnectionsInterface callback, and for handling clicked links.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces

import android.view.View
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag

interface ConnectionDataInterface {
    fun getStringRequest(url: String, utf8: Boolean = true, connectionsInterface: ConnectionsInterface?)
    fun getStringRequestWithHeaders(url: String, headers: Map<String, String>?, connectionsInterface: ConnectionsInterface?)
    fun onUrlClicked(view: View?, url: String?, tag: Tag?)
}
