/*
 * Hosts a ViewPager with a TabLayout whose pages are the children of a MenuItem passed in the
 * arguments under ARG_VIEW_ITEM. The host activity must implement OnTabsFragmentListener: it is
 * told when the fragment attaches, it builds each page fragment, and it is notified when a tab
 * becomes selected. onAttach reads the MenuItem before onCreate runs. onCreateView wires a
 * FragmentStatePagerAdapter whose methods delegate back to overridable protected methods of this
 * fragment. Subclasses can change the layout, hide the tab strip for a single page, and have the
 * initial tab chosen through the menu item's initial tab id.
 */
package com.ue.projects.framework.uemenu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ue.projects.framework.uemenu.R;
import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uemenu.conectivity.ConnectionDataInterface;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.ArrayList;

public abstract class TabsFragment extends Fragment {

    public static final int        NO_POSITION = -1;
    protected static final String ARG_VIEW_ITEM = "viewitem";
    protected PagerAdapter mAdapter;
    protected MenuItem      menuItem;
    protected TabLayout    mTabLayout;
    protected ViewPager    mViewPager;
    protected Fragment currentTabFragment;
    private OnTabsFragmentListener              mListener;

    public TabsFragment() {}

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach may already have set menuItem from the same argument; this re-reads it.
        if (getArguments() != null) {
            this.menuItem = getArguments().getParcelable(ARG_VIEW_ITEM);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutToLoad(), container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Uses the child fragment manager, so page fragments live inside this fragment.
        mAdapter = new TabsFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            // Reports the newly shown page with clicked set to true. It is guarded against
            // positions beyond the item's size and against a missing listener.
            public void onPageSelected(int position) {
                if(menuItem != null && menuItem.size() > position) {
                    if(mListener != null) {
                        mListener.onTabSelected(menuItem.get(position), true);
                    }
                }
            }

            public void onPageScrollStateChanged(int state) {}
        });
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mTabLayout.setupWithViewPager(mViewPager);
        // On re-creation the pager restores its own position, so the initial tab is applied only
        // on a fresh start.
        if (savedInstanceState == null) {
            mViewPager.setCurrentItem(getInitialPosition());
        }
        // Hides the tab strip when a subclass opts in and there is exactly one page.
        if(disableTabLayoutWithOneElement() && mAdapter.getCount() == 1) {
            mTabLayout.setVisibility(View.GONE);
        }
        //si hemos entrado en la seleccion de otra rama y estamos volviendo al item del menu actual
        //por si el tab que se visualiza inicialmente no es el seleccionado por defecto
        if(menuItem != null && menuItem.size() > getInitialPosition() && mListener != null) {
            // Reported with clicked false, since the tab was chosen by code rather than by a page
            // change.
            mListener.onTabSelected(menuItem.get(getInitialPosition()), false);
        }
        return view;
    }

    protected int getLayoutToLoad() {
        return R.layout.fragment_tabs;
    }

    /**
     * Runs before onCreate, so menuItem is read here while still unset. The listener is told of
     * the attach only when arguments exist. A host that does not implement OnTabsFragmentListener
     * gets a ClassCastException naming it.
     */
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            mListener = (OnTabsFragmentListener) activity;
            if(getArguments() != null) { //ready to load content
                if(menuItem == null ) menuItem = getArguments().getParcelable(ARG_VIEW_ITEM);
                mListener.onTabsFragmentAttached(menuItem);
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTabsFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, getItem returns null and tab events are no longer reported, because both
        // depend on mListener.
        mListener = null;
        mAdapter = null;
    }

    /**
     * Page count for the adapter; zero while no menu item is set.
     */
    protected int getCount() {
        if(this.menuItem == null) {
            return 0;
        }
        return this.menuItem.size();
    }

    /**
     * Uses the menu item's initial tab id when it is non-empty, otherwise the first page. An id
     * that matches no child gives the child count, which the size checks in onCreateView treat as
     * out of range.
     */
    protected int getInitialPosition() {
        if(this.menuItem != null && !TextUtils.isEmpty(this.menuItem.getInitialTabSelected())) {
            return getPositionOfTab(this.menuItem.getInitialTabSelected());
        }
        return 0;
    }

    // Returns the number of tabs when no tab has the given id
    public int getPositionOfTab(final String tabName) {
        // Requires menuItem to be set. Compares ids in child order: for children a, b and c, tab b
        // gives 1 and tab z gives 3.
        int index;
        ArrayList<MenuItem> subs = this.menuItem.getChildren();
        index = 0;
        for(MenuItem sub:subs) {
            if(TextUtils.equals(tabName, sub.getId())) return index;
            index++;
        }
        return index;
    }

    /**
     * Tab title taken from the child's name. Returns an empty string when the position is past the
     * item's size or the child is null.
     */
    protected String getPageTitle(int position) {
        if(this.menuItem != null && this.menuItem.size() > position) {
            MenuItem sub = this.menuItem.getChildren().get(position);
            if(sub != null) {
                return sub.getName();
            }
        }
        return "";
    }

    public int getTabSelected() {
        // Before the view exists this returns -1, the same value as NO_POSITION.
        if(mTabLayout != null) {
            return mTabLayout.getSelectedTabPosition();
        }
        return -1;
    }

    public void setTabSelected(final String tabId) {
        this.setTabSelected(getPositionOfTab(tabId));
    }

    protected int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager treat every current page as gone on notifyDataSetChanged,
        // so pages are rebuilt through getItem.
        return PagerAdapter.POSITION_NONE;  //Si se produce aqui la destruccion del fragmento
    }

    public boolean isTheSameItem(final MenuItem item) {
        // Requires menuItem to be set; equality is whatever MenuItem.equals defines.
        return this.menuItem.equals(item);
    }

    protected Fragment getItem(int position) {
        // The listener builds the fragment for the child at this position. When the position is
        // out of range or there is no listener, this returns null.
        if(null != this.menuItem && this.menuItem.size() > position) {
            if(mListener != null) {
                return mListener.OnTabsFragmentPageLoad(
                        this.menuItem.get(position));
            }
        }
        return null;
    }

    protected boolean disableTabLayoutWithOneElement() {
        return false;
    }

    public void setTabSelected(final int position) {
        // Moves the pager only once its view exists, but still notifies the listener with clicked
        // false for an in-range position.
        if(mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        if(menuItem != null && this.menuItem.size() > position && mListener != null) {
            mListener.onTabSelected(this.menuItem.get(position), false);
        }
    }

    public Fragment getCurrentTabFragment() {
        return this.currentTabFragment;
    }

    /**********************
     * Sub-classes *
     *********************/

    /**
     * Adaptador del pager. Carga los fragmentos
     */
    public class TabsFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public TabsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TabsFragment.this.getCount();
        }

        @Override
        public Fragment getItem(int position) {
            return TabsFragment.this.getItem(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TabsFragment.this.getPageTitle(position);
        }

        @Override
        public int getItemPosition(final Object object) {
            return TabsFragment.this.getItemPosition(object);
        }


        /**
         * When the config value saveTooLargeExc is exactly "true", the base adapter's bundle is
         * kept but its states array, where the base adapter stores each page fragment's saved
         * state, is set to null. Restored pages therefore start without their previous state, and
         * the saved bundle stays small. Without a context, a connections interface or that value,
         * the base state is returned unchanged.
         */
        @Override
        public Parcelable saveState() {
            ConnectionDataInterface connectionsDataInterface = UEMenuManager.Companion.getInstance().getConnectionsDataInterface();

            if(getContext() != null && connectionsDataInterface != null && TextUtils.equals(connectionsDataInterface.getConfig(getContext(), "saveTooLargeExc"), "true")){

                final Bundle bundle = (Bundle) super.saveState();

                if (bundle != null) {
                    // Never maintain any states from the base class, just null it out
                    bundle.putParcelableArray("states", null);
                }

                return bundle;
            } else {
                return super.saveState();
            }
        }
    }

    /**
     * Implemented by the host activity. OnTabsFragmentPageLoad supplies each page fragment.
     * onTabSelected gets clicked true from a page change, and false from setTabSelected or the
     * initial tab in onCreateView. onTabsFragmentAttached receives the item read in onAttach.
     */
    public interface OnTabsFragmentListener {
        Fragment OnTabsFragmentPageLoad(MenuItem menuItem);
        void onTabSelected(MenuItem menuItem, boolean clicked);
        void onTabsFragmentAttached(MenuItem menuItem);
    }

}
