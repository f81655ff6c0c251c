/*
 * Draws a numbered list of key points from an ElementClaves cell as rows in one LinearLayout. The
 * constructor inflates a throwaway row and records the number, subtitle and text sizes in static
 * baselines shared by all instances. Binding pairs subtitles and texts by index, numbers rows from
 * a caller-supplied start, shades even numbers, and appends one fresh row for each pair. Because
 * rows are only appended, recycleHolder must clear the container before the next bind.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ClavesCellViewHolder extends UEViewHolder {
    protected static float initialItemNumberFontSize = 0f;
    protected static float initialItemTitleTextFontSize = 0f;
    /**
     * Static baselines; each construction overwrites them, and a missing view leaves its value at
     * 0.
     */
    protected static float initialItemTextFontSize = 0f;
    protected LinearLayout mClavesContainer;

    public ClavesCellViewHolder(View view) {
        super(view);
        this.mClavesContainer = view.findViewById(R.id.noticia_detail_claves_cell_container);
        if (this.mClavesContainer != null) {
            // Used only to measure the default text sizes and never attached.
            View itemView = LayoutInflater.from(mClavesContainer.getContext()).inflate(getItemLayout(), null);
            if (itemView != null) {
                TextView itemNumber = itemView.findViewById(R.id.noticia_detail_claves_cell_item_number);
                if (itemNumber != null) {
                    initialItemNumberFontSize = itemNumber.getTextSize();
                }
                TextView itemTitle = itemView.findViewById(R.id.noticia_detail_claves_cell_item_title_text);
                if (itemTitle != null) {
                    initialItemTitleTextFontSize = itemTitle.getTextSize();
                }
                TextView itemText = itemView.findViewById(R.id.noticia_detail_claves_cell_item_text);
                if (itemText != null) {
                    initialItemTextFontSize = itemText.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderClavesCell(ViewGroup parent, int viewType) {
        return new ClavesCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_claves, parent, false));
    }

    public void recycleHolder() {
        if (this.mClavesContainer != null) {
            this.mClavesContainer.removeAllViews();
        }
    }

    /**
     * The parameter i is the number shown on the first row; later rows count up from it.
     */
    public void onBindViewHolderClavesCell(int itemId, CMSCell data, int i) {
        ElementClaves elementClaves = (ElementClaves) data;
        if (this.mClavesContainer != null) {
            int cuantosItem;
            // The row count is the longer of the subtitle and text lists, with a null list counted
            // as zero. For 3 subtitles and 5 texts it is 5, and rows 4 and 5 get an empty
            // subtitle.
            if (elementClaves.getSubtitles() == null) {
                cuantosItem = elementClaves.getTexts() == null ? 0 : elementClaves.getTexts().size();
            } else {
                if (elementClaves.getTexts() == null) {
                    cuantosItem = elementClaves.getSubtitles().size();
                } else {
                    cuantosItem = elementClaves.getSubtitles().size() > elementClaves.getTexts().size() ? elementClaves.getSubtitles().size() : elementClaves.getTexts().size();
                }
            }
            for (int i2 = 0; i2 < cuantosItem; i2++) {
                // The same cell title is placed in every row.
                String title = elementClaves.getTitle() != null ? elementClaves.getTitle() : "";
                // An index past the end of the shorter list falls back to an empty string, which
                // later hides that view.
                String subtitle = (elementClaves.getSubtitles() == null || elementClaves.getSubtitles().size() <= i2) ? "" : elementClaves.getSubtitles().get(i2);
                String text = (elementClaves.getTexts() == null || elementClaves.getTexts().size() <= i2) ? "" : elementClaves.getTexts().get(i2);
                // Inflated without a parent, so the row root's XML layout attributes are dropped
                // in favour of the container's defaults.
                View itemClavesView = LayoutInflater.from(mClavesContainer.getContext()).inflate(getItemLayout(), null);
                if (itemClavesView != null) {
                    int numeroItem = i + i2;
                    // Shading is keyed on the displayed number, not the loop index. With i = 1 the
                    // rows read 1, 2 and 3, and only row 2 is grey. Each row is freshly inflated
                    // with the layout's own background, so odd rows need no reset.
                    if (numeroItem% 2 == 0) {
                        itemClavesView.setBackgroundColor(getContext().getResources().getColor(R.color.noticia_background_gray));
                    }

                    TextView itemNumberClavesView = itemClavesView.findViewById(R.id.noticia_detail_claves_cell_item_number);
                    if (itemNumberClavesView != null) {
                        itemNumberClavesView.setText(String.valueOf((long) numeroItem));
                        // Each resized view uses its own static baseline plus Utils.spToPx of the
                        // shared modifier. For example, 36 px plus 6 px gives 42 px.
                        if (hasToResizeTextSize())
                            itemNumberClavesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemNumberFontSize + Utils.spToPx(itemNumberClavesView.getContext(), UEViewHolder.getTextSizeMod()));
                    }
                    TextView titleClavesView = itemClavesView.findViewById(R.id.noticia_detail_claves_cell_title_text);
                    // With an empty title the view keeps whatever text its layout defines.
                    if (titleClavesView != null && !TextUtils.isEmpty(title)) {
                        titleClavesView.setText(title);
                    }
                    TextView itemTitleClavesView = itemClavesView.findViewById(R.id.noticia_detail_claves_cell_item_title_text);
                    if (itemTitleClavesView != null) {
                        // An empty subtitle hides only that view; the row stays, with its number.
                        if (!TextUtils.isEmpty(subtitle)) {
                            itemTitleClavesView.setText(Html.fromHtml(subtitle));
                            if (hasToResizeTextSize())
                                itemTitleClavesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTitleTextFontSize + Utils.spToPx(itemTitleClavesView.getContext(), UEViewHolder.getTextSizeMod()));
                            itemTitleClavesView.setMovementMethod(LinkMovementMethod.getInstance());
                            itemTitleClavesView.setVisibility(View.VISIBLE);
                        } else {
                            itemTitleClavesView.setVisibility(View.GONE);
                        }
                    }
                    TextView itemTextClavesView = itemClavesView.findViewById(R.id.noticia_detail_claves_cell_item_text);
                    if (itemTextClavesView != null) {
                        if (!TextUtils.isEmpty(text)) {
                            // The text goes through Utils.customSetText rather than Html.fromHtml,
                            // and no movement method is set on it here.
                            Utils.customSetText(getContext(), text, itemTextClavesView);
                            if (hasToResizeTextSize())
                                itemTextClavesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(itemTextClavesView.getContext(), UEViewHolder.getTextSizeMod()));
                            itemTextClavesView.setVisibility(View.VISIBLE);
                        } else {
                            itemTextClavesView.setVisibility(View.GONE);
                        }
                    }

                    mClavesContainer.addView(itemClavesView);
                }
            }
        }

    }

    /**
     * Exposes the row container that bind fills and recycleHolder empties.
     */
    public LinearLayout getClavesContainer() {
        return this.mClavesContainer;
    }

    public int getItemLayout() {
        return R.layout.ue_cell_claves_item;
    }

    public boolean hasToPreload() {
        return true;
    }
}
