package com.ue.projects.framework.uecoreeditorial.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ue.projects.framework.uecmsparser.datatypes.CMSList;

/**
 * Because setRetainInstance keeps this instance alive across configuration changes, the CMSList
 * survives them without being reloaded.
 */
public class DataFragment extends Fragment {

    // data object we want to retain
    private CMSList data;

    // this method is only called once for this fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
    }

    public CMSList getData() {
        return data;
    }

    public void setData(CMSList data) {
        this.data = data;
    }
}
