/*
 * Receives either a parsed JSON array or the Volley error instead.
 */
package com.ue.projects.framework.ueconnectivity.interfaces

import com.android.volley.VolleyError

import org.json.JSONArray

interface VolleyJSONArrayConnectionListener {
    fun onSuccess(json: JSONArray)
    fun onError(error: VolleyError)
}
