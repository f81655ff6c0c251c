package es.telvaro.gazzanet.holders.noticias.outbrain;

import android.view.View;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

import java.util.ArrayList;

/**
 * {@link CMSCell} para representar una noticia patrocinada.
 */
public class OutbrainCMSItem extends CMSCell {

    ///////////////////////////////////////////////////////////////////////////
    // PAQUETE DE PRIVACIDAD DE OUTBRAIN
    ///////////////////////////////////////////////////////////////////////////
    public static final String OUTBRAIN_PRIVACY_POLICY_URL = "http://www.outbrain.com/what-is/default/it-mobile";

    ///////////////////////////////////////////////////////////////////////////
    // INTERFACES Y CALLBACKS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Interfaz para escuchar los clicks dentro de los elementos dentro de la celda de Outbrain.
     */
    public interface OnOutbrainItemClickListener {
        /**
         * Se ha hecho click sobre el título de Outbrain.
         * @param tituloView {@link View} que representa el título.
         * @param url {@link String} con la url de Outbrain.
         */
        void onOutbrainTitleClickListener(View tituloView, String url);

        /**
         * Se ha clickado sobre un elemento patrocinado.
         * @param view {@link View} que representa al elemento patrocinado.
         * @param titulo {@link String} con el tituo de la noticia de Outbrain.
         * @param url {@link String} con la url de la noticia de Outbrain.
         */
        void onOutbrainItemClickListener(View view, String titulo, String url);
    }

    ///////////////////////////////////////////////////////////////////////////
    // PROPIEDADES
    ///////////////////////////////////////////////////////////////////////////

    private ArrayList<OBRecommendation> recommendationItems;


    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORES
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Constructor por defecto.
     */
    public OutbrainCMSItem() {
        // No list exists until items are added. addCmsItems creates one on demand, and until then
        // the getter returns null.
        recommendationItems = null;
    }


    /**
     * Constructor sobrecargado.
     * @param items lista de noticias patrocinadas.
     */
    public OutbrainCMSItem(ArrayList<OBRecommendation> items) {
        // Keeps the caller's list itself rather than a copy, so later changes made through either
        // reference are shared.
        this.recommendationItems = items;
    }


    ///////////////////////////////////////////////////////////////////////////
    // GETTERS Y SETTERS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Obtiene la lista de anuncios patrocinados.
     * @return {@link ArrayList}
     */
    public ArrayList<OBRecommendation> getCmsItems() {
        // Returns the internal list, not a copy, so callers can modify this cell's items directly.
        return recommendationItems;
    }

    /**
     * Establece la lista de anuncios patrocinados.
     * @param cmsItems {@link ArrayList}
     */
    public void setCmsItems(ArrayList<OBRecommendation> cmsItems) {
        this.recommendationItems = cmsItems;
    }

    /**
     * Agrega items al principio de la lista actual.
     * @param items lista de items a agregar.
     */
    public void addCmsItems(ArrayList<OBRecommendation> items) {
        // Inserts at index 0, so the new items appear before the existing ones and keep their own
        // order.
        addCmsItems(0, items);
    }

    /**
     * Elimina todos los items de la lista.
     */
    public void removeAllItems() {
        // A null list stays null. A non-null list is emptied in place, which also empties the list
        // that was handed to the constructor or setter.
        if(recommendationItems != null) recommendationItems.clear();
    }

    /**
     * Agrega items a la lista en la posición definida.
     * @param position posición del item en la lista.
     * @param items     lista de itemo a agregar.
     */
    public void addCmsItems(int position, ArrayList<OBRecommendation> items) {
        // A null argument is ignored, and an empty one adds nothing.
        if(items == null) return;
        if(this.recommendationItems == null) {
            this.recommendationItems = new ArrayList<>(items.size());
            // An empty list accepts only index 0, so the requested position is discarded here.
            position = 0;
        }
        // Position must lie between 0 and the current size, otherwise addAll throws
        // IndexOutOfBoundsException.
        this.recommendationItems.addAll(position, items);
    }
}
