/*
 * Shows an in-article subheading cell using the framework's LadilloCellViewHolder, tinted with a
 * colour supplied by the caller. The factory inflates noticia_detail_ladillo_cell and passes that
 * colour through.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecoreeditorial.holders.noticias.LadilloCellViewHolder;

import es.telvaro.gazzanet.R;

public class LadilloViewHolder extends LadilloCellViewHolder {


    public LadilloViewHolder(View itemView, int tagColor) {
        super(itemView);
        // The inherited text view may be absent from the layout, so the colour is applied only
        // when it exists; tagColor is a colour value, not a resource id.
        if (text != null) {
            text.setTextColor(tagColor);
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderLadilloCell(ViewGroup parent, int i, int tagColor) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.noticia_detail_ladillo_cell, parent, false);
        return new LadilloViewHolder(view, tagColor);
    }
}
