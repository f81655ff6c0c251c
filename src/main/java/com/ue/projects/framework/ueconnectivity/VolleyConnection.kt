package com.ue.projects.framework.ueconnectivity

import android.content.Context

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.StringRequest

import java.io.File

import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener

class VolleyConnection private constructor(context: Context) {

    /**
     * The application context is held, so the singleton never keeps an activity alive.
     */
    private val mContext: Context = context.applicationContext
    // As Volley.newRequestQueue does on API 9+, without naming the Apache HTTP client of older APIs
    private val mRequestQueue: RequestQueue =
        RequestQueue(DiskBasedCache(File(mContext.cacheDir, "volley")), BasicNetwork(HurlStack())).apply { start() }

    companion object {
        @Volatile
        private var INSTANCE: VolleyConnection? = null

        fun getInstance(context: Context): VolleyConnection =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: VolleyConnection(context).also { INSTANCE = it }
            }
    }

    fun createGetRequest(url: String, shouldCache: Boolean, listener: VolleyConnectionListener) {
        createGetRequest(url, shouldCache, false, listener)
    }

    fun createGetRequest(url: String, shouldCache: Boolean, sendCookies: Boolean, listener: VolleyConnectionListener) {
        createGetRequest(url, shouldCache, sendCookies, emptyMap(), listener)
    }

    /**
     * Queues a GET of the url whose body is given to the listener in the main thread.
     * @param shouldCache whether Volley keeps the answer in its cache.
     * @param sendCookies whether the cookies kept by [UECookiesManager] are sent.
     * @param headers headers sent with the request.
     */
    fun createGetRequest(url: String, shouldCache: Boolean, sendCookies: Boolean, headers: Map<String, String>,
                         listener: VolleyConnectionListener) {
        // Volley delivers both listeners on the main thread.
        val request = object : StringRequest(Method.GET, url,
            Response.Listener { response -> listener.onSuccess(response) },
            Response.ErrorListener { error -> listener.onError(error) }) {

            override fun getHeaders(): MutableMap<String, String> {
                // The caller's map is copied, so the Cookie header never ends up in it.
                val allHeaders = HashMap(headers)
                if (sendCookies)
                    // When sendCookies is set, this replaces any Cookie in headers. Cookies are
                    // read each time Volley asks for headers, not when the request is queued.
                    allHeaders["Cookie"] = UECookiesManager.get().getStringCookies(mContext)
                return allHeaders
            }
        }
        request.setShouldCache(shouldCache)
        mRequestQueue.add(request)
    }
}
