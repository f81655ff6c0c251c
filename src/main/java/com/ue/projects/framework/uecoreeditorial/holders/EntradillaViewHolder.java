/*
 * Binds a news lead paragraph. The HTML text is rendered into a TextView with clickable links and,
 * when UEViewHolder asks for resizing, its size is scaled by a shared modifier; recycling clears
 * the text.
 */
package com.ue.projects.framework.uecoreeditorial.holders;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class EntradillaViewHolder extends UEViewHolder {

    /**
     * Static, so shared by all instances, and each constructor overwrites it with the layout's
     * default size in pixels. Resizing always starts from this base, so repeated binds do not
     * compound.
     */
    protected static float initialEntradillaFontSize;
    protected TextView entradilla;

    public EntradillaViewHolder(View v) {
        super(v);
        entradilla = v.findViewById(R.id.ue_cms_item_detail_entradilla);
        if (entradilla != null) {
            entradilla.setMovementMethod(LinkMovementMethod.getInstance());
            initialEntradillaFontSize = entradilla.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderEntradilla(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_entradilla, parent, false);
        return new EntradillaViewHolder(view);
    }

    @Override
    public void recycleHolder() {
        if (entradilla != null) {
            entradilla.clearComposingText();
            entradilla.setText(null);
        }
    }

    public void onBindViewHolderEntradilla(int position, CMSCell cell) {
        ElementEntradilla elementEntradilla = (ElementEntradilla) cell;
        if (entradilla != null) {
            entradilla.setText(Html.fromHtml(elementEntradilla.getEntradilla()));
            if (hasToResizeTextSize()) {
                // The size is the base plus the modifier converted from sp to px. For example, a
                // 48 px base with a modifier that converts to 6 px gives 54 px.
                entradilla.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialEntradillaFontSize + Utils.spToPx(entradilla.getContext(), getTextSizeMod()));
            }
        }
    }

    public TextView getEntradilla() {
        return entradilla;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
