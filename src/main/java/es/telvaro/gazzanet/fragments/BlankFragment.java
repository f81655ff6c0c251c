/*
 * Placeholder fragment whose view is just the fragment_blank layout.
 */
package es.telvaro.gazzanet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import es.telvaro.gazzanet.R;

/**
 * Fragmento vacío: ocupa el contenido cuando no hay nada que mostrar.
 */
public class BlankFragment extends Fragment {

    private static final String ARG_NAME = "arg_name";
    private static final String ARG_TITLE = "arg_title";

    public BlankFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps name and title in the arguments Bundle, which Android restores when it recreates the
     * fragment; that recreation goes through the empty public constructor, so no constructor
     * parameters are possible.
     */
    public static BlankFragment newInstance(String name, String title) {
        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }
}
