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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Clase que contiene el ViewHolder y sus metodos para la inicializacion de los elementos
 * gestionados por el holder.
 */
public class EntrevistaTitleCellViewHolder extends UEViewHolder {

    /**
     * Contenido del holder del elemento de entrevista que forma parte del cuerpo de la noticia. En
     * este caso el titulo de la entrevista.
     */

    protected final TextView mEntrevistaTitle;

    /**
     * Tamano inicial de letra del elemento en formato Float.
     */
    protected static float initialEntrevistaTitleFontSize;

    /**
     * Constructor del holder del elemento de entrevista que forma parte del cuerpo la noticia. El
     * constructor es el encargado de meter el valor de los items del holder en unas variables
     * dentro de la calse.
     *
     * @param itemView contiene el valor del item que se ha recibido para su inicializacion.
     */

    public EntrevistaTitleCellViewHolder(final View itemView) {
        // Stores the title's layout text size in px in a static field that all instances share;
        // every new holder overwrites it.
        super(itemView);
        mEntrevistaTitle = itemView.findViewById(R.id.noticia_detail_entrevista_cell_title);
        if (mEntrevistaTitle != null) {
            initialEntrevistaTitleFontSize = mEntrevistaTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderEntrevistaTitleCell(final ViewGroup parent) {
        View entrevistaTitleCell = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ue_cell_entrevista_title, parent, false);
        return new EntrevistaTitleCellViewHolder(entrevistaTitleCell);
    }

    /**
     * Clears the text so a reused holder does not briefly show the previous title.
     */
    @Override
    public void recycleHolder() {
        if (mEntrevistaTitle != null) {
            mEntrevistaTitle.clearComposingText();
            mEntrevistaTitle.setText(null);
        }
    }

    /**
     * The cell must be an ElementEntrevistaTitle. An empty or null title hides the view, and a
     * non-empty one sets it back to VISIBLE, which a reused holder needs after GONE.
     */
    public void onBindViewHolderEntrevistaTitleCell(final CMSCell cell) {
        ElementEntrevistaTitle elementoEntrevistaTitle = ((ElementEntrevistaTitle) cell);

        if (mEntrevistaTitle != null) {

            if (!TextUtils.isEmpty(elementoEntrevistaTitle.getTitle())) {
                mEntrevistaTitle.setText(Html.fromHtml(elementoEntrevistaTitle.getTitle()));
                if (hasToResizeTextSize()) {
                    // Resizing starts from the stored default so the modifier is not added again
                    // on each bind.
                    mEntrevistaTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialEntrevistaTitleFontSize + Utils.spToPx(mEntrevistaTitle.getContext(), getTextSizeMod()));
                }
                mEntrevistaTitle.setVisibility(View.VISIBLE);
            } else {
                mEntrevistaTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Contenido del holder del elemento de entrevista que forma parte del cuerpo de la noticia. En
     * este caso el titulo de la entrevista.
     *
     * @return Obtiene el valor del elemento TextView donde está contenido el titulo.
     */
    public TextView getEntrevistaTitle() {
        return mEntrevistaTitle;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

}
