/*
 * Callback that gets a parsed JSON object on success or a Volley error.
 */
package com.ue.projects.framework.ueconnectivity.interfaces

import com.android.volley.VolleyError

import org.json.JSONObject

interface VolleyConnectionJSONListener {
    fun onSuccess(jsonObject: JSONObject)
    fun onError(error: VolleyError)
}
