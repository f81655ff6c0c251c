/*
 * Shows a Taboola classic feed unit inside a recycled list row. Each bind removes the unit left by
 * the previous bind, builds a new one from the cell's fields, adds it to the row's container and
 * fetches its content. Organic clicks open the app's news detail screen, and any other click falls
 * back to the SDK's default handling. Cells of any other type hide the row.
 */
package es.telvaro.gazzanet.dfp.taboola

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.taboola.android.TBLClassicUnit
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import es.telvaro.gazzanet.R
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity

class TaboolaFeedViewHolder(itemView: View) : UEViewHolder(itemView) {

    /**
     * This is the unit currently attached to the container, kept so that the next bind can detach
     * it before adding a new one.
     */
    private var taboolaWidget: TBLClassicUnit? = null

    companion object {
        /**
         * Inflates the row without attaching it, because the RecyclerView adds it to the parent
         * itself.
         */
        fun onCreateViewHolder(viewGroup: ViewGroup) = TaboolaFeedViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.row_taboola_feed, viewGroup, false))
    }

    /**
     * Nothing is released here, so the widget stays in the container until the next bind removes
     * it.
     */
    override fun recycleHolder() {

    }

    override fun hasToPreload(): Boolean = false

    fun onBindViewHolder(item: CMSCell) {
        if (item is TaboolaCMSItem) {
            itemView.visibility = View.VISIBLE
            // This removes the old unit first, so a rebound holder never shows two stacked feeds.
            itemView.findViewById<FrameLayout>(R.id.container__taboola)?.removeView(taboolaWidget)
            this.taboolaWidget =
                    Taboola.getClassicPage(item.pageUrl, item.pageType).build(context, item.placement, item.mode, 2, object: TBLClassicListener() {
                override fun onItemClick(placementName: String?, itemId: String?, clickUrl: String?, isOrganic: Boolean, customData: String?): Boolean {
                    // Organic items are opened inside the app as a news detail
                    if (isOrganic) {
                        val intent = Intent(context, CMSSingleDetailActivity::class.java)
                        intent.putExtra("arg_url_cms_item", clickUrl + "json")
                        intent.putExtra("arg_from", "taboola")
                        intent.putExtra("arg_tipo_cms_item", "noticia")
                        context.startActivity(intent)
                        // Returning false keeps the SDK from also opening the link, since the app
                        // has already handled it.
                        return false
                    }
                    // Sponsored items go to the listener's default behaviour.
                    return super.onItemClick(placementName, itemId, clickUrl, isOrganic, customData)
                }


            })
            val frameLayoutAux = itemView.findViewById<FrameLayout>(R.id.container__taboola)
            frameLayoutAux?.addView(taboolaWidget)
            taboolaWidget?.fetchContent()
        } else {
            // A non-Taboola cell collapses the row instead of leaving a blank gap.
            itemView.visibility = View.GONE
        }
    }


}
