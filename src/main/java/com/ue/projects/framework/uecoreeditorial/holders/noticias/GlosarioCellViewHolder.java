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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosario;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Clase que contiene el ViewHolder y sus métodos para la inicializacion de los elementos
 * gestionados por el holder.
 */
public class GlosarioCellViewHolder extends UEViewHolder{

    /**
     * Contenido del holder del elemento del glosario que forma parte del cuerpo de la noticia.
     */
    protected LinearLayout mGlosarioContainer;

    /**
     * Tamano inicial de letra del elemento en formato Float.
     */
    protected static float initialItemTextFontSize;
    /**
     * Both sizes are static pixel values shared by all instances, and each new holder overwrites
     * them with the row layout's defaults.
     */
    protected static float initialItemTitleTextFontSize;

    /**
     * Constructor del holder del elemento de glosario.
     *
     * @param itemView es el layout de la celda.
     */
    public GlosarioCellViewHolder(final View itemView) {
        // Inflates a throwaway copy of the row layout only to read its default title and text
        // sizes; this copy is never attached.
        super(itemView);
        mGlosarioContainer = (LinearLayout) itemView.findViewById(R.id.noticia_detail_glosario_cell_container);

        if (mGlosarioContainer != null) {
            View itemPreguntaRespuestaLayout = LayoutInflater.from(mGlosarioContainer.getContext()).inflate(getItemLayout(), null);

            if (itemPreguntaRespuestaLayout != null) {
                TextView itemTitleText = (TextView) itemPreguntaRespuestaLayout.findViewById(R.id.noticia_detail_glosario_cell_item_title_text);
                if (itemTitleText != null) {
                    initialItemTitleTextFontSize = itemTitleText.getTextSize();
                }
                TextView itemText = (TextView) itemPreguntaRespuestaLayout.findViewById(R.id.noticia_detail_glosario_cell_item_text);
                if (itemText != null) {
                    initialItemTextFontSize = itemText.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderGlosarioCell(final ViewGroup parent, final int position) {
        View glosarioCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_glosario, parent, false);
        return new GlosarioCellViewHolder(glosarioCell);
    }

    /**
     * Empties the container so the next bind does not append rows after the previous cell's rows.
     */
    @Override
    public void recycleHolder() {
        if (mGlosarioContainer != null) {
            mGlosarioContainer.removeAllViews();
        }
    }

    /**
     * The cell must be an ElementGlosario. Each bind inflates and appends one row per entry.
     */
    public void onBindViewHolderGlosarioCell(final int position, final CMSCell cell) {
        ElementGlosario elementoGlosario = (ElementGlosario) cell;

        if (mGlosarioContainer != null) {
            // The row count is the longer of the two lists, and a null list counts as empty. For
            // example, 2 subtitles and 5 texts give 5 rows.
            int listSize = 0;
            if (elementoGlosario.getSubtitles() == null) {
                listSize = elementoGlosario.getTexts() == null ? 0 : elementoGlosario.getTexts().size();
            } else {
                if (elementoGlosario.getTexts() == null) {
                    listSize = elementoGlosario.getSubtitles().size();
                } else if (elementoGlosario.getSubtitles().size() > elementoGlosario.getTexts().size()) {
                    listSize = elementoGlosario.getSubtitles().size();
                } else {
                    listSize = elementoGlosario.getTexts().size();
                }
            }

            //iteramos el array para mostrar todos los textos
            for (int i = 0; i < listSize; i++) {

                // Positions past the end of the shorter list become empty strings, so those rows
                // show only a title or only a body.
                String itemTitle = (elementoGlosario.getSubtitles() != null && elementoGlosario.getSubtitles().size() > i) ? elementoGlosario.getSubtitles().get(i) : "";
                String itemBody = (elementoGlosario.getTexts() != null && elementoGlosario.getTexts().size() > i) ? elementoGlosario.getTexts().get(i) : "";

                final View itemPreguntaRespuestaLayout = LayoutInflater.from(mGlosarioContainer.getContext()).inflate(getItemLayout(), null);

                if (itemPreguntaRespuestaLayout != null) {
                    TextView itemTitleText = (TextView) itemPreguntaRespuestaLayout.findViewById(R.id.noticia_detail_glosario_cell_item_title_text);
                    if (itemTitleText != null) {
                        itemTitleText.setText(Html.fromHtml(itemTitle));
                        itemTitleText.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
                        if (hasToResizeTextSize()) {
                            // The new size is the layout default plus the modifier converted from
                            // sp, so repeated binds do not add it twice.
                            itemTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTitleTextFontSize + Utils.spToPx(itemTitleText.getContext(), getTextSizeMod()));
                        }
                    }
                    TextView itemText = (TextView) itemPreguntaRespuestaLayout.findViewById(R.id.noticia_detail_glosario_cell_item_text);
                    if (itemText != null) {
                        itemText.setText(Html.fromHtml(itemBody));
                        itemText.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
                        if (hasToResizeTextSize()) {
                            itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(itemText.getContext(), getTextSizeMod()));
                        }
                    }

                    mGlosarioContainer.addView(itemPreguntaRespuestaLayout);
                }
            }
        }
    }

    /**
     * Establecemos el layout de cada uno de los items del holder del glosario. Este layout
     * contenido a su vez contendra un Titulo y un Cuerpo.
     *
     * @return devuelve el layout del item donde se deberan cargar los campos de titulo y body del
     * item del glosario.
     */
    public int getItemLayout() {
        // Subclasses may return another layout, but it must contain both text ids for the default
        // sizes to be read.
        return R.layout.ue_cell_glosario_item;
    }


    /**
     * Contenido del holder del elemento de glosario que forma parte del cuerpo de la noticia.
     *
     * @return es elemento contenedor que se ha definido para poder albergar el resto de los
     * elementos del glosario del item gestionado por el holder.
     */
    public LinearLayout getGlosarioContainer() {
        return mGlosarioContainer;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

}
