/*
 * Renders an article's byline block: one row per signature, then the date and an hour/tag label.
 * It extends the framework's FirmasViewHolder, reusing its signature container and date view and
 * adding the hour view. Instances come only from the static factory, since the constructor is
 * private.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

import es.telvaro.gazzanet.R;

/**
 * ViewHolder for the personalized signatures.
 */
public class FirmasViewHolder extends com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder {

    private TextView mHourText;
    /**
     * Static, so all instances share it, and each construction overwrites it with that holder's
     * hour text size in pixels.
     */
    protected static float initialHourTextSizeFont;

    private FirmasViewHolder(View itemView) {
        super(itemView);
        mHourText = itemView.findViewById(R.id.ue_cms_item_detail_hour);
        if(mHourText != null) {
            initialHourTextSizeFont = mHourText.getTextSize();
        }
    }

    /**
     * After the base class resets its views, this clears any pending composing text and the hour
     * label.
     */
    @Override
    public void recycleHolder() {
        super.recycleHolder();
        if(mHourText != null) {
            mHourText.clearComposingText();
            mHourText.setText(null);
        }
    }

    /**
     * cell must be an ElementFirmas or the cast throws ClassCastException. A null signature list
     * leaves the container as it is; an empty list hides it.
     */
    public void onBindViewHolderFirmas(CMSCell cell, String date, String tag, String dateZone, String locate) {

        ElementFirmas elementFirmas = (ElementFirmas) cell;

        //signatures container
        if(mSignaturesContainer != null) {
            if (elementFirmas.getFirmas() != null) {
                //add new signatures
                if(elementFirmas.getFirmas().size() > 0) {
                    // Each signature appends a new row to the container. Example: name X with
                    // location Y gives "di X, @Y"; with no location it gives just "di X".
                    for (int i = 0; i < elementFirmas.getFirmas().size(); i++) {
                        View signatureItem = LayoutInflater.from(getContext()).inflate(R.layout.noticia_detail_firmas_cell_item, null);
                        TextViewCustomFont firma = signatureItem.findViewById(R.id.ue_cms_item_detail_author);
                        firma.setText(String.format("di %s", ((FirmaItem) elementFirmas.getFirmas().get(i)).getName()));
                        String location = ((FirmaItem) elementFirmas.getFirmas().get(i)).getLocation();
                        if(!TextUtils.isEmpty(location)) {
                            CharSequence textFirma = firma.getText();
                            textFirma = textFirma.toString().concat(", @").concat(location);
                            firma.setText(textFirma);
                        }
                        // Lets links in the signature text respond to taps.
                        firma.setMovementMethod(LinkMovementMethod.getInstance());
                        mSignaturesContainer.addView(signatureItem);
                    }
                }else{
                    mSignaturesContainer.setVisibility(View.GONE);
                }
            }
        }

        //date
        if(mDateText != null) {
            if (!TextUtils.isEmpty(date)) {
                mDateText.setText(date);
                mDateText.setVisibility(View.VISIBLE);
            } else {
                mDateText.setVisibility(View.GONE);
            }
        }

        //hour text view
        if(mHourText != null) {
            // The tag follows the date with a leading comma: tag T becomes ", T". An empty tag
            // hides the view.
            if (!TextUtils.isEmpty(tag)) {
                mHourText.setText(", ".concat(tag));
                mHourText.setVisibility(View.VISIBLE);
            } else {
                mHourText.setVisibility(View.GONE);
            }
        }

    }

    public static RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.noticia_detail_firmas_cell, parent, false);
        return new FirmasViewHolder(view);
    }

    public TextView getHourText() {
        return mHourText;
    }
}
