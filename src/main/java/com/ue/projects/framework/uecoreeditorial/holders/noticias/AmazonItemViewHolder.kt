/*
 * Shows an ElementAmazon product's price in a RecyclerView cell and opens the product link on tap.
 * The static onCreateViewHolder inflates the price layout and wraps it in a holder, and
 * onBindViewHolder then tags the row, adjusts the text size, sets the click and hands the text off
 * to updateProductInfo. updateProductInfo sits in the companion and finds the price view again by
 * id, so it can fill any view inflated from this layout without a holder.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAmazon
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class AmazonItemViewHolder(itemView: View?) : UEViewHolder(itemView) {

    var lbPrice: TextView? = null
    /**
     * Read once in init, in pixels, from the label's size as inflated; each bind computes the new
     * size from this base.
     */
    private var initialTextFontSize = 0f

    init {
        lbPrice = itemView?.findViewById(R.id.ue_cell__lb__product_price)
        lbPrice?.let {
            initialTextFontSize = it.textSize
        }
    }

    override fun hasToPreload()=false

    override fun recycleHolder(){
    }

    fun onBindViewHolder(item: ElementAmazon?) {
        item?.let { elem ->
            itemView?.let { itemView ->
                itemView.tag = elem.asin
                if (hasToResizeTextSize()){
                    // Adding the modifier to the captured size, rather than to the label's current
                    // size, means repeated binds of a recycled holder give the same size instead
                    // of growing it each time.
                    lbPrice?.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(context, textSizeMod))
                }

                // The listener is replaced on each bind, so it always opens the URL of the item
                // bound last; the view's context must be an Activity for this cast to succeed.
                itemView.setOnClickListener { Utils.openExternally(itemView.context as Activity, elem.url, null) }

                updateProductInfo(itemView, elem)
            }
        }
    }

    companion object {
        const val TAG = "AmazonItemVH"

        //Needed to generate each ViewHolder instance
        @JvmStatic
        fun onCreateViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder{
            val itemView =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.ue_cell_amazon_product_price, viewGroup, false)
            return AmazonItemViewHolder(itemView)
        }

        /**
         * Does nothing when either argument is null or when the layout has no price label.
         */
        fun updateProductInfo(itemView: View?, item: ElementAmazon?) {
            itemView?.let { itemView ->
                item?.let {
                    val tvPrice = itemView.findViewById<TextView?>(R.id.ue_cell__lb__product_price)
                    tvPrice?.let {
                        // There are three cases. An available flag of exactly false shows the
                        // not-available string, and a null flag counts as available. A non-empty
                        // discount uses the discount format with the formatted price. Otherwise
                        // the raw price is used. In both price formats a currency of "EUR" becomes
                        // "€", so price "19.9" with "EUR" gives "19.9€".
                        tvPrice.text =
                            if (item.available == false) itemView.context.getString(R.string.amazon_bazar_not_available)
                            else if (!item.discount.isNullOrEmpty()) itemView.context.getString(
                                R.string.amazon_bazar_price_discount_format,
                                Utils.formatStrToStrDecimals(item.price) + item.currency?.replace("EUR", "€"),
                                Utils.formatStrToStrDecimals(item.discount)
                            )
                            else itemView.context.getString(
                                R.string.amazon_bazar_price_format,
                                item.price + item.currency?.replace("EUR", "€")
                            )
                    }
                }
            }
        }
    }
}
