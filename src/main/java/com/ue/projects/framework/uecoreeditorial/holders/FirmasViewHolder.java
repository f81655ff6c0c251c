/*
 * Binds a byline block. For each signature it inflates a row showing the name and location and
 * adds it to a container, then sets the publication date, scaling fonts when UEViewHolder asks for
 * resizing. recycleHolder empties the container and the date so the next bind starts fresh.
 * isAlbum, called before binding, hides the comments icon.
 */
package com.ue.projects.framework.uecoreeditorial.holders;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class FirmasViewHolder extends UEViewHolder {
    /**
     * Static base sizes in pixels, shared by all instances and overwritten by each constructor
     * with the layout defaults. Resized sizes are always computed from them.
     */
    protected static float initialAuthorTextFontSize;
    protected static float initialDateTextFontSize;
    protected boolean mIsAlbum = false;
    protected LinearLayout mSignaturesContainer;
    protected TextView mDateText;
    protected ImageView mCommentsIcon;

    public FirmasViewHolder(View v) {
        super(v);
        mSignaturesContainer = v.findViewById(R.id.ue_cms_item_detail_firmas_container);
        mDateText = v.findViewById(R.id.ue_cms_item_detail_date);
        mCommentsIcon = v.findViewById(R.id.detail_comment_icon);

        if (mDateText != null) {
            initialDateTextFontSize = mDateText.getTextSize();
        }

        if (mSignaturesContainer != null) {
            LayoutInflater inflater = LayoutInflater.from(mSignaturesContainer.getContext());
            // Rows are created only at bind time, so a throwaway row is inflated here just to read
            // the author text's default size.
            View auxView = inflater.inflate(R.layout.ue_cell_firmas_item, null);
            TextView mAuthorText = auxView.findViewById(R.id.ue_cms_item_detail_author);
            if (mAuthorText != null) {
                initialAuthorTextFontSize = mAuthorText.getTextSize();
            }
        }
    }

    /**
     * The flag is kept across recycles, since recycleHolder does not reset it.
     */
    public void isAlbum(boolean isAlbum) {
        mIsAlbum = isAlbum;
    }

    public static RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_firmas, parent, false);
        return new FirmasViewHolder(view);
    }

    @Override
    public void recycleHolder() {
        if (mDateText != null) {
            mDateText.clearComposingText();
            mDateText.setText(null);
        }
        if (mSignaturesContainer != null) {
            // Binding only adds rows, so without this removal a rebound holder would also show the
            // previous item's signatures.
            mSignaturesContainer.removeAllViews();
        }
    }

    public void onBindViewHolderFirmas(int position, CMSCell cell) {
        ElementFirmas elementFirmas = (ElementFirmas) cell;

        if (mSignaturesContainer != null) {
            if (elementFirmas.getFirmas() != null) {
                // A null signature list adds no rows, and each entry is cast to FirmaItem.
                for (int i = 0; i < elementFirmas.getFirmas().size(); i++) {

                    LayoutInflater inflater = LayoutInflater.from(mSignaturesContainer.getContext());
                    View auxView = inflater.inflate(R.layout.ue_cell_firmas_item, null);
                    TextView mAuthorText = auxView.findViewById(R.id.ue_cms_item_detail_author);

                    String authorText = ((FirmaItem) elementFirmas.getFirmas().get(i)).getName();
                    String location = ((FirmaItem) elementFirmas.getFirmas().get(i)).getLocation();

                    // A name X with location Y gives "X | Y", a location alone gives "Y", and
                    // neither gives an empty string.
                    if (!TextUtils.isEmpty(authorText)) {
                        authorText = authorText + (TextUtils.isEmpty(location) ? "" : " | " + location);
                    } else if (!TextUtils.isEmpty(location)) {
                        authorText = location;
                    } else {
                        authorText = "";
                    }

                    mAuthorText.setText(authorText);
                    mAuthorText.setMovementMethod(LinkMovementMethod.getInstance());
                    if (hasToResizeTextSize()) {
                        mAuthorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialAuthorTextFontSize + Utils.spToPx(mAuthorText.getContext(), getTextSizeMod()));
                    }
                    mSignaturesContainer.addView(auxView);
                }

            }

            // The date is bound only when the signatures container exists, and it is set even if
            // the signature list is null.
            if (mDateText != null) {
                mDateText.setText(elementFirmas.getPublishedAt());
                if (hasToResizeTextSize()) {
                    mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialDateTextFontSize + Utils.spToPx(mDateText.getContext(), getTextSizeMod()));
                }
            }
        }

        // Nothing here makes the icon visible again, so a holder once marked as an album keeps it
        // hidden.
        if (mIsAlbum) {
            mCommentsIcon.setVisibility(View.GONE);
        }
    }


    public LinearLayout getSignaturesContainer() {
        return mSignaturesContainer;
    }

    public TextView getDateText() {
        return mDateText;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

}
