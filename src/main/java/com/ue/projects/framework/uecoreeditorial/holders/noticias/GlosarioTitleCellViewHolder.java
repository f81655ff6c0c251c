/*
 * Shows a glossary title as a list cell. The static factory inflates the cell layout. The
 * constructor finds the title view and records its starting text size in a field shared by every
 * instance. At bind time the holder sets the HTML-parsed title, adjusts the size from that
 * starting value, and hides the view when there is no title. Recycling clears the text so a reused
 * holder shows nothing stale.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosarioTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class GlosarioTitleCellViewHolder extends UEViewHolder {

    protected TextView mGlosarioTitle;
    /**
     * Static, so one value is shared by all instances, and every constructed holder whose layout
     * has the title view overwrites it. The value is in pixels and is the base that each bind adds
     * the size modifier to.
     */
    protected static float initialGlosarioTitleFontSize;

    public GlosarioTitleCellViewHolder(View cell) {
        super(cell);
        TextView glosarioTitle = cell.findViewById(R.id.noticia_detail_glosario_cell_title);
        this.mGlosarioTitle = glosarioTitle;
        if ( mGlosarioTitle != null) {
            // getTextSize reports pixels, which is why the bind step applies sizes with
            // COMPLEX_UNIT_PX.
            initialGlosarioTitleFontSize = mGlosarioTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderGlosarioTitleCell(ViewGroup parent) {
        return new GlosarioTitleCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_glosario_title, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (mGlosarioTitle != null) {
            mGlosarioTitle.clearComposingText();
            mGlosarioTitle.setText(null);
        }
    }

    public void onBindViewHolderGlosarioTitleCell(CMSCell cell) {
        // The adapter must route only ElementGlosarioTitle cells here; any other CMSCell fails
        // this cast with a ClassCastException.
        final ElementGlosarioTitle glosarioTitle = (ElementGlosarioTitle)cell;
        if (mGlosarioTitle != null) {
            if (!TextUtils.isEmpty(glosarioTitle.getTitle())) {
                mGlosarioTitle.setText(Html.fromHtml(glosarioTitle.getTitle()));
                if (this.hasToResizeTextSize()) {
                    // The size is computed from the stored base, not from the current size, so
                    // rebinding a recycled holder does not add the modifier twice. Example: with a
                    // 48px base and a modifier that spToPx turns into 6px, the title is set to
                    // 54px on every bind.
                    mGlosarioTitle
                            .setTextSize(TypedValue.COMPLEX_UNIT_PX, initialGlosarioTitleFontSize + Utils.spToPx(mGlosarioTitle.getContext(), UEViewHolder.getTextSizeMod()));
                }
                mGlosarioTitle.setVisibility(View.VISIBLE);
            } else {
                // An empty or null title collapses the view so it takes no space in the list.
                mGlosarioTitle.setVisibility(View.GONE);
            }
        }
    }

    public TextView getGlosarioTitle() {
        return mGlosarioTitle;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
