package es.telvaro.gazzanet.listeners;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;

/**
 * Listener para escuchar las iteracciones con los items de la llista de resultados de búsqueda.
 */
public interface SearchItemInteractionListener extends UECMSListInteractionListener {

    /**
     * Se ha hecho click sobre un item y se requiere mostrar más información
     * @param item item seleccionado.
     */
    void onItemClicked(CMSItem item);

    /**
     * Se ha clickado sobre el botón de compartir un item
     * @param item item a compartir.
     */
    void onShareItemClicked(CMSItem item);
}
