/*
 * Shows a MenuItem's web page in a WebView built in code, with JavaScript enabled and a plain
 * WebViewClient so pages open inside the view. newInstance stores the item as a Parcelable
 * argument, and onAttach reads it back and reports it to the host when the host implements
 * OnWebFragmentListener. onCreateView loads getUrlWeb, or getUrl when that is empty, and loads
 * nothing when both are empty.
 */
package com.ue.projects.framework.uemenu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

/**
 * Shows the web page of a menu item, and tells the activity ({@link OnWebFragmentListener}) that it is attached.
 */
public class WebFragment extends Fragment {

    protected static final String ARG_VIEW_ITEM = "viewitem";
    protected MenuItem menuItem;
    private OnWebFragmentListener mListener;

    public WebFragment() {}

    public static WebFragment newInstance(MenuItem menuItem) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VIEW_ITEM, menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // The item is read here, in onAttach, so it is already set when onCreateView runs.
            menuItem = getArguments().getParcelable(ARG_VIEW_ITEM);
        }
        if (context instanceof OnWebFragmentListener) {
            mListener = (OnWebFragmentListener) context;
            // A host that does not implement the interface is simply not told, and no error is
            // raised.
            if (menuItem != null) mListener.onWebFragmentAttached(menuItem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (menuItem != null) {
            // A null or empty urlWeb falls back to url.
            String url = !TextUtils.isEmpty(menuItem.getUrlWeb()) ? menuItem.getUrlWeb() : menuItem.getUrl();
            if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach keeps the fragment from holding its former activity.
        mListener = null;
    }

    public interface OnWebFragmentListener {
        void onWebFragmentAttached(MenuItem selectedItem);
    }
}
