/*
 * Binds a headline block. The title and the section label are rendered from HTML and scaled when
 * UEViewHolder asks for resizing, and a notification layout is shown only through the
 * three-argument bind. Subtitle, author and date views are also looked up, have their base sizes
 * recorded and are cleared on recycle, but no bind method here fills them; callers reach them
 * through the getters. Font base sizes are static and shared by all holders.
 */
package com.ue.projects.framework.uecoreeditorial.holders;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class TituloViewHolder extends UEViewHolder {

    /**
     * Each constructor overwrites these with its layout's default sizes in pixels. Resized sizes
     * are always base plus modifier, so rebinding never compounds.
     */
    protected static float initialTitleTextFontSize;
    protected static float initialSubtitleTextFontSize;
    protected static float initialAuthorTextFontSize;
    protected static float initialDateTextFontSize;
    protected static float initialSectionTextFontSize;
    protected TextView mTitleText;
    protected TextView mSectionText;
    protected TextView mSubtitleText;
    protected TextView mAuthorText;
    protected TextView mDateText;
    /**
     * Hidden on every bind and made visible only by the three-argument overload when its flag is
     * true.
     */
    protected LinearLayout mediapro_message;

    public TituloViewHolder(View v) {
        super(v);
        mTitleText = v.findViewById(R.id.ue_cms_item_detail_title);
        mSectionText = v.findViewById(R.id.ue_cms_item_detail_section);
        mSubtitleText = v.findViewById(R.id.ue_cms_item_detail_subtitle);
        mAuthorText = v.findViewById(R.id.ue_cms_item_detail_author);
        mDateText = v.findViewById(R.id.ue_cms_item_detail_date);
        mediapro_message = v.findViewById(R.id.mediapro_notif_layout);

        if (mSectionText != null) {
            initialSectionTextFontSize = mSectionText.getTextSize();
        }

        if (mTitleText != null) {
            initialTitleTextFontSize = mTitleText.getTextSize();
        }

        if (mSubtitleText != null) {
            initialSubtitleTextFontSize = mSubtitleText.getTextSize();
        }

        if (mAuthorText != null) {
            initialAuthorTextFontSize = mAuthorText.getTextSize();
        }

        if (mDateText != null) {
            initialDateTextFontSize = mDateText.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_title, parent, false);
        return new TituloViewHolder(view);
    }

    /**
     * The notification layout is left as it is here, because each bind resets its visibility.
     */
    @Override
    public void recycleHolder() {
        if (mTitleText != null) {
            mTitleText.clearComposingText();
            mTitleText.setText(null);
        }
        if (mAuthorText != null) {
            mAuthorText.clearComposingText();
            mAuthorText.setText(null);
        }
        if (mSectionText != null) {
            mSectionText.clearComposingText();
            mSectionText.setText(null);
        }
        if (mSubtitleText != null) {
            mSubtitleText.clearComposingText();
            mSubtitleText.setText(null);
        }
        if (mDateText != null) {
            mDateText.clearComposingText();
            mDateText.setText(null);
        }
    }

    public void onBindViewHolderTitle(int position, CMSCell cell) {
        ElementTitulo elementTitulo = (ElementTitulo) cell;

        // Hiding the layout first stops a recycled holder from keeping it visible from an earlier
        // three-argument bind.
        if (mediapro_message != null) {
            mediapro_message.setVisibility(View.GONE);
        }

        if (mTitleText != null) {
            // An empty title leaves the text untouched, which is null after recycleHolder; the
            // resize still applies.
            if (!TextUtils.isEmpty(elementTitulo.getTitulo())) {
                mTitleText.setText(Html.fromHtml(elementTitulo.getTitulo()));
            }
            if (hasToResizeTextSize()) {
                mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTitleTextFontSize + Utils.spToPx(mTitleText.getContext(), getTextSizeMod()));
            }
        }

        if (mSectionText != null) {
            // The section label is shown only when non-empty and is otherwise GONE, so it leaves
            // no blank space. Its size is adjusted only when it is shown.
            if (!TextUtils.isEmpty(elementTitulo.getCintillo())) {
                mSectionText.setText(Html.fromHtml(elementTitulo.getCintillo()));
                if (hasToResizeTextSize()) {
                    mSectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialSectionTextFontSize + Utils.spToPx(mSectionText.getContext(), getTextSizeMod()));
                }
                mSectionText.setVisibility(View.VISIBLE);
            } else {
                mSectionText.setVisibility(View.GONE);
            }
        }
    }

    public void onBindViewHolderTitle(int position, CMSCell cell, boolean isMediaProInstalled) {
        // The two-argument bind runs first and hides the layout, then the flag decides its final
        // visibility, so this order must stay.
        onBindViewHolderTitle(position, cell);
        if (mediapro_message != null) {
            if (isMediaProInstalled) {
                mediapro_message.setVisibility(View.VISIBLE);
            } else {
                mediapro_message.setVisibility(View.GONE);
            }
        }
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    public TextView getAuthorText() {
        return mAuthorText;
    }

    public TextView getSectionText() {
        return mSectionText;
    }

    /**
     * This class's bind methods never fill the subtitle, author or date views; these getters let
     * callers set their content.
     */
    public TextView getSubtitleText() {
        return mSubtitleText;
    }

    public TextView getDateText() {
        return mDateText;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
