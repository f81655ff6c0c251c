/*
 * Shows an opinion item in the same row layout as NoticiaViewHolder and reuses all of its binding.
 * After the parent's onBind it switches the click callback to onOpinionClick. It also adds a title
 * font pass with no font names.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class OpinionViewHolder extends NoticiaViewHolder {

    public OpinionViewHolder(View itemView) {
        super(itemView);
    }

    public static OpinionViewHolder onCreate(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cms_list_noticias_item, parent, false);
        return new OpinionViewHolder(v);
    }

    @Override
    public void onBind(int position, CMSItem item, ViewOutlineProvider imageOutlineProvider, final UECMSListInteractionListener interactionListener) {
        super.onBind(position, item, imageOutlineProvider, interactionListener);

        //Click
        if (interactionListener != null) {
            // Replaces the listener the parent bind has just set, so a click reports
            // onOpinionClick instead of onNoticiaClick.
            itemView.setOnClickListener(null);
            itemView.setOnClickListener(v -> {
                Utils.preventMultiClick(v);
                interactionListener.onOpinionClick(position, itemView);
            });
        }

    }


    @Override
    protected void onBindTitle(CMSItem item){

        super.onBindTitle(item);
        // With null font names a custom-font title is left alone; a plain title loses its italics
        // only when the item asks for it.
        onBindTitleFont(item, null, null);

    }

}
