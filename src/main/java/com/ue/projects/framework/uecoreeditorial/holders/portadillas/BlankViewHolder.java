/*
 * A placeholder row holding a progress bar, used to trigger continuous navigation: binding it
 * tells the listener to refresh, so each time the row comes into view another load is requested.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.ue.projects.framework.uecoreeditorial.R;

public class BlankViewHolder extends UEPortadillaViewHolder {

    private ProgressBar mProgressBar;

    public BlankViewHolder(View itemView) {
        super(itemView);

        mProgressBar = itemView.findViewById(R.id.ue_cms_list_blank_item_progress);
    }

    public static BlankViewHolder onCreate(ViewGroup parent) {
        return new BlankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cms_list_blank_item, parent, false));
    }

    protected int getCustomProgressColor(Context context) {
        return ContextCompat.getColor(context, R.color.alpha_black);
    }

    /**
     * A null listener makes the bind do nothing; with a listener, the callback fires once per
     * bind.
     */
    public void onBind(final UECMSListContinuousNavigatioRefreshListener listener) {

        if (listener != null) {
            listener.onContinuousNavigationRefresh();
        }
    }
}
