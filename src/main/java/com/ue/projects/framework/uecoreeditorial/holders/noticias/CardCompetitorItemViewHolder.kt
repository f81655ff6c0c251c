/*
 * Fills a competitor standings card from an ElementCardCompetitor, using a small or big layout
 * chosen when the holder is created. init looks up every view once and keeps it in a nullable
 * field, so a view the inflated layout lacks is simply skipped at bind time. onBindViewHolder
 * connects the name and show-more taps to the UECardClickInterface and fills the text and
 * statistics. It also loads the image through UECoreManager's image loader and switches the stats
 * section and background according to whether the card type is "complete". All bind-time state is
 * set again on every call, which is what makes the holder safe to recycle.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardCompetitor
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.UECardClickInterface
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class CardCompetitorItemViewHolder(itemView: View?) : UEViewHolder(itemView) {

    var mName: TextView? = null
    var mPos: TextView? = null
    var mPoints: TextView? = null
    var mCountry: TextView? = null
    var mCompetition: TextView? = null
    var mPlayed: TextView? = null
    var mWon: TextView? = null
    var mDrawn: TextView? = null
    var mLost: TextView? = null
    var mGoals: TextView? = null
    var mGoalsConceded: TextView? = null
    var mGoalsAvg: TextView? = null
    var mGoalsAvgConceded: TextView? = null
    private var mImage: ImageView? = null
    var mStatsView: View? = null
    var mContainerView: View? = null
    var mShowMoreView: View? = null

    /**
     * Taken from the name label in init and used as the fixed base for resizing, so rebinding does
     * not make the size grow.
     */
    var initialTextFontSize = 0f

    override fun hasToPreload()=false

    override fun recycleHolder(){
    }


    init{
        mName = itemView?.findViewById(R.id.ue_card_name)
        mPos = itemView?.findViewById(R.id.ue_card_position)
        mPoints = itemView?.findViewById(R.id.ue_card_points)

        mCountry = itemView?.findViewById(R.id.ue_card_country)
        mCompetition = itemView?.findViewById(R.id.ue_card_competition)

        mPlayed = itemView?.findViewById(R.id.ue_card_played)
        mWon = itemView?.findViewById(R.id.ue_card_won)
        mDrawn = itemView?.findViewById(R.id.ue_card_drawn)
        mLost = itemView?.findViewById(R.id.ue_card_lost)

        mGoals = itemView?.findViewById(R.id.ue_card_goals)
        mGoalsConceded = itemView?.findViewById(R.id.ue_card_goals_conceded)
        mGoalsAvg = itemView?.findViewById(R.id.ue_card_goalsAvg)
        mGoalsAvgConceded = itemView?.findViewById(R.id.ue_card_goalsAvg_conceded)

        mImage = itemView?.findViewById(R.id.ue_card_image)
        mStatsView = itemView?.findViewById(R.id.ue_card_stats_layout)
        mContainerView = itemView?.findViewById(R.id.container)
        mShowMoreView = itemView?.findViewById(R.id.show_more)

        mName?.let {
            initialTextFontSize = mName!!.textSize
        }
    }

    fun onBindViewHolder(item: ElementCardCompetitor, listener: UECardClickInterface?) {
        // Both listeners capture the item passed to this call, and a null listener turns the taps
        // into no-ops. The main-link callback always receives null as its second argument.
        mName?.setOnClickListener { listener?.onCompetitorMainLinkClicked(item.getmTypeCardSnippet(), null, item.getmName(), item.competitorMainLink) }
        mShowMoreView?.setOnClickListener {
            listener?.onCompetitorStatsLinkLinkClicked(item.getmTypeCardSnippet(),
                    item.getmName(), item.competitorStatLink)
        }

        mName?.text = item.getmName()
        // Appends the ordinal sign, so position "3" becomes "3º"; unlike the points line, an empty
        // value is not checked here.
        mPos?.text = item.getmPosition() + "\u00BA"
        // Empty or null points leave the label blank; "12" shows as "12 Puntos".
        mPoints?.text = if(TextUtils.isEmpty(item.getmCompetitionPoints())) "" else item.getmCompetitionPoints() + " Puntos"

        mCountry?.text = item.getmCountry()
        mCompetition?.text = item.getmCompetitionName()

        // Played games is shown as given, whereas the won, drawn and lost counts go through
        // getStatValueStr and show "0" when empty.
        mPlayed?.text = item.getmPlayedGames()
        mWon?.text = getStatValueStr(item.getmPlayedWon())
        mDrawn?.text = getStatValueStr(item.getmPlayedDrawn())
        mLost?.text = getStatValueStr(item.getmPlayedLost())

        mGoals?.text = getStatValueStr(item.getmGoals())
        // Averages keep the prefix even when empty, for example "Media: 0".
        mGoalsAvg?.text = "Media: " + getStatValueStr(item.getmAvgGoals())
        mGoalsConceded?.text = getStatValueStr(item.getmGoalsConceded())
        mGoalsAvgConceded?.text = "Media: " + getStatValueStr(item.getmAvgGoalsConceded())

        // Only the name label is resized; the other labels keep their inflated size.
        if(hasToResizeTextSize()) mName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (initialTextFontSize + Utils.spToPx(mName?.context, UEViewHolder.textSizeMod)))

        mImage?.let {
            // Uses the context held by the UEViewHolder base class, not the image view's own
            // context.
            UECoreManager.getInstance().imageLoaderInterface.loadImage(context, item.getmImage(), it)
        }
        // Hidden first so that a recycled holder last bound to a "complete" card does not keep its
        // stats shown. Only the exact type "complete" shows the stats and the bordered background;
        // any other type, including null, gets the plain card color.
        mStatsView?.visibility = View.GONE
        if(item.getmTypeCardSnippet() == "complete"){
            mStatsView?.visibility = View.VISIBLE
            mContainerView?.let {
                mContainerView?.setBackgroundResource(R.drawable.card_complete_border)
            }
        }else{
            mContainerView?.let {
                mContainerView?.setBackgroundResource(R.color.ue_cards_bg)
            }
        }
    }

    /**
     * Maps null or empty to "0" and returns every other value unchanged.
     */
    private fun getStatValueStr(num: String?): String? {
        return if (TextUtils.isEmpty(num)) "0" else num
    }

    companion object {
        const val TAG = "CardCompetitorCMSItemVH"

        //Needed to generate each ViewHolder instance
        @JvmStatic
        fun onCreateViewHolderCardCompetitorCell(viewGroup: ViewGroup, small: Boolean): RecyclerView.ViewHolder{
            // The small flag picks between the two layouts; binding is the same for both.
            val resource = if (small) R.layout.ue_cell_card_competitor_small else R.layout.ue_cell_card_competitor_big
            val itemView =
                LayoutInflater.from(viewGroup.context).inflate(resource, viewGroup, false)
            return CardCompetitorItemViewHolder(itemView)
        }

    }
}
