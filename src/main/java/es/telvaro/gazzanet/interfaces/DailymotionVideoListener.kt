/*
 * Lets the host leave Dailymotion fullscreen and track which holder is currently fullscreen.
 */
package es.telvaro.gazzanet.interfaces

import es.telvaro.gazzanet.holders.noticias.DailymotionViewHolder

interface DailymotionVideoListener {
    fun exitFullscreenVideoDailymotion()

    fun setCurrentFullscreenDailymotion(viewHolder: DailymotionViewHolder?)
}
