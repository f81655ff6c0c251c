/*
 * Keeps a downloaded JSON table that maps URLs to UrlElement entries. init and parserLocalInfoURL
 * fetch it from the edition's urlParser address through the shared connections interface, and
 * saveInfoLocal stores the raw text in shared preferences. On first use, getElements parses that
 * stored text into an in-memory map. getNativeFromUrl and isInParser look URLs up and start a new
 * download whenever nothing is stored yet. One shared instance holds the map.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface
import com.ue.projects.framework.uecoreeditorial.parser.urlToTab.UrlElement
import com.ue.projects.framework.uecoreeditorial.parser.urlToTab.UrlJSON

/**
 * Clase para el funcionamiento de las acciones alternativas
 * de las url y abrir secciones.
 *
 * Todo se basa en un fichero de json que se descarga la primera vez que se llama a este clase.
 *
 * Se propepa a través de Master
 */

class EnlacesURL {

    companion object {

        /**
         * Created on first access through HOLDER, so every caller shares this one object and its
         * cached map.
         */
        val instance: EnlacesURL by lazy { HOLDER.INSTANCE }

        const val URL_PREF = "url_pref"
        const val DATA_URL = "data_url"

        const val ID_PARENT = "idParent"
        const val ID_TAB = "idTab"
        const val RESULT_CODE = 3147

        @JvmStatic
        fun init(context: Context) { instance.parserLocalInfoURL(context) }

    }

    private object HOLDER {
        val INSTANCE = EnlacesURL()
    }

    /**
     * Stays null until getElements finds stored data; each key is an entry's url.
     */
    private var urlsMap: MutableMap<String, UrlElement>? = null

    fun parserLocalInfoURL(context: Context){

        // Master no está inicializado
        if (!UEMaster.isInitialized())
            // Without a master there is no edition to read the address from, so nothing is
            // fetched.
            return

        val urlParser = if(!TextUtils.isEmpty(UEMaster.getMaster(context).edition.urlParser)) UEMaster.getMaster(context).edition.urlParser else null

        val connectionsDataInterface = UECoreManager.getInstance().connectionsDataInterface
        urlParser ?: return

        // The response is stored as it arrives, and parsing waits until getElements is called.
        connectionsDataInterface.getStringRequest(urlParser, true, object: ConnectionsInterface{
            override fun onError(message: String) {
            }

            override fun onSuccess(json: String) {
                saveInfoLocal(context, json)
            }

        })
    }

    fun saveInfoLocal(context: Context, data: String){
        val urlPref = context.getSharedPreferences(URL_PREF, Context.MODE_PRIVATE)
        val editURL = urlPref.edit()
        editURL.putString(DATA_URL, data)
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editURL.apply()
    }

    fun getElements(context: Context): Map<String, UrlElement>? {

        // Storage is read again while the map is null or empty, so data saved after an earlier
        // empty read is picked up.
        if (urlsMap == null || urlsMap!!.isEmpty()){
            val urlPref = context.getSharedPreferences(URL_PREF, Context.MODE_PRIVATE)
            val urlData =  urlPref.getString(DATA_URL , "")
            if (!TextUtils.isEmpty(urlData)){
                val gson = Gson()
                // Gson throws on malformed text, and nothing here catches it.
                val urlJSON = gson.fromJson(urlData, UrlJSON::class.java)
                urlsMap = HashMap()
                for (urlElement in urlJSON.urls){
                    // If a url repeats, the later entry's info replaces the earlier one, so two
                    // entries for the same address leave only the second.
                    urlsMap!![urlElement.url] = urlElement.info
                }
            }
        }

        return urlsMap
    }

    /**
     * Returns null for a null context. It also returns null when nothing is stored, and in that
     * case it starts a download so a later call can succeed.
     */
    fun getNativeFromUrl(context: Context?, url: String): UrlElement? = context?.let { ctx ->

        val elements = getElements(ctx)

        if (!elements.isNullOrEmpty())
            elements[url]
        else{
            parserLocalInfoURL(ctx)
            null
        }
    }

    /**
     * Parses the stored text on every call instead of using the cached map, and answers from
     * UrlJSON.getUrlInfo.
     */
    fun isInParser(context: Context, url: String): Boolean{
        val urlPref = context.getSharedPreferences(URL_PREF, Context.MODE_PRIVATE)
        val urlData =  urlPref.getString(DATA_URL , "")
        return if (!TextUtils.isEmpty(urlData)) {
            val gson = Gson()
            val urlJSON = gson.fromJson(urlData, UrlJSON::class.java)
            urlJSON?.getUrlInfo(url) != null
        } else {
            parserLocalInfoURL(context)
            false
        }

    }
}
