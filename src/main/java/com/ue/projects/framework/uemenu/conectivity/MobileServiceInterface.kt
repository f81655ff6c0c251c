/*
 * Lets the host report which mobile service stack the device offers.
 */
package com.ue.projects.framework.uemenu.conectivity

interface MobileServiceInterface {

    fun isGoogleServices(): Boolean
    fun isHuaweiServices(): Boolean

}
