package es.telvaro.gazzanet.listeners;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;

/**
 * {@link com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener} específico
 * de la app para las noticias.
 */
public interface NoticiaItemInteractionListener extends UECMSListInteractionListener {

    /**
     * Se ha clickado sobre el botón de compartir un item
     * @param item item a compartir.
     */
    void onShareItemClicked(CMSItem item);
}
