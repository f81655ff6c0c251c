/*
 * Draws one plain text element of a news body from an ElementTexto. The element's text is parsed
 * as HTML and its links are made tappable. The font size is a baseline, captured in the
 * constructor, plus the shared size modifier. Bind overwrites the text each time, and
 * recycleHolder clears it.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * En esta Cell se pinta un elemento del tipo "Texto" dentro del cuerpo de una noticia, recibe su información
 * por medio de un objeto "ElementTexto".
 */
public class TextCellViewHolder extends UEViewHolder {
    /**
     * Static per class, so all text cells share one baseline in pixels, separate from the other
     * holder classes' baselines. Each constructor overwrites it.
     */
    protected static float initialTextFontSize;
    protected TextView text;

    public TextCellViewHolder(View view) {
        super(view);
        text = (TextView) view.findViewById(R.id.ue_noticia_text_item);
        if (text != null) {
            text.setMovementMethod(LinkMovementMethod.getInstance());
            // Captured before any bind resizes the view, so it reflects the layout's size.
            initialTextFontSize = text.getTextSize();
        }
    }

    /**
     * Este metodo sirve para crear una view
     */
    public static RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can attach the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_text, parent, false);
        return new TextCellViewHolder(view);
    }

    @Override
    public void recycleHolder() {
        if (text != null) {
            text.clearComposingText();
            text.setText(null);
        }
    }


    /**
     * Este método sirve para actualizar los campos de la view.
     */
    public void onBindViewHolderTextCell(int position, CMSCell cell) {
        // The cast throws ClassCastException for any other cell type. There is no empty-text
        // check, so the view always stays visible.
        final ElementTexto texto = (ElementTexto) cell;
        if (text != null) {
            text.setText(Html.fromHtml(texto.getTexto()));
            if (hasToResizeTextSize()) {
                // Based on the stored baseline and not the current size, so repeated binds give
                // the same size instead of adding up.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(text.getContext(), UEViewHolder.getTextSizeMod()));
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
