/*
 * Callback receiving either a fetched response body or an error message.
 */
package com.ue.projects.framework.uemenu.conectivity

interface ConnectionsInterface {
    fun onSuccess(json: String)
    fun onError(message: String)
}
