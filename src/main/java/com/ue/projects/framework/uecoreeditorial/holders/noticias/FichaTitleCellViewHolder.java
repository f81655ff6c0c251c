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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Clase referente al titulo de las fichas y formatea el contenido del titulo mediante el formateo
 * del elemento {@link #mFichaTitle}
 */
public class FichaTitleCellViewHolder extends UEViewHolder {

    /**
     * Elemento sobre el que se pintara el contenido del titulo que se ha recibido.
     */
    protected TextView mFichaTitle;

    /**
     * Tamano inicial de letra del elemento en formato Float.
     */
    protected static float initialFichaTitleFontSize;

    /**
     * Constructor del ViewHolder del titulo de la ficha.
     *
     * @param itemView contiene el valor rellenado del layout.
     */

    public FichaTitleCellViewHolder(final View itemView) {
        // Stores the title's layout text size in px in a static field that all instances share;
        // every new holder overwrites it.
        super(itemView);
        mFichaTitle = itemView.findViewById(R.id.noticia_detail_ficha_cell_title);
        if (mFichaTitle != null) {
            initialFichaTitleFontSize = mFichaTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderFichaTitleCell(final ViewGroup parent) {
        View fichaTitleCell = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ue_cell_ficha_title, parent, false);
        return new FichaTitleCellViewHolder(fichaTitleCell);
    }


    /**
     * Clears the text so a reused holder does not show the previous title.
     */
    @Override
    public void recycleHolder() {
        if (mFichaTitle != null) {
            mFichaTitle.clearComposingText();
            mFichaTitle.setText(null);
        }
    }

    /**
     * The cell must be an ElementFichaTitle. An empty or null title hides the view, and a
     * non-empty one makes it visible again after a previous GONE.
     */
    public void onBindViewHolderFichaTitleCell(final CMSCell cell) {
        ElementFichaTitle elementoFichaTitle = (ElementFichaTitle) cell;

        if (mFichaTitle != null) {
            if (!TextUtils.isEmpty(elementoFichaTitle.getTitle())) {
                mFichaTitle.setText(Html.fromHtml(elementoFichaTitle.getTitle()));
                if (hasToResizeTextSize()) {
                    // The modifier is converted with dpToPx here, while the other holders use
                    // spToPx; the two results differ whenever the user's font scale is not 1.
                    mFichaTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialFichaTitleFontSize + Utils.dpToPx(mFichaTitle.getContext(), getTextSizeMod()));
                }
                mFichaTitle.setVisibility(View.VISIBLE);
            } else {
                mFichaTitle.setVisibility(View.GONE);
            }
        }
    }

    public TextView getFichaTitle() {
        return mFichaTitle;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

}
