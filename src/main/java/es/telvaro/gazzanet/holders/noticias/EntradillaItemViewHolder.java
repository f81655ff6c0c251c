/*
 * Binds the article's lead paragraph cell by reusing the framework EntradillaViewHolder's
 * behaviour with the app's own layout. The static factory inflates noticia_detail_entradilla_cell
 * without attaching it and wraps it in this holder.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecoreeditorial.holders.EntradillaViewHolder;

import es.telvaro.gazzanet.R;

public class EntradillaItemViewHolder extends EntradillaViewHolder {

    public EntradillaItemViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderEntradillaCell(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.noticia_detail_entradilla_cell, parent, false);
        return new EntradillaItemViewHolder(view);
    }
}
