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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Clase que contiene el ViewHolder y sus métodos para la inicializacion de los elementos
 * gestionados por el holder.
 */
public class EntrevistaCellViewHolder extends UEViewHolder {

    /**
     * Contenido del holder del elemento de entrevista que forma parte del contenido de la noticia.
     */
    protected LinearLayout mEntrevistaContainer;
    /**
     * Tamano inicial de letra del elemento en formato Float.
     */
    protected static float initialItemQuestionFontSize;
    /**
     * Both sizes are static pixel values shared by all instances, and each new holder overwrites
     * them with the item layout's defaults.
     */
    protected static float initialItemAnswerFontSize;


    /**
     * Constructor del holder del elemento de entrevista que forma parte del cuerpo la noticia. El
     * constructor es el encargado de meter el valor de los items del holder en unas variables
     * dentro de la calse.
     *
     * @param itemView contiene el valor del item que se ha recibido para su inicializacion.
     */
    public EntrevistaCellViewHolder(final View itemView) {
        // Inflates a throwaway copy of the row layout only to read its default text sizes; this
        // copy is never attached. Keeping the default lets resizing add the modifier to the layout
        // size, not to an already resized one, so repeated binds do not make the text grow.
        super(itemView);
        mEntrevistaContainer = (LinearLayout) itemView.findViewById(R.id.noticia_detail_entrevista_cell_container);
        if (mEntrevistaContainer != null) {
            View itemPreguntaRespuestaLayout = LayoutInflater.from(mEntrevistaContainer.getContext()).inflate(getItemLayout(), null);

            if (itemPreguntaRespuestaLayout != null) {
                TextView question = itemPreguntaRespuestaLayout.findViewById(R.id.noticia_detail_entrevista_cell_item_question_text);
                if (question != null) {
                    initialItemQuestionFontSize = question.getTextSize();
                }
                TextView answer = itemPreguntaRespuestaLayout.findViewById(R.id.noticia_detail_entrevista_cell_item_answer_text);
                if (answer != null) {
                    initialItemAnswerFontSize = answer.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderEntrevistaCell(final ViewGroup parent, final int position) {
        View entrevistaCell = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ue_cell_entrevista, parent, false);
        return new EntrevistaCellViewHolder(entrevistaCell);
    }

    /**
     * Empties the container so the next bind starts clean; otherwise each bind would append
     * another row after the old ones.
     */
    @Override
    public void recycleHolder() {
        if (mEntrevistaContainer != null) {
            mEntrevistaContainer.removeAllViews();
        }
    }

    /**
     * The cell must be an ElementEntrevistaPreguntaRespuesta. Each bind inflates one new row and
     * appends it to the container.
     */
    public void onBindViewHolderEntrevistaCell(final int position, final CMSCell cell) {
        ElementEntrevistaPreguntaRespuesta elementoEntrevistaPreguntaRespuesta = (ElementEntrevistaPreguntaRespuesta) cell;
        if (mEntrevistaContainer != null) {
            final String question = elementoEntrevistaPreguntaRespuesta.getQuestion();
            final String answer = elementoEntrevistaPreguntaRespuesta.getAnswer();

            final View itemPreguntaRespuestaLayout = LayoutInflater.from(mEntrevistaContainer.getContext())
                    .inflate(getItemLayout(), null);

            if (itemPreguntaRespuestaLayout != null) {

                TextView question_txtview = itemPreguntaRespuestaLayout.findViewById(R.id.noticia_detail_entrevista_cell_item_question_text);
                if (question_txtview != null) {
                    // "P - " is four characters, which is exactly what the colour span from 0 to 4
                    // covers, so changing the prefix means changing the span end. The cast to
                    // Spannable depends on BufferType.SPANNABLE.
                    question_txtview.setText(TextUtils.concat("P - ", Html.fromHtml(question)), TextView.BufferType.SPANNABLE);
                    question_txtview.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());

                    // New size is the layout default in px plus the modifier converted from sp.
                    // For example, 42 px plus 2 sp at a scale of 3 gives 48 px.
                    if (hasToResizeTextSize()) {
                        question_txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemQuestionFontSize + Utils.spToPx(question_txtview.getContext(), getTextSizeMod()));
                    }

                    ((Spannable) question_txtview.getText()).setSpan(
                            new ForegroundColorSpan(question_txtview.getContext().getResources().getColor(R.color.accent_material_light)),
                            0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                TextView answer_txtview = (TextView) itemPreguntaRespuestaLayout.findViewById(R.id.noticia_detail_entrevista_cell_item_answer_text);
                if (answer_txtview != null) {
                    // "R - " is also four characters and matches the 0 to 4 span below.
                    answer_txtview.setText(TextUtils.concat("R - ", Html.fromHtml(answer)), TextView.BufferType.SPANNABLE);
                    answer_txtview.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());

                    if (hasToResizeTextSize()) {
                        answer_txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemAnswerFontSize + Utils.spToPx(answer_txtview.getContext(), getTextSizeMod()));
                    }

                    ((Spannable) answer_txtview.getText()).setSpan(
                            new ForegroundColorSpan(answer_txtview.getContext().getResources().getColor(R.color.accent_material_light)),
                            0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                mEntrevistaContainer.addView(itemPreguntaRespuestaLayout);

            }
        }
    }


    /**
     * Esta funcion se encarga de saber que tipo de layout ha recibido el holder, para su
     * inicializacion.
     *
     * @return el layout correspondiente al item_entrevista.
     */
    public int getItemLayout() {
        // Subclasses may return another layout, but it must still contain both text ids or the
        // default sizes stay unset.
        return R.layout.ue_cell_entrevista_item;
    }


    /**
     * Contenido del holder del elemento de entrevista que forma parte del contenido de la noticia.
     *
     * @return Devuelve en forma de LinearLayout el contenedor de la entrevista.
     */
    public LinearLayout getEntrevistaContainer() {
        return mEntrevistaContainer;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

}
