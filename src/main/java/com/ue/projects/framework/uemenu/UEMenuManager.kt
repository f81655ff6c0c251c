/*
 * Holds one process-wide manager that stores the host's connectivity and mobile-service
 * implementations; each must be registered through its add method before its property is read.
 */
package com.ue.projects.framework.uemenu

import com.ue.projects.framework.uemenu.conectivity.ConnectionDataInterface
import com.ue.projects.framework.uemenu.conectivity.MobileServiceInterface

class UEMenuManager private constructor() {

    companion object {
        @Volatile
        private var instance = UEMenuManager()

        @Synchronized
        fun getInstance() = instance
    }

    /**
     * Reading this before addConnectionDataInterface runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var connectionsDataInterface: ConnectionDataInterface
    lateinit var mobileServiceDataInterface: MobileServiceInterface

    /**
     * Each call replaces any earlier registration, so the last one wins.
     */
    fun addConnectionDataInterface(connectionsInterface: ConnectionDataInterface) {
        connectionsDataInterface = connectionsInterface
    }

    fun addMobibleServiceInterface(msInterface: MobileServiceInterface) {
        mobileServiceDataInterface = msInterface
    }

}
