/*
 * Displays a standalone ranking title from an ElementRankingTitle, reusing the ranking cell layout
 * and its title view. The public static initialRankingTitleFontSize holds the title's baseline
 * size in pixels. Both this constructor and RankingCellViewHolder's write it, so the holder built
 * last defines it. Binding sets the size from that baseline plus the base holder's modifier, never
 * from the view's current size, so repeated binds do not grow it.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class RankingTitleCellViewHolder extends UEViewHolder {

    public static float initialRankingTitleFontSize;
    public final TextView mRankingTitle;


    public RankingTitleCellViewHolder(View view) {
        super(view);
        mRankingTitle = view.findViewById(R.id.noticia_detail_ranking_cell_title);

        if (mRankingTitle != null) {
            initialRankingTitleFontSize = mRankingTitle.getTextSize();
        }
    }

    /**
     * Inflates ue_cell_ranking, the same layout RankingCellViewHolder uses; only its title view is
     * used here.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderRankingTitleCell(ViewGroup parent) {
        View v = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.ue_cell_ranking, parent, false);
        return new RankingTitleCellViewHolder(v);
    }

    /**
     * Clears the title text so a reused holder starts blank.
     */
    @Override
    public void recycleHolder() {
        if (mRankingTitle != null) {
            mRankingTitle.clearComposingText();
            mRankingTitle.setText(null);
        }
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

    public void onBindViewHolderRankingTitleCell(CMSCell cell) {

        // cell must be an ElementRankingTitle or the cast throws ClassCastException.
        ElementRankingTitle element = (ElementRankingTitle) cell;

        if (mRankingTitle != null) {
            // A null or empty title hides the view as GONE; otherwise it is parsed as HTML,
            // resized if enabled and shown.
            if (!TextUtils.isEmpty(element.getTitle())) {
                mRankingTitle.setText(Html.fromHtml(element.getTitle()));
                if (hasToResizeTextSize()) {
                    mRankingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialRankingTitleFontSize + Utils.dpToPx(mRankingTitle.getContext(),
                                    getTextSizeMod()));
                }

                mRankingTitle.setVisibility(View.VISIBLE);
            } else {
                mRankingTitle.setVisibility(View.GONE);
            }
        }
    }
}
