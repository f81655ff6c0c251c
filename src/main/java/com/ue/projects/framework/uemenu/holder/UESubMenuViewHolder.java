/*
 * Builds and binds the rows of a submenu RecyclerView. The static factory inflates the text cell
 * layout and wraps it in a holder. The bind method then gives the item name to both labels, shows
 * exactly one of them depending on the element type, and attaches one shared click handler to
 * both.
 */
package com.ue.projects.framework.uemenu.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uemenu.R;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.fragments.UESubMenuFragment;
import com.ue.projects.framework.uemenu.utils.Utils;

public class UESubMenuViewHolder extends RecyclerView.ViewHolder {

    /**
     * Normal label. When this view is found, the bind step assumes the layout also holds
     * textSelected.
     */
    private TextView text;
    /**
     * Highlighted label, shown instead of text for highlighted items. It carries the same name and
     * click handler as text.
     */
    private TextView textSelected;

    /**
     * Private, so holders are only created through onCreateViewHolderTextCell.
     */
    private UESubMenuViewHolder(View itemView) {
        super(itemView);

        text = itemView.findViewById(R.id.menu_nivel2_text_item);
        textSelected = itemView.findViewById(R.id.selected_menu_nivel2_text_item);
    }

    /**
     * ViewHolder Elemento con texto
     *
     * @param parent {@link ViewGroup}
     * @return {@link RecyclerView.ViewHolder}
     */
    public static RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row to the list itself.
        View onThisDayCardView = inflater.inflate(R.layout.ue_submenu_text_cell, parent, false);
        return new UESubMenuViewHolder(onThisDayCardView);
    }

    /**
     * onBindViewHolder Elemento con texto
     *
     * @param item     {@link MenuItem}
     * @param listener {@link UESubMenuFragment.OnSubMenuItemSelectedListener}
     */
    public void onBindViewHolderTextCell(final MenuItem item,
                                         final UESubMenuFragment.OnSubMenuItemSelectedListener listener) {
        // If the layout has no normal label, nothing is bound and the row keeps whatever state it
        // had.
        if (text != null) {
            // 18: element type "destacado"
            if (item.getElementType() == 18) {
                // Both branches set the background, visibility and text, so a recycled row never
                // keeps the look of the item it showed before.
                changeParentBackground(R.color.ue_submenu_selected);
                textSelected.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
            } else {
                changeParentBackground(R.color.ue_submenu_bg);
                textSelected.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
            }
            text.setText(item.getName());
            textSelected.setText(item.getName());
            // One handler serves both labels, so a click reaches the listener whichever label is
            // visible.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs before the null check, so it applies even when no listener was given.
                    Utils.preventMultiClick(v);
                    if (listener != null) {
                        listener.onSubMenuItemSelected(item);
                    }
                }
            };
            text.setOnClickListener(onClickListener);
            textSelected.setOnClickListener(onClickListener);
        }
    }

    /**
     * Colours the direct parent of the normal label, and only when that parent is a View.
     */
    private void changeParentBackground(int backgroungRes) {
        if (text.getParent() != null && text.getParent() instanceof View) {
            ((View) text.getParent()).setBackgroundResource(backgroungRes);
        }
    }
}
