/*
 * Holds the vendors fragment layout: a FrameLayout root and the RecyclerView that lists vendors.
 * inflate builds the layout, attaches it when asked, and delegates to bind. bind finds the list by
 * id and throws a NullPointerException naming the id when it is missing.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvVendorsFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final RecyclerView vendorList;

    private TvVendorsFragmentBinding(FrameLayout rootView, RecyclerView vendorList) {
        this.rootView = rootView;
        this.vendorList = vendorList;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TvVendorsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching and added manually, so bind gets the layout
        // root and not the parent; parent must be non-null if attachToParent is true.
        View view = inflater.inflate(R.layout.didomi_fragment_tv_vendors, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static TvVendorsFragmentBinding bind(View rootView) {
        int id = R.id.list_ctv_vendor;
        RecyclerView vendorList = ViewBindings.findChildViewById(rootView, id);
        if (vendorList == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to FrameLayout, so any other root type fails here.
        return new TvVendorsFragmentBinding((FrameLayout) rootView, vendorList);
    }
}
