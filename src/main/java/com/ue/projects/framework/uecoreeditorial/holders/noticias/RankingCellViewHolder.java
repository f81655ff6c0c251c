/*
 * Renders a ranking element: an optional HTML title followed by numbered entries, each with an
 * optional image, an optional ladillo line and HTML text. The constructor records baseline font
 * sizes from a probe item in static fields, and binding inflates one fresh row per text, adding
 * the base holder's size modifier. The title baseline goes into RankingTitleCellViewHolder's
 * public static field, so both holders share one title size and the last one constructed sets it.
 * The image and ladillo lists are matched to texts by index and may be shorter.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class RankingCellViewHolder extends UEViewHolder {

    private TextView mRankingTitle;
    private LinearLayout mRankingContainer;

    /**
     * Static baselines in pixels shared by all instances; the static setters let other code
     * replace them after construction.
     */
    private static float initialItemNumberFontSize;
    private static float initialItemTextFontSize;

    public RankingCellViewHolder(View view) {
        super(view);

        mRankingContainer = view.findViewById(R.id.noticia_detail_ranking_cell_container);

        mRankingTitle = view.findViewById(R.id.noticia_detail_ranking_cell_title);
        if (mRankingTitle != null) {
            // Written into the other holder's field, which RankingTitleCellViewHolder also reads
            // and overwrites.
            RankingTitleCellViewHolder.initialRankingTitleFontSize = mRankingTitle.getTextSize();
        }

        if (mRankingContainer != null) {
            // A spare item inflated only to read its default sizes; it is never added to the
            // container.
            View itemView = LayoutInflater.from(mRankingContainer.getContext())
                    .inflate(getItemLayout(), null);
            if (itemView != null) {

                TextView mItemNumber = itemView.findViewById(R.id.noticia_detail_ranking_cell_item_number);
                if (mItemNumber != null) {
                    initialItemNumberFontSize = mItemNumber.getTextSize();
                }

                TextView mItemText = itemView.findViewById(R.id.noticia_detail_ranking_cell_item_text);
                if (mItemText != null) {
                    initialItemTextFontSize = mItemText.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderRankingCell(ViewGroup parent) {
        View v = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.ue_cell_ranking, parent, false);
        return new RankingCellViewHolder(v);
    }

    public static float getInitialItemNumberFontSize() {
        return initialItemNumberFontSize;
    }

    public static void setInitialItemNumberFontSize(float initialItemNumberFontSize) {
        RankingCellViewHolder.initialItemNumberFontSize = initialItemNumberFontSize;
    }

    public static float getInitialItemTextFontSize() {
        return initialItemTextFontSize;
    }

    public static void setInitialItemTextFontSize(float initialItemTextFontSize) {
        RankingCellViewHolder.initialItemTextFontSize = initialItemTextFontSize;
    }

    /**
     * Clears the title and removes all rows, because bind appends rows without emptying the
     * container first.
     */
    @Override
    public void recycleHolder() {
        if (mRankingTitle != null) {
            mRankingTitle.clearComposingText();
            mRankingTitle.setText(null);
        }
        if (mRankingContainer != null) {
            mRankingContainer.removeAllViews();
        }
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

    /**
     * cell must be an ElementRanking; the title is shown as HTML only when non-empty and is
     * otherwise GONE.
     */
    public void onBindViewHolderRankingCell(CMSCell cell) {

        ElementRanking element = (ElementRanking) cell;

        if (mRankingTitle != null) {
            if (!TextUtils.isEmpty(element.getTitle())) {
                mRankingTitle.setText(Html.fromHtml(element.getTitle()));

                if (hasToResizeTextSize()) {
                    // The title's offset is converted with dpToPx, while the row sizes below use
                    // spToPx.
                    mRankingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            RankingTitleCellViewHolder.initialRankingTitleFontSize + Utils.dpToPx(mRankingTitle.getContext(),
                                    getTextSizeMod()));
                }

                mRankingTitle.setVisibility(View.VISIBLE);
            } else {
                mRankingTitle.setVisibility(View.GONE);
            }
        }

        if (mRankingContainer != null) {

            // The row count follows texts alone, so extra images or ladillos are ignored and
            // missing ones are null; with 3 texts and 2 images, row 3 gets no image.
            int items = element.getTexts() != null ? element.getTexts().size() : 0;
            for (int index = 0; index < items; index++) {
                String text = element.getTexts() != null && element.getTexts().size() > index
                        ? element.getTexts().get(index)
                        : "";

                MultimediaImagen imagen = null;
                if (element.getmMultimediaImages() != null && element.getmMultimediaImages().size() > index) {
                    imagen = element.getmMultimediaImages().get(index);
                }

                ElementLadillo ladillo = null;
                if (element.getLadillos() != null && element.getLadillos().size() > index) {
                    ladillo = element.getLadillos().get(index);
                }

                View itemView = LayoutInflater.from(getContext())
                        .inflate(getItemLayout(), null);

                if (itemView != null) {

                    TextView mItemNumber = itemView.findViewById(R.id.noticia_detail_ranking_cell_item_number);
                    if (mItemNumber != null) {
                        mItemNumber.setText(String.valueOf(index + 1));

                        if (hasToResizeTextSize()) {
                            mItemNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    initialItemNumberFontSize + Utils.spToPx(mItemNumber.getContext(),
                                            getTextSizeMod()));
                        }
                    }

                    ImageView mItemImage = itemView.findViewById(R.id.noticia_detail_ranking_cell_item_image);
                    if (mItemImage != null) {
                        // The image is GONE when there is none for this index or its URL is empty,
                        // so such rows take no image space.
                        if (imagen != null && !TextUtils.isEmpty(imagen.getUrl())) {
                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), imagen.getUrl(), mItemImage);
                            mItemImage.setVisibility(View.VISIBLE);
                        } else {
                            mItemImage.setVisibility(View.GONE);
                        }
                    }

                    TextView mItemLadillo = itemView.findViewById(R.id.noticia_detail_ranking_cell_item_ladillo);
                    if (mItemLadillo != null) {
                        // The ladillo text is parsed as HTML; with no ladillo at this index the
                        // view is GONE.
                        if (ladillo != null) {
                            mItemLadillo.setText(Html.fromHtml(ladillo.getTexto()));
                            mItemLadillo.setVisibility(View.VISIBLE);
                        } else {
                            mItemLadillo.setVisibility(View.GONE);
                        }
                    }

                    TextView mItemText = itemView.findViewById(R.id.noticia_detail_ranking_cell_item_text);
                    if (mItemText != null) {
                        mItemText.setText(Html.fromHtml(text));
                        mItemText.setMovementMethod(LinkMovementMethod.getInstance());

                        // Unlike the number and the title, the text size is set on every bind
                        // whatever hasToResizeTextSize returns, always as baseline plus modifier.
                        mItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                initialItemTextFontSize + Utils.spToPx(mItemText.getContext(),
                                        getTextSizeMod()));
                    }

                    mRankingContainer.addView(itemView);
                }
            }
        }
    }

    /**
     * Protected hook read by both the constructor and bind, so an override changes the probe and
     * the rows together.
     */
    protected int getItemLayout() {
        return R.layout.ue_cell_ranking_item;
    }

    public LinearLayout getmRankingContainer() {
        return mRankingContainer;
    }

    /**
     * Replacing the container after construction does not update the recorded baselines.
     */
    public void setmRankingContainer(LinearLayout mRankingContainer) {
        this.mRankingContainer = mRankingContainer;
    }
}
