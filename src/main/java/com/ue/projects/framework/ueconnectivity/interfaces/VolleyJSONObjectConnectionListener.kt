/*
 * Receives either a parsed JSON object or the Volley error instead.
 */
package com.ue.projects.framework.ueconnectivity.interfaces

import com.android.volley.VolleyError

import org.json.JSONObject

interface VolleyJSONObjectConnectionListener {
    fun onSuccess(json: JSONObject)
    fun onError(error: VolleyError)
}
