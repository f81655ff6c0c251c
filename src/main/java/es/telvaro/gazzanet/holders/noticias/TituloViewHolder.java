/*
 * Title cell that reuses the parent title holder's binding. It adds a colored top line, chosen at
 * creation, and a section label that falls back to the app name when no section is given.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

import es.telvaro.gazzanet.R;

public class TituloViewHolder extends com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder {

    /**
     * id is a color resource id, resolved through the context's resources. Layouts without
     * portadilla_item_top_line are left unchanged.
     */
    private TituloViewHolder(View itemLayoutView, int id) {
        super(itemLayoutView);

        View topLine = itemLayoutView.findViewById(R.id.portadilla_item_top_line);
        if (topLine != null){
            topLine.setBackgroundColor(itemLayoutView.getContext().getResources().getColor(id));
        }
    }

    /**
     * viewType is not used.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType, int colorId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.noticia_detail_titulo_cell, parent, false);

        return new TituloViewHolder(v, colorId);
    }

    public void onBindViewHolderTitle(int position, CMSCell cell, String sectionName) {
        super.onBindViewHolderTitle(position, cell);

        // A null or empty section name is replaced with the app_name string, so the label is never
        // blank when the parent's section view exists.
        if (TextUtils.isEmpty(sectionName))
            sectionName = getContext().getString(R.string.app_name);

        if (mSectionText != null) {
            mSectionText.setVisibility(View.VISIBLE);
            mSectionText.setText(sectionName);
        }
    }
}
