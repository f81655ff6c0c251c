/*
 * Holder for a section header row of the cover lists: the static factory inflates
 * section_portadilla_item, and binding writes the given title into its text view.
 */
package es.telvaro.gazzanet.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.telvaro.gazzanet.R;

/**
 * Cabecera de sección de las portadillas ("Ultime notizie", "Video"...).
 */
public class SectionPortadillaViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;

    public SectionPortadillaViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.section_portadilla_title);
    }

    public static SectionPortadillaViewHolder onCreateViewHolderSection(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_portadilla_item, parent, false);
        return new SectionPortadillaViewHolder(v);
    }

    public void onBindViewHolderSection(String title) {
        // Skipped when the layout has no section_portadilla_title view, leaving the row without a
        // title.
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }
}
