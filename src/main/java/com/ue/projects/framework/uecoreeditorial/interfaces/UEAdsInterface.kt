/*
 * Supplies the interval, as an integer, used to refresh ads.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces

interface UEAdsInterface {
    fun getAdsRefreshTime(): Int
}
