/*
 * Binds one ElementCardPlayer to a player card cell, filling name, shirt number, position, age,
 * nationality, team, competition and three stat pairs, and loading the player photo and team logo.
 * Views are looked up once at construction and every use is null-safe, so the small and big
 * layouts can omit views. Each bind sets the card's click listeners to forward the item's links to
 * an optional UECardClickInterface. It then shows the stats block and a bordered background only
 * for "complete" cards.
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

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardPlayer
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.UECardClickInterface
import com.ue.projects.framework.uecoreeditorial.utils.Utils

/**
 * Built by onCreateViewHolderCardPlayerCell, then filled by calling onBindViewHolder once per
 * item; a recycled holder is simply bound again.
 */
class CardPlayerItemViewHolder(itemView: View?) : UEViewHolder(itemView) {

    var mName: TextView? = null
    var mNumber: TextView? = null
    var mPos: TextView? = null
    var mAge: TextView? = null
    var mNat: TextView? = null
    var mTeam: TextView? = null
    var mCompetition: TextView? = null
    var mPlayed: TextView? = null
    var mTotalGames: TextView? = null
    var mGoals: TextView? = null
    var mGoalsAvg: TextView? = null
    var mCards: TextView? = null
    var mCardsAvg: TextView? = null
    var mTeamLogo: ImageView? = null
    private var mImage: ImageView? = null

    /**
     * Name text size in pixels captured at construction; it stays 0 if the layout has no name
     * view.
     */
    var initialTextFontSize = 0f

    var mStatsView: View? = null
    var mContainerView: View? = null
    var mShowMoreView: View? = null

    /**
     * An ID missing from the inflated layout leaves its field null.
     */
    init {
        mName = itemView?.findViewById(R.id.ue_card_name)
        mNumber = itemView?.findViewById(R.id.ue_card_number)
        mPos = itemView?.findViewById(R.id.ue_card_position)
        mAge = itemView?.findViewById(R.id.ue_card_age)
        mNat = itemView?.findViewById(R.id.ue_card_nationality)
        mTeam = itemView?.findViewById(R.id.ue_card_team)
        mCompetition = itemView?.findViewById(R.id.ue_card_competition)
        mPlayed = itemView?.findViewById(R.id.ue_card_played)
        mTotalGames = itemView?.findViewById(R.id.ue_card_playedTotal)
        mGoals = itemView?.findViewById(R.id.ue_card_goals)
        mGoalsAvg = itemView?.findViewById(R.id.ue_card_goalsAvg)
        mCards = itemView?.findViewById(R.id.ue_card_cards)
        mCardsAvg = itemView?.findViewById(R.id.ue_card_cardsAvg)
        mTeamLogo = itemView?.findViewById(R.id.ue_card_team_icon)
        mImage = itemView?.findViewById(R.id.ue_card_image)

        mStatsView = itemView?.findViewById(R.id.ue_card_stats_layout)
        mContainerView = itemView?.findViewById(R.id.container)
        mShowMoreView = itemView?.findViewById(R.id.show_more)

        // Keeping the original size lets each bind add the size modifier to this base instead of
        // to an already enlarged size.
        if (mName != null) initialTextFontSize = mName!!.getTextSize()
    }

    /**
     * Upper-cases only the first character and leaves the rest untouched, e.g. "delantero" becomes
     * "Delantero"; an empty string is returned unchanged.
     */
    fun titlecaseFirstChar(text: String): String {
        var str = text
        if (text.isNotEmpty()) {
            str = text[0].titlecase() + text.substring(1)
        }
        return str
    }

    /**
     * Listeners are replaced on every bind so a recycled cell reports the current item's links;
     * with a null listener, clicks do nothing.
     */
    fun onBindViewHolder(item: ElementCardPlayer, listener: UECardClickInterface?) {
        mName?.setOnClickListener {
            if (listener != null) {
                listener.onPlayerMainLinkClicked(
                    item.getmTypeCardSnippet(),
                    item.getmName(),
                    item.getmTeamName(),
                    item.getPlayerMainLink()
                )
            }
        }
        mShowMoreView?.setOnClickListener {
            if (listener != null) {
                listener.onPlayerStatsLinkClicked(
                    item.getmTypeCardSnippet(),
                    item.getmName(),
                    item.getmTeamName(),
                    item.getPlayerStatLink()
                )
            }
        }
        mTeam?.setOnClickListener {
            if (listener != null) {
                listener.onCompetitorMainLinkClicked(
                    item.getmTypeCardSnippet(),
                    item.getmName(),
                    item.getmTeamName(),
                    item.getCompetitorMainLink()
                )
            }
        }

        mName?.text = item.getmName()
        // A number "9" shows as "#9"; an empty value shows just "#".
        mNumber?.text = "#" + item.getmNumber()
        mPos?.text = titlecaseFirstChar(item.getmPosition())
        // The age is inserted into the ue_card_age format string.
        mAge?.text = context.getString(R.string.ue_card_age, item.getmAge())
        mNat?.text = item.getmCountry()
        mTeam?.text = item.getmTeamName()
        mCompetition?.text = item.getmCompetitionName()

        // Missing stats show as "0", e.g. an empty goal average gives "Media: 0".
        mPlayed?.text = getStatValueStr(item.getmPlayedGames())
        mTotalGames?.text = "de " + getStatValueStr(item.getmTotalGames())
        mGoals?.text = getStatValueStr(item.getmGoals())
        mGoalsAvg?.text = "Media: " + getStatValueStr(item.getmAvgGoals())
        mCards?.text = getStatValueStr(item.getmTotalCards())
        mCardsAvg?.text = "Media: " + getStatValueStr(item.getmAvgCards())

        // The new size is the modifier from getTextSizeMod, converted from sp to pixels, plus
        // initialTextFontSize, applied in pixel units.
        if (this.hasToResizeTextSize()) {
            mName?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                Utils.spToPx(mName?.context, UEViewHolder.getTextSizeMod()) + initialTextFontSize
            )
        }

        // The player photo is always requested, even when its URL is empty.
        mImage?.let {
            UECoreManager.getInstance().imageLoaderInterface.loadImage(context, item.getmImage(), it)
        }

        // Visibility is set on both branches so a recycled cell doesn't keep the previous item's
        // logo state.
        if (item.getmTeamLogo().isNotEmpty()) {
            mTeamLogo?.visibility = View.VISIBLE
            mTeamLogo?.let {
                UECoreManager.getInstance().imageLoaderInterface.loadImage(context, item.getmTeamLogo(), it)
            }
        } else {
            mTeamLogo?.visibility = View.GONE
        }

        // The stats block is hidden first and shown only for "complete" cards; the background is
        // also reset on every bind.
        mStatsView?.visibility = View.GONE
        if (item.getmTypeCardSnippet() == "complete") {
            mStatsView?.visibility = View.VISIBLE
            mContainerView?.setBackgroundResource(R.drawable.card_complete_border)
        } else {
            mContainerView?.setBackgroundResource(R.color.ue_cards_bg)
        }
    }

    /**
     * Cells of this type are not preloaded.
     */
    override fun hasToPreload(): Boolean {
        return false
    }

    override fun recycleHolder() {
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either gives "0".
     */
    private fun getStatValueStr(num: String): String {
        return if (TextUtils.isEmpty(num)) "0" else num;
    }

    companion object {
        const val TAG = "CardPlayerCMSItemVH"

        /**
         * Picks the small or big layout; inflating with attachToRoot false leaves attaching the
         * view to the RecyclerView.
         */
        @JvmStatic
        fun onCreateViewHolderCardPlayerCell(viewGroup: ViewGroup, small: Boolean): RecyclerView.ViewHolder {
            return CardPlayerItemViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    if (small) R.layout.ue_cell_card_player_small else R.layout.ue_cell_card_player_big,
                    viewGroup, false
                )
            )
        }
    }
}
