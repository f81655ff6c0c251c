/*
 * Extends the framework's news cell with a share button. The factory inflates the cover row layout
 * and marks the holder as a header when the view type equals
 * PortadillaListFragment.TYPE_HEADER_NOTICIA. Binding first lets the parent fill the cell, then
 * shows the share button only for listeners that implement NoticiaItemInteractionListener.
 */
package es.telvaro.gazzanet.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.fragments.PortadillaListFragment;
import es.telvaro.gazzanet.listeners.NoticiaItemInteractionListener;

/**
 * Celda de noticia de las portadillas: la del framework, con botón de compartir.
 */
public class NoticiaItemViewHolder extends NoticiaViewHolder {

    private View mShareButton;

    public NoticiaItemViewHolder(View itemView, boolean isHeader) {
        super(itemView);
        // mHeader is inherited from NoticiaViewHolder and is assigned only after super returns, so
        // the parent constructor still sees its default value.
        mHeader = isHeader;
        mShareButton = itemView.findViewById(R.id.portadilla_item_share);
    }

    public static NoticiaItemViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.portadilla_noticia_item, parent, false);
        return new NoticiaItemViewHolder(v, viewType == PortadillaListFragment.TYPE_HEADER_NOTICIA);
    }

    @Override
    public void onBind(int position, final CMSItem item, ViewOutlineProvider imageOutlineProvider, final UECMSListInteractionListener interactionListener) {
        super.onBind(position, item, imageOutlineProvider, interactionListener);

        if (mShareButton != null) {
            if (interactionListener instanceof NoticiaItemInteractionListener) {
                mShareButton.setVisibility(View.VISIBLE);
                mShareButton.setOnClickListener(v -> ((NoticiaItemInteractionListener) interactionListener).onShareItemClicked(item));
            } else {
                // Hidden explicitly because holders are recycled; a listener from an earlier bind
                // stays attached, but a GONE view receives no taps.
                mShareButton.setVisibility(View.GONE);
            }
        }
    }
}
