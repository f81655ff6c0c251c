/*
 * Shows the main-image cell of an article. The cell has no child views to fill; binding only makes
 * the whole item clickable when the element carries a listener, and recycling does nothing.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementImagenPrincipal;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ImagenPrincipalCellViewHolder extends UEViewHolder {

    public ImagenPrincipalCellViewHolder(View view) {
        super(view);
    }

    @Override
    public void recycleHolder() {
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }


    public static RecyclerView.ViewHolder onCreateViewHolderImagenPrincipalCell(ViewGroup parent, int viewType) {
        return new ImagenPrincipalCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_imagen_principall, parent, false));
    }

    public void onBindViewHolderImagenPrincipalCell(int position, final CMSCell cell) {

        final ElementImagenPrincipal elementImagenPrincipal = (ElementImagenPrincipal)cell;
        // The listener is looked up again at click time, and a click listener is attached only
        // when the element has one.
        if (elementImagenPrincipal.getListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // preventMultiClick is run on the tapped view before the element's listener is
                    // told about the click.
                    Utils.preventMultiClick(view);
                    elementImagenPrincipal.getListener().onImagenPrincipalCellClick();
                }
            });
        }
    }
}
