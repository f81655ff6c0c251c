/*
 * Holds the header layout of a purpose data-processing list: a LinearLayout root and its single
 * header TextView. inflate creates the layout, optionally attaches it, then passes it to bind.
 * bind looks up the TextView by id and throws if it is absent.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurposeDataProcessingHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView headerText;

    private PurposeDataProcessingHeaderBinding(LinearLayout rootView, TextView headerText) {
        this.rootView = rootView;
        this.headerText = headerText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PurposeDataProcessingHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added afterwards, so bind always receives the
        // inflated root; parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.didomi_holder_tv_purpose_data_processing_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static PurposeDataProcessingHeaderBinding bind(View rootView) {
        int id = R.id.text_ctv_purpose_data_processing_header;
        TextView headerText = ViewBindings.findChildViewById(rootView, id);
        if (headerText == null) {
            // The resource name of the id goes into the exception message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the root view to be a LinearLayout.
        return new PurposeDataProcessingHeaderBinding((LinearLayout) rootView, headerText);
    }
}
