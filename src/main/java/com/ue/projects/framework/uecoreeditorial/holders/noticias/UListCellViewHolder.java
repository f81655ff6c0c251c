/*
 * Draws an unordered list element of a news body. Each string of the ElementUList gets its own
 * inflated item row, with its text prefixed by "- " and parsed as HTML. The rows are appended to a
 * LinearLayout container. Binding only appends and recycleHolder removes every row, so without a
 * recycle between binds the rows of two lists would be mixed together. The row font baseline is
 * read once in the constructor from a throwaway inflated row.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * En esta Cell se pinta un elemento UList dentro del cuerpo de una Noticia,
 * esta lista se crea utilizando un LinearLayout container que se añade y se borra al hacer recycle
 * según sea necesario.
 */
public class UListCellViewHolder extends UEViewHolder {
    /**
     * Static, so all list holders share one baseline in pixels. Each constructor overwrites it
     * with the row layout's text size.
     */
    protected static float initialItemTextFontSize;
    protected LinearLayout mUListContainer;

    public UListCellViewHolder(View view) {
        super(view);
        mUListContainer = (LinearLayout) view.findViewById(R.id.noticia_detail_ulist_cell_container);
        if (mUListContainer != null) {
            // Inflated only to read the default text size, and never added to the layout. Because
            // getItemLayout is overridable and called from the constructor, a subclass override
            // runs before that subclass's own fields are initialised.
            View itemView = LayoutInflater.from(mUListContainer.getContext()).inflate(getItemLayout(), null);
            if (itemView != null) {
                TextView itemText = (TextView) itemView.findViewById(R.id.noticia_detail_ulist_cell_item_text);
                if (itemText != null) {
                    initialItemTextFontSize = itemText.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderUListCell (ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_ulist, parent, false);
        return new UListCellViewHolder(view);
    }

    @Override
    public void recycleHolder() {
        if (mUListContainer != null) {
            // Removes every row added by earlier binds, so a reused holder starts empty.
            mUListContainer.removeAllViews();
        }
    }

    public void onBindViewHolderUListCell(int position, CMSCell cell) {
        final ElementUList uList = (ElementUList) cell;
        if (mUListContainer != null) {
            // A null list of texts is treated as empty, and the container keeps no rows.
            int count = uList.getTexts() != null ? uList.getTexts().size() : 0;
            for (int index = 0; index < count; index++) {
                String text = uList.getTexts().size() > index ? uList.getTexts().get(index) : "";
                // Inflated with a null parent, so the row root's layout_ attributes are ignored
                // and addView applies the container's default layout params.
                View itemView = LayoutInflater.from(mUListContainer.getContext()).inflate(getItemLayout(), null);
                if (itemView != null) {
                    TextView itemText = (TextView) itemView.findViewById(R.id.noticia_detail_ulist_cell_item_text);
                    if (itemText != null) {
                        // For example, "Uno" becomes "- Uno". Any HTML tags in the item are
                        // rendered, and its links become tappable through the movement method set
                        // below.
                        itemText.setText(Html.fromHtml("- "+text));
                        if (hasToResizeTextSize()) {
                            // The baseline plus the modifier, recomputed for each row, so repeated
                            // binds do not grow the text.
                            itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(itemText.getContext(), UEViewHolder.getTextSizeMod()));
                        }
                        itemText.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    mUListContainer.addView(itemView);
                }
            }
        }
    }

    public LinearLayout getUListContainer() {
        return mUListContainer;
    }

    /**
     * Replaces the container that bind and recycleHolder use. Rows already added to the old
     * container stay there.
     */
    public void setUListContainer(LinearLayout uListContainer) {
        mUListContainer = uListContainer;
    }

    /**
     * Row layout for both the baseline measurement and the bound rows. A subclass that overrides
     * it changes both.
     */
    public int getItemLayout() {
        return R.layout.ue_cell_ulist_item;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

}
