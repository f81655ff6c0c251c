/*
 * Downloads a most-read list and turns it into lightweight news items held in articles.
 * loadArticles sends the request through the shared connections interface. On success it calls
 * parse before it forwards the raw JSON to the caller's callback, so articles is already filled
 * when that callback runs. The single shared instance keeps only the latest list.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.content.Context
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * UEFramework class to load the most read articles in the App
 *
 */

class UELoMasLeidoManager {

    companion object {

        val instance: UELoMasLeidoManager by lazy { HOLDER.INSTANCE }

        const val ARRAY = "mas_leidas"
        const val TITLE = "titulo"
        const val URL = "url"
        const val SECTION = "section"

        @JvmStatic
        fun get() = instance
    }

    private object HOLDER {
        val INSTANCE = UELoMasLeidoManager()
    }

    /**
     * Null until the first parse; after that, each parse replaces the whole list and never appends
     * to it.
     */
    var articles : ArrayList<CMSItem>? = null

    fun loadArticles(context : Context?, url : String, connectionsInterface: ConnectionsInterface?) {
        UECoreManager.getInstance().connectionsDataInterface.getStringRequest(url, true, object: ConnectionsInterface{
            override fun onSuccess(json: String) {
                // With a null context the response is dropped: it is not parsed and the caller's
                // callback is not called.
                context?: return
                parse(json)
                connectionsInterface?.onSuccess(json)
            }

            override fun onError(message: String) {
                connectionsInterface?.onError(message)
            }
        })

    }

    /**
     * Reads the array stored under mas_leidas. A missing array gives an empty list, and invalid
     * JSON is logged and also leaves an empty list. For example, the entries {titulo A, url u,
     * section s} and 5 give one item, because entries that are not objects are skipped.
     */
    fun parse(json: String) {
        val data = ArrayList<CMSItem>()

        try {
            val rootObject = JSONObject(json)
            val array = rootObject.optJSONArray(ARRAY)

            array?.let { list ->
                (0 until list.length()).map { list.optJSONObject(it) }
                        .forEach {
                            it?.let {
                                // optString yields an empty string for a missing key, so partial
                                // entries still become items.
                                val title = it.optString(TITLE)
                                val url = it.optString(URL)
                                val section = it.optString(SECTION)
                                val item = NoticiaItem()
                                item.titulo = title
                                item.link = url
                                item.sectionId = section
                                item.type = "noticia"
                                item.isLiteVersion = true
                                data.add(item)
                            }
                        }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        articles = data
    }
}
