/*
 * Callback pair reporting whether an asynchronous load finished or failed.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces

interface AsyncLoadInterface {
    fun onSuccess()
    fun onError()
}
