/*
 * Binds the heading and optional subheading of a key-points block from an ElementClavesTitle cell
 * into two fixed TextViews. The constructor stores their layout text sizes as private static
 * baselines shared by every instance. Binding fills each view from HTML and, when resizing is
 * enabled, sets its size from the baseline plus the user modifier. The title alone decides whether
 * the whole item is shown.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ClavesTitleCellViewHolder extends UEViewHolder {
    private static float initialClavesTitleFontSize = 0f;
    private static float initialClavesSubTitleFontSize = 0f;
    private final TextView mClavesTitle;
    private final TextView mClavesSubTitle;

    public ClavesTitleCellViewHolder(View view) {
        super(view);
        mClavesTitle = view.findViewById(R.id.noticia_detail_claves_cell_title);
        mClavesSubTitle = view.findViewById(R.id.noticia_detail_claves_cell_subtitle);
        if (mClavesTitle != null) {
            initialClavesTitleFontSize = mClavesTitle.getTextSize();
        }
        if (mClavesSubTitle != null) {
            initialClavesSubTitleFontSize = mClavesSubTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderClavesTitleCell(ViewGroup parent) {
        return new ClavesTitleCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_claves_title, parent, false));
    }

    /**
     * Only the title is blanked; the subtitle keeps its old text until the next bind overwrites or
     * hides it.
     */
    public void recycleHolder() {
        if (mClavesTitle != null) {
            mClavesTitle.clearComposingText();
            mClavesTitle.setText(null);
        }
    }

    /**
     * The title is bound first. The subtitle is still bound when an empty title has just hidden
     * the whole item.
     */
    public void onBindViewHolder(CMSCell data) {
        ElementClavesTitle claves = (ElementClavesTitle) data;
        onBindViewHolderTitle(claves);
        onBindViewHolderSubtitle(claves);
    }

    public void onBindViewHolderTitle(ElementClavesTitle claves) {
        if (mClavesTitle != null) {
            // An empty title hides both the title view and the entire item, whatever the subtitle
            // holds; a non-empty title restores both.
            if (!TextUtils.isEmpty(claves.getTitle())) {
                mClavesTitle.setText(Html.fromHtml(claves.getTitle()));
                // Computed from the stored baseline so rebinding a reused view does not stack the
                // modifier. For example, 54 px plus 6 px gives 60 px on every bind.
                if (hasToResizeTextSize())
                    mClavesTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialClavesTitleFontSize + Utils.spToPx(mClavesTitle.getContext(), getTextSizeMod()));
                mClavesTitle.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
            } else {
                mClavesTitle.setVisibility(View.GONE);
                itemView.setVisibility(View.GONE);
            }
        }
    }

    public void onBindViewHolderSubtitle(ElementClavesTitle claves) {
        if (mClavesSubTitle != null) {
            // An empty subtitle hides only its own view.
            if (!TextUtils.isEmpty(claves.getSubtitle())) {
                mClavesSubTitle.setText(Html.fromHtml(claves.getSubtitle()));
                if (hasToResizeTextSize())
                    mClavesSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialClavesSubTitleFontSize + Utils.spToPx(mClavesSubTitle.getContext(), getTextSizeMod()));
                mClavesSubTitle.setVisibility(View.VISIBLE);
            } else {
                mClavesSubTitle.setVisibility(View.GONE);
            }
        }
    }

    public boolean hasToPreload() {
        return true;
    }
}
