/*
 * Renders an ordered-list element as a vertical stack of numbered rows, with one inflated item
 * view per text. The constructor inflates one spare item to record the layout's default number and
 * text sizes in static fields that every instance shares. Binding adds the base holder's text-size
 * modifier to those baselines. Rows are appended on bind and removed in recycleHolder, so bind
 * expects an emptied container.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class OListCellViewHolder extends UEViewHolder {

    protected LinearLayout mOListContainer;

    /**
     * Baseline sizes in pixels, static so all holders share them; every new holder overwrites them
     * with values read from getItemLayout().
     */
    protected static float initialItemNumberFontSize;
    protected static float initialItemTextFontSize;

    public OListCellViewHolder(View view) {
        super(view);

        mOListContainer = view.findViewById(R.id.noticia_detail_olist_cell_container);

        // This probe view is inflated only to read its sizes and is never attached to the
        // container.
        if (mOListContainer != null) {
            View itemView = LayoutInflater.from(mOListContainer.getContext())
                    .inflate(getItemLayout(), null);
            if (itemView != null) {

                TextView mItemNumber = itemView.findViewById(R.id.noticia_detail_olist_cell_item_number);
                if (mItemNumber != null) {
                    initialItemNumberFontSize = mItemNumber.getTextSize();
                }

                TextView mItemText = itemView.findViewById(R.id.noticia_detail_olist_cell_item_text);
                if (mItemText != null) {
                    initialItemTextFontSize = mItemText.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderOListCell(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.ue_cell_olist, parent, false);
        return new OListCellViewHolder(v);
    }

    /**
     * Removing the rows here stops a rebound holder from listing the previous element's rows
     * before the new ones.
     */
    @Override
    public void recycleHolder() {
        if (mOListContainer != null) {
            mOListContainer.removeAllViews();
        }
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

    /**
     * position is not used; cell must be an ElementOList or the cast throws ClassCastException,
     * and a null texts list produces zero rows.
     */
    public void onBindViewHolderOListCell(int position, CMSCell cell) {

        ElementOList element = (ElementOList) cell;

        if (mOListContainer != null) {

            int items = element.getTexts() != null ? element.getTexts().size() : 0;
            for (int index = 0; index < items; index++) {
                String text = element.getTexts().size() > index
                        ? element.getTexts().get(index)
                        : "";

                View itemView = LayoutInflater.from(mOListContainer.getContext())
                        .inflate(getItemLayout(), null);

                if (itemView != null) {

                    TextView mItemNumber = itemView.findViewById(R.id.noticia_detail_olist_cell_item_number);
                    if (mItemNumber != null) {
                        // Numbering is 1-based: for texts ["a", "b"] the rows read 1 and 2.
                        mItemNumber.setText(String.valueOf(index + 1));

                        // The size comes from the recorded baseline, not the view's current size,
                        // so it never grows on rebinding; for example a 42px baseline plus a
                        // modifier converting to 6px gives 48px.
                        if (hasToResizeTextSize()) {
                            mItemNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    initialItemNumberFontSize + Utils.spToPx(mItemNumber.getContext(),
                                            getTextSizeMod()));
                        }
                    }

                    TextView mItemText = itemView.findViewById(R.id.noticia_detail_olist_cell_item_text);
                    if (mItemText != null) {
                        // The text is parsed as HTML, and LinkMovementMethod makes its links
                        // tappable.
                        mItemText.setText(Html.fromHtml(text));
                        mItemText.setMovementMethod(LinkMovementMethod.getInstance());

                        if (hasToResizeTextSize()) {
                            mItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    initialItemTextFontSize + Utils.spToPx(mItemText.getContext(),
                                            getTextSizeMod()));
                        }

                        mItemText.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    mOListContainer.addView(itemView);
                }
            }
        }
    }

    public LinearLayout getOListContainer() {
        return mOListContainer;
    }

    /**
     * Overridable hook that the constructor also calls, so an override's layout must keep the same
     * view ids for the baselines to be read.
     */
    public int getItemLayout() {
        return R.layout.ue_cell_olist_item;
    }
}
