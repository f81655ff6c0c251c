/*
 * Renders a list of subtitles as stacked rows, each an HTML text followed by a divider except
 * after the last row. A row that carries a link gets the highlight color and reports taps to the
 * listener with that link; other rows get the default color and no click handler. The constructor
 * records the item's baseline text size in a static field shared by all instances. Binding adds
 * fresh rows and recycleHolder removes them. The layout and color getters are public hooks that
 * subclasses can override.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementSubTitulos;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class SubTitulosViewHolder extends UEViewHolder {

    protected LinearLayout mSubtitleContainer;

    /**
     * Baseline subtitle size in pixels, overwritten by each new holder.
     */
    protected static float initialSubtituloTextFontSize;

    public SubTitulosViewHolder(View view) {
        super(view);

        mSubtitleContainer = view.findViewById(R.id.ue_cms_item_detail_subtitle_container);

        if (mSubtitleContainer != null) {
            // The probe always uses ue_cell_subtitles_item rather than
            // getSubtitleItemLayoutResource(), so an overriding layout's default size is not the
            // recorded baseline.
            View itemView = LayoutInflater.from(mSubtitleContainer.getContext())
                    .inflate(R.layout.ue_cell_subtitles_item, null);
            if (itemView != null) {

                TextView mItemText = itemView.findViewById(R.id.ue_cms_item_detail_subtitle);
                if (mItemText != null) {
                    initialSubtituloTextFontSize = mItemText.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderSubTitle(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.ue_cell_subtitle, parent, false);
        return new SubTitulosViewHolder(v);
    }

    /**
     * Rows are appended on every bind, so removing them here keeps a reused holder from showing
     * the previous subtitles.
     */
    @Override
    public void recycleHolder() {
        if (mSubtitleContainer != null) {
            mSubtitleContainer.removeAllViews();
        }
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

    /**
     * position is not used; cell must be an ElementSubTitulos, and a null subtitle list produces
     * no rows.
     */
    public void onBindViewHolderSubTitle(int position, CMSCell cell, UECMSItemDetailFragment.OnCMSHolderActionListener listener) {

        ElementSubTitulos titulos = (ElementSubTitulos) cell;

        if (mSubtitleContainer != null) {
            if (titulos.getSubtitulos() != null) {
                for (int i = 0; i < titulos.getSubtitulos().size(); i++) {


                    final SubtituloItem item = titulos.getSubtitulos().get(i);

                    // The item layout must contain both the subtitle and divider ids, since the
                    // divider is looked up from it too.
                    View itemView = LayoutInflater.from(mSubtitleContainer.getContext()).inflate(getSubtitleItemLayoutResource(), null);

                    TextView subtitle = itemView.findViewById(R.id.ue_cms_item_detail_subtitle);

                    if (subtitle != null) {

                        // Lets links inside the HTML text be tapped.
                        subtitle.setMovementMethod(LinkMovementMethod.getInstance());

                        View subtitleDivider = itemView.findViewById(R.id.noticia_detail_subtitulos_cell_item_divider);

                        subtitle.setText(Html.fromHtml(item.getTitulo()));

                        // Computed from the baseline, not the current size, so for example a 42px
                        // baseline plus a modifier converting to 6px gives 48px on every bind.
                        if (hasToResizeTextSize()) {
                            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    initialSubtituloTextFontSize + Utils.spToPx(subtitle.getContext(),
                                            getTextSizeMod()));
                        }

                        mSubtitleContainer.addView(itemView);

                        // Only the final row hides its divider: with 3 subtitles, rows 0 and 1
                        // keep dividers and row 2 does not.
                        if (i == titulos.getSubtitulos().size() - 1) {
                            subtitleDivider.setVisibility(View.GONE);
                        } else {
                            subtitleDivider.setVisibility(View.VISIBLE);
                        }

                        // Both branches set the color and click handler explicitly, so neither is
                        // left to the item layout's defaults.
                        if (!TextUtils.isEmpty(item.getLink())) {
                            subtitle.setTextColor(subtitle.getContext().getResources()
                                    .getColorStateList(getHighlightColorResource()));
                            // Each tap goes through Utils.preventMultiClick before the listener,
                            // which may be null, receives this row's link.
                            subtitle.setOnClickListener((view) -> {
                                Utils.preventMultiClick(view);
                                if (listener != null) {
                                    listener.onSubtituloClick(item.getLink());
                                }
                            });
                        } else {
                            subtitle.setOnClickListener(null);
                            subtitle.setTextColor(subtitle.getContext().getResources().getColor(getDefaultColorResource()));
                        }
                    }
                }
            }
        }
    }

    public LinearLayout getSubtitleContainer() {
        return mSubtitleContainer;
    }

    /**
     * Color resource for linked subtitles; the default color below is used for rows without a
     * link.
     */
    public int getHighlightColorResource() {
        return R.color.noticia_accent;
    }

    public int getDefaultColorResource() {
        return R.color.noticia_text;
    }

    public int getSubtitleItemLayoutResource() {
        return R.layout.ue_cell_subtitles_item;
    }
}
