/*
 * Receives either a raw response string or a Volley error.
 */
package com.ue.projects.framework.ueconnectivity.interfaces

import com.android.volley.VolleyError

interface VolleyConnectionListener {
    fun onSuccess(json: String)
    fun onError(error: VolleyError)
}
