/*
 * Renders an ElementFicha as rows appended to one container: an optional image row, then one text
 * row per index that joins a subtitle with a body text, the subtitle coloured. The constructor
 * inflates a detached item row only to read its default text size into a static field shared by
 * all instances, and each bind adds the text size modifier to that base. Binding only appends rows
 * and never clears the container, so recycleHolder must remove them before the holder is bound
 * again or rows from earlier cells would pile up. Subclasses can swap the row layouts through
 * getItemLayout and getImageLayout.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class FichaCellViewHolder extends UEViewHolder {

    /**
     * Receives all rows at bind time; if the layout lacks this id it is null and binding adds
     * nothing.
     */
    private LinearLayout mFichaContainer;

    /**
     * Static, so every instance shares the size measured by the most recently constructed holder;
     * it stays 0 until a holder is built.
     */
    private static float initialItemTextFontSize;

    /**
     * Constructor del holder para el elemento de Ficha.
     *
     * @param itemView Indica el tipo de item_layout del cual hace referencia para poder recibir
     *                 todos los eventos oportunos para la inicializacion.
     */
    public FichaCellViewHolder(final View itemView) {
        super(itemView);
        mFichaContainer = itemView.findViewById(R.id.noticia_detail_ficha_cell_container);
        if (mFichaContainer != null) {
            // This row is never attached to anything; it exists only to measure the item layout's
            // default text size before any bind changes it.
            View itemFichaLayout = LayoutInflater.from(mFichaContainer.getContext())
                    .inflate(getItemLayout(), null);

            if (itemFichaLayout != null) {
                TextView itemText = itemFichaLayout.findViewById(R.id.noticia_detail_ficha_cell_item_text);
                if (itemText != null) {
                    initialItemTextFontSize = itemText.getTextSize();
                }
            }
        }
    }

    /**
     * Returns 0 if no holder has been constructed yet.
     */
    public static float getInitialItemTextFontSize() {
        return initialItemTextFontSize;
    }

    public static RecyclerView.ViewHolder onCreateViewHolderFichaCell(final ViewGroup parent) {
        View fichaCell = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ue_cell_ficha, parent, false);
        return new FichaCellViewHolder(fichaCell);
    }

    /**
     * Contenedor de los elementos del holder de tipo Ficha.
     *
     * @return Obtiene el valor del contenido del holder del elemento.
     */
    public LinearLayout getmFichaContainer() {
        return mFichaContainer;
    }

    /**
     * Needed before each rebind because onBindViewHolderFichaCell only appends rows.
     */
    @Override
    public void recycleHolder() {
        if (mFichaContainer != null) {
            mFichaContainer.removeAllViews();
        }
    }

    public void onBindViewHolderFichaCell(final CMSCell cell) {
        ElementFicha elementoFicha = (ElementFicha) cell;

        if (mFichaContainer != null) {
            MultimediaImagen multimediaImagen = elementoFicha.getMultimediaImagen();
            View fichaImagenItemLayout =
                    LayoutInflater.from(mFichaContainer.getContext())
                            .inflate(getImageLayout(), null);
            ImageView fichasImagenesImageView = fichaImagenItemLayout
                    .findViewById(R.id.noticia_detail_ficha_cell_item_image);

            // The image row is added only when its ImageView exists and the image has a non-empty
            // URL; otherwise the inflated row is dropped.
            if (fichasImagenesImageView != null && multimediaImagen != null && !TextUtils.isEmpty(multimediaImagen.getUrl())) {

                UECoreManager.Companion.getInstance().getImageLoaderInterface()
                        .loadImage(getContext(), multimediaImagen.getUrl(),
                                fichasImagenesImageView, 300);
                mFichaContainer.addView(fichaImagenItemLayout);
            }

            // The row count is the longer of the two lists, a null list counting as empty; for
            // example, 3 subtitles and 2 texts give 3 rows, the third with an empty body.
            int listSize = 0;
            if (elementoFicha.getSubtitles() == null) {
                listSize = elementoFicha.getTexts() == null ? 0 : elementoFicha.getTexts().size();
            } else {
                if (elementoFicha.getTexts() == null) {
                    listSize = elementoFicha.getSubtitles().size();
                } else if (elementoFicha.getSubtitles().size() > elementoFicha.getTexts().size()) {
                    listSize = elementoFicha.getSubtitles().size();
                } else {
                    listSize = elementoFicha.getTexts().size();
                }
            }

            //iteramos el array para mostrar todas las fichas
            if (listSize > 0) {
                for (int i = 0; i < listSize; i++) {
                    View fichaItemLayout = LayoutInflater.from(mFichaContainer.getContext()).inflate(getItemLayout(), null);

                    // Indexes past the end of a list fall back to an empty string, so the shorter
                    // list is padded with blanks.
                    String itemTitle = elementoFicha.getSubtitles() != null && elementoFicha.getSubtitles().size() > i ? elementoFicha.getSubtitles().get(i) : "";
                    String itemBody = elementoFicha.getTexts() != null && elementoFicha.getTexts().size() > i ? elementoFicha.getTexts().get(i) : "";

                    TextView itemText =
                            fichaItemLayout.findViewById(R.id.noticia_detail_ficha_cell_item_text);
                    if (itemText != null) {
                        // Title and body are joined with three spaces and parsed as one HTML
                        // string, so markup in either part affects the whole row.
                        itemText.setText(Html.fromHtml(itemTitle + "   " + itemBody),
                                TextView.BufferType.SPANNABLE);
                        itemText.setMovementMethod(LinkMovementMethod.getInstance());
                        // Unlike the other holders, this resize does not check
                        // hasToResizeTextSize: the base size plus the modifier converted by
                        // Utils.spToPx, e.g. a 42 px base and a converted 6 px gives 48 px.
                        itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(itemText.getContext(), getTextSizeMod()));

                        // The cast holds because the text was set with BufferType.SPANNABLE.
                        Spannable s = (Spannable) itemText.getText();
                        // The colour span covers the subtitle's raw length, clamped to the parsed
                        // text so setSpan never gets an end past the text; HTML tags in the
                        // subtitle make the raw length longer than its parsed text, so the span
                        // then reaches into the body.
                        int spanEnd = itemTitle.length() <= s.length() ? itemTitle.length() : s.length();
                        s.setSpan(new ForegroundColorSpan(
                                        itemText.getContext().getResources().getColor(R.color.ue_accent)),
                                0, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Rows are appended in list order after the optional image row.
                    mFichaContainer.addView(fichaItemLayout);
                }
            }
        }
    }

    /**
     * Funcion que indica que tipo de Layout devuelve.
     *
     * @return Devuelve el cell_ficha_item.
     */
    protected int getItemLayout() {
        // Overridable so subclasses can use their own row layout.
        return R.layout.ue_cell_ficha_item;
    }

    /**
     * Funcion que indica que tipo de Layout devuelve.
     *
     * @return Devuelve el ue_cell_ficha_image_item
     */
    protected int getImageLayout() {
        // Overridable so subclasses can use their own image row layout.
        return R.layout.ue_cell_ficha_image_item;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

}
