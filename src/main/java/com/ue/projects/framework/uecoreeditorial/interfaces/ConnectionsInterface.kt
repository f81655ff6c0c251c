/*
 * Receives a request's response body on success or a message on failure.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces

interface ConnectionsInterface {
    fun onSuccess(json: String)
    fun onError(message: String)
}
