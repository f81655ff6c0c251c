/*
 * Base class for the app's editorial fragments. It keeps a tracked flag across instance-state
 * saves and sets the app-bar elevation depending on whether the fragment sits inside a tabs
 * parent. Subclasses set tracked; this class only writes it to the bundle and never reads it back.
 */
package es.telvaro.gazzanet.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.utils.Utils;

public abstract class BaseFragment extends UEBaseFragment {

    protected static final String OMNITURE_TRACKED_KEY = "OMNITURE_TRACKED_KEY";

    /**
     * Set by subclasses once the view has been reported. It is written to the saved state under
     * OMNITURE_TRACKED_KEY.
     */
    protected boolean tracked;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(OMNITURE_TRACKED_KEY, tracked);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Layouts without this id give null, and both branches below skip the elevation change in
        // that case.
        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);

        if(getParentFragment() != null && Utils.isParentTabsFragment(getParentFragment())){
            // si estamos dentro de un TabsFragment es el padre el que tiene el elevation, nosotros no
            if(appBarLayout != null){
                appBarLayout.setElevation(0);
            }
        }else{
            // si no sí
            if(appBarLayout != null){
                // Outside a tabs parent, the bar takes the app's default action-bar elevation from
                // resources.
                appBarLayout.setElevation(getResources().getDimension(R.dimen.action_bar_default_elevation));
            }
        }
    }
}
