/*
 * Base fragment that inflates a layout chosen by the subclass. It keeps the menu-open and
 * background flags across recreation and tells subclasses when the fragment becomes visible.
 * Visibility arrives through two paths, setUserVisibleHint and onResume, and both check
 * isFirstTime so that one notification can be skipped on request. Data reloads travel down the
 * child fragment tree through refreshData and refreshDataChildren. Scroll listeners let an ads
 * adapter update its slots while a list scrolls, using the refresh time from UECoreManager's ads
 * interface.
 */
package com.ue.projects.framework.uecoreeditorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecollections.adapters.PublicidadRecyclerAdapter;
import com.ue.projects.framework.uecollections.adapters.WrapperRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAdsInterface;

import java.util.List;

public abstract class UEBaseFragment extends Fragment implements UEMenuObserver, UERefreshFrame {

    /**
     * Bundle keys shared by onCreate and onSaveInstanceState; both sides must use the same
     * strings.
     */
    private static final String KEY_MENU_OPENED = "menuOpened";
    private static final String KEY_IS_BG = "is_bg";

    /**
     * Last value passed to setUserVisibleHint, so only a change from false to true fires the
     * visibility callback.
     */
    private boolean wasVisibleToUser = false;
    protected boolean visibleToUserSent = false;
    protected boolean isBackground;
    private boolean menuOpened = false;
    /**
     * Set on a visible resume and cleared on pause, so onResume reports visibility once per
     * resume.
     */
    protected boolean fragmentActive = false;
    /**
     * When false, the next visibility event is skipped and the flag returns to true; changed
     * through setIsFirstTime.
     */
    protected boolean isFirstTime = true;
    protected RecyclerView mAutoRefreshRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores state only on recreation; a fresh fragment keeps the defaults, and a missing
        // is_bg key reads as false.
        if (savedInstanceState != null) {
            menuOpened = savedInstanceState.getBoolean(KEY_MENU_OPENED);
            isBackground = savedInstanceState.getBoolean(KEY_IS_BG, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutToLoad(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * onCreateView inflates the id returned here, so a subclass that shows a view overrides this
     * with its layout.
     */
    protected int getLayoutToLoad() {
        return 0;
    }

    protected ActionBar getActionBar() {
        FragmentActivity activity = getActivity();
        // Returns null when the fragment is not attached; otherwise casts the host to
        // AppCompatActivity.
        if (isAdded() && activity != null) return ((AppCompatActivity) activity).getSupportActionBar();
        return null;
    }

    /**
     * Returns false unless the host is a UEBaseActivity, which then answers the check.
     */
    protected boolean isActiveConetion(){
        if (getActivity() instanceof UEBaseActivity)
            return ((UEBaseActivity)getActivity()).isActiveConetion();
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_MENU_OPENED, menuOpened);
        outState.putBoolean(KEY_IS_BG, isBackground);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMenuOpened() {
        menuOpened = true;
    }

    @Override
    public void onMenuClosed() {
        menuOpened = false;
    }

    @Override
    public final boolean isMenuOpened() {
        return menuOpened;
    }

    @Override
    @Deprecated
    public void refreshData() {
        refreshData(null);
    }

    @Override
    public void refreshDataChildren() {
        refreshDataChildren(null);
    }

    /**
     * Usar este método para recargar los datos de un fragment sin tener
     * que invocar al constructor, ya sea por subida en el BackStack o por llamada desde otro
     * Fragment
     */
    @Override
    public void refreshData(Bundle bundle) {
        // The default reload only forwards to the children; an override that still wants its
        // children refreshed must call super or refreshDataChildren.
        refreshDataChildren(bundle);
    }

    /**
     * Este método no debe ser llamado por el usuario
     * @param bundle
     */
    @Override
    public void refreshDataChildren(Bundle bundle) {
        // Calls refreshData on each direct child that implements UERefreshFrame; UEBaseFragment
        // children forward it again by default, so the call goes down the whole child tree.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment instanceof UERefreshFrame) {
                    ((UERefreshFrame) fragment).refreshData(bundle);
                }
            }
        }
    }

    /**
     * Called when the fragment becomes visible to the user; empty here.
     */
    public void fragmentIsVisibleToUser(){
    }

    public final void fragmentBecomeActive(String type){
        fragmentBecomeActive(type, null);
    }

    public void fragmentBecomeActive(String type, String query){}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The context check keeps this path from notifying before the fragment is attached.
        if (!wasVisibleToUser && isVisibleToUser && getContext() != null) {
            visibleToUserSent = true;
            isBackground = false;
            // After setIsFirstTime(false), the next false-to-true hint skips the callback and
            // resets the flag, so the one after that fires.
            if (isFirstTime) fragmentIsVisibleToUser();
            else isFirstTime = true;
        }
        wasVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentActive = false;
        // The next onResume can report visibility again because fragmentActive is cleared here.
        isBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports visibility only on the first resume after a pause, and only when the
        // user-visible hint is set.
        if (!fragmentActive) {
            if (getUserVisibleHint()) {
                fragmentActive = true;
                isBackground = false;
                if (isFirstTime) fragmentIsVisibleToUser();
                else isFirstTime = true;
            }
        }
    }

    public void setIsFirstTime(boolean isFirstTime){
        this.isFirstTime = isFirstTime;
    }

    /**
     * Este método permite que el RecyclerView haga un refresco visual (los bonitos ads),
     * sin que se tenga que cargar de nuevo el listado
     */
    protected void initRecyclerViewScrollListener(final RecyclerView mRecyclerView) {
        // Keeps the list for subclasses. Each call adds one more listener, so calling twice sends
        // two updates per scroll.
        mAutoRefreshRecyclerView = mRecyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                UEAdsInterface mAdsInterface = UECoreManager.Companion.getInstance().getAdsInterface();

                // The ads adapter is looked up on every scroll, so a later adapter swap is picked
                // up; 5 is the refresh time used when no ads interface is registered.
                PublicidadRecyclerAdapter publicidadRecyclerAdapter = getPublicidadRecyclerAdapter(mRecyclerView);
                if (publicidadRecyclerAdapter != null){
                    publicidadRecyclerAdapter.updateHuecosVisibility(mRecyclerView,
                            mAdsInterface != null ? mAdsInterface.getAdsRefreshTime() : 5);
                }
            }
        });
    }

    /**
     * Se intenta encontrar el Ads RecyclerViewAdapter como adapter del RV
     * o como adapter del Wrapper cuando el adapter del recyclerView es un Wrapper
     * @param recyclerView
     * @return
     */
    protected PublicidadRecyclerAdapter getPublicidadRecyclerAdapter(RecyclerView recyclerView) {
        // Checks the adapter itself, then one level inside a WrapperRecyclerAdapter; any other
        // case, or a null list, returns null.
        if (recyclerView != null && recyclerView.getAdapter() instanceof PublicidadRecyclerAdapter)
            return (PublicidadRecyclerAdapter) recyclerView.getAdapter();
        else if ((recyclerView != null && recyclerView.getAdapter() instanceof WrapperRecyclerAdapter) &&
                ((WrapperRecyclerAdapter) recyclerView.getAdapter()).getAdapter() instanceof PublicidadRecyclerAdapter)
            return (PublicidadRecyclerAdapter) ((WrapperRecyclerAdapter) recyclerView.getAdapter()).getAdapter();

        return null;
    }

    /**
     * Puede utilizarse cuando se debe indicar otro adapter para refrescar!
     * @param mRecyclerView
     */
    protected void initRecyclerViewScrollListener(final RecyclerView mRecyclerView, final PublicidadRecyclerAdapter adapter) {
        // Uses the given adapter instead of looking one up; a null adapter makes every scroll do
        // nothing.
        mAutoRefreshRecyclerView = mRecyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                UEAdsInterface uePublicidadConfiguration = UECoreManager.Companion.getInstance().getAdsInterface();

                if (adapter != null){
                    adapter.updateHuecosVisibility(mRecyclerView,
                            uePublicidadConfiguration != null ? uePublicidadConfiguration.getAdsRefreshTime() : 5);
                }
            }
        });
    }

}
