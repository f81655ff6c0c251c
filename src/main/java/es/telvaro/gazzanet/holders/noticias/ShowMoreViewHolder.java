/*
 * Shows a single "show more" text button in a news list and reports each tap to an
 * OnShowMoreListener. The label and listener are fixed at construction and are not bound per
 * position.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

import es.telvaro.gazzanet.R;

public class ShowMoreViewHolder extends UEViewHolder {

    TextViewCustomFont textView;

    public interface OnShowMoreListener {

        void onShowMoreNews();
    }

    /**
     * If the layout has no ue_button_text_item view, the holder keeps no text and no click
     * handler. A null listener makes taps do nothing.
     */
    public ShowMoreViewHolder(View itemLayoutView, String text, final OnShowMoreListener listener) {
        super(itemLayoutView);

        textView = itemLayoutView.findViewById(R.id.ue_button_text_item);
        if (textView != null) {
            textView.setText(text);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onShowMoreNews();
                }
            });
        }
    }

    public static ShowMoreViewHolder onCreateViewHolderCell(ViewGroup parent, int viewType, String text, final OnShowMoreListener listener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.noticia_detail_showmore_cell, parent, false);

        return new ShowMoreViewHolder(v, text, listener);
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

    @Override
    public void recycleHolder() {
        textView = null;
    }
}
