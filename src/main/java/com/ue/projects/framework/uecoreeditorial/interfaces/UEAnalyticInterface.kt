/*
 * Contract for reporting a video event, taking the action plus video, content and placement
 * details; context and player may be null.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces

import android.content.Context

interface UEAnalyticInterface {

    fun trackVideoAction(context: Context?, action : String, idVideo : String, title : String, domain : String,
                         category : String, tags : String, provider : String, adsShowed : Boolean,
                         origin : String, url : String, section : String, subsection : String, player : String?)
}
