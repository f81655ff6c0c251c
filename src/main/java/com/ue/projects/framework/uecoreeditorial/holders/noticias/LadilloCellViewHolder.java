/*
 * Shows a subheading's HTML text in one TextView with tappable links, optionally enlarging the
 * font by the holder's size modifier.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class LadilloCellViewHolder extends UEViewHolder {

    protected TextView text;
    /**
     * Static, so every instance shares it, and each constructed holder overwrites it with its
     * freshly inflated view's text size in pixels.
     */
    protected static float initialTextFontSize;

    public LadilloCellViewHolder(View v) {
        super(v);
        text = v.findViewById(R.id.ue_noticia_ladillo_text_item);
        if (text != null) {
            // Makes links in the HTML text respond to taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            initialTextFontSize = text.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderLadilloCell(ViewGroup parent, int viewType) {
        return new LadilloCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_ladillo,
                parent, false));
    }

    @Override
    public void recycleHolder() {
        // Binding skips empty text, so this clearing keeps a recycled holder from showing the
        // previous subheading.
        if (text != null) {
            text.clearComposingText();
            text.setText(null);
        }
    }

    public void onBindViewHolderLadilloCell(int section, CMSCell elementLadillo) {
        ElementLadillo ladillo = (ElementLadillo) elementLadillo;
        if (text != null && !TextUtils.isEmpty(ladillo.getTexto())) {
            text.setText(Html.fromHtml(ladillo.getTexto()));
            if (hasToResizeTextSize()) {
                // The size is computed from the stored base each time, not from the current size,
                // so repeated binds do not grow it; e.g. a 48 px base plus a modifier that
                // Utils.dpToPx turns into 6 px gives 54 px.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.dpToPx(text.getContext(), getTextSizeMod()));
            }
        }
    }

    public TextView getText() {
        return text;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
