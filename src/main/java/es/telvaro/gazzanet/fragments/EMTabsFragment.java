/*
 * Tab container built on the framework's TabsFragment. It trims and extends the menu item's
 * children before they become tabs, styles the tab bar, bolds the selected tab's title and passes
 * refresh requests to its child pages. newInstance rewrites the children. onViewCreated can then
 * jump to a tab named in the menu item's extras and swaps in custom tab views, and the tab
 * listener toggles bold on those views. The typeface a title had before bolding is kept in
 * oldType, which the listener and the setup loop share.
 */
package es.telvaro.gazzanet.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.fragments.TabsFragment;

import es.telvaro.gazzanet.R;

import java.util.List;

public class EMTabsFragment extends TabsFragment implements UERefreshFrame, ViewPager.OnPageChangeListener {

    private static final String TAG = EMTabsFragment.class.getName();

    public static final String ARG_ID_TAB_SELECCIONADA = "tabSeleccionada";

    private static final String KEY_MENU_OPENED = "menuOpened";

    /**
     * Typeface of the last title before it was bolded, restored when a tab is unselected. One
     * field serves every tab.
     */
    Typeface oldType;

    /**
     * Saved and restored across recreation; nothing else in this class reads or changes it.
     */
    private boolean menuOpened = false;

    public static EMTabsFragment newInstance(MenuItem menuItem, List<MenuItem> bookmarks) {
        EMTabsFragment fragment = new EMTabsFragment();
        Bundle args = new Bundle();
        // Removes leading children until the first one has action type "portada", then puts the
        // bookmarks in front. Example: [a, b, portada, c] with bookmarks [x] becomes [x, portada,
        // c]. If no child has that type, every child is removed. The caller's menuItem is changed
        // in place.
        while (!menuItem.getChildren().isEmpty() && !menuItem.getChildren().get(0).getActionType().equals("portada")) {
            menuItem.getChildren().remove(0);
        }
        if (bookmarks != null && !bookmarks.isEmpty()) {
            menuItem.getChildren().addAll(0, bookmarks);
        }
        args.putParcelable("viewitem", menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            menuOpened = savedInstanceState.getBoolean(KEY_MENU_OPENED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(KEY_MENU_OPENED, menuOpened);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Three or fewer tabs use fixed mode, so they share the bar's width instead of scrolling.
        if (menuItem != null && menuItem.getChildren().size() <= 3) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // Registers this fragment's onPage* methods, which only log.
        mViewPager.addOnPageChangeListener(this);


        mTabLayout.setBackgroundResource(R.color.tablayout_bg);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tablayout_indicator));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tablayout_text), getResources().getColor(R.color.tablayout_text_selected));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv = tab.getCustomView().findViewById(R.id.title_tab_tv);

                    // Captured before bolding so onTabUnselected can restore it. Bolding uses the
                    // current face as its base.
                    oldType = tv.getTypeface();
                    tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                    Log.d(TAG, "viewpager tabSelected: " + tv.getText());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv = tab.getCustomView().findViewById(R.id.title_tab_tv);
                    // Returns the title to the face saved at selection time, in normal style.
                    tv.setTypeface(oldType, Typeface.NORMAL);
                    Log.d(TAG, "viewpager tabUNSelected: " + tv.getText());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A tab id in the extras selects that tab once. An id not found among the children selects
        // tab 0. The key is then removed, so a later view creation starts on the default tab.
        if (menuItem.getExtras() != null && menuItem.getExtras().containsKey(ARG_ID_TAB_SELECCIONADA)) {
            String noticiaTabSelected = menuItem.getExtras().getString(ARG_ID_TAB_SELECCIONADA);

            int tabToSelect = 0;
            if (menuItem.getChildren() != null) {
                final int SIZE = menuItem.getChildren().size();
                MenuItem itemTemp;
                for (int i = 0; i < SIZE; i++) {
                    itemTemp = menuItem.getChildren().get(i);
                    if (itemTemp.getId().equals(noticiaTabSelected)) {
                        tabToSelect = i;
                        break;
                    }
                }
            }
            mViewPager.setCurrentItem(tabToSelect);

            menuItem.getExtras().remove(ARG_ID_TAB_SELECCIONADA);
        }
        // Becomes true at the first child whose id is "portada" and then stays true. Example: ids
        // [x, y, portada, c] give custom, custom, default, default layouts.
        boolean isHomeIncluided = false;

        // Tabs before the home ("portada") get the custom layout, the rest the default one
        for (int i = 0; i < menuItem.size(); i++) {
            MenuItem tempItem = menuItem.get(i);
            int tabLayoutId = -1;

            TabLayout.Tab tab = mTabLayout.getTabAt(i);

            if (!tempItem.getId().equals("portada") && !isHomeIncluided) {
                if (tab != null) {
                    tabLayoutId = R.layout.view_tab_custom;
                }
            } else {

                if (tab != null) {
                    tabLayoutId = R.layout.view_tab_default;
                    isHomeIncluided = true;
                } else {
                    isHomeIncluided = true;
                }
            }


            // Stays -1 only when the tab at this index is null, in which case no custom view is
            // set.
            if (tabLayoutId != -1) {
                View view1 = View.inflate(getContext(), tabLayoutId, null);
                TextView textView = view1.findViewById(R.id.title_tab_tv);
                if (tab.getText() != null) {
                    textView.setText(tab.getText().toString());
                }
                // The tab listener bolds only tabs that already have a custom view, so the tab
                // selected before this point is bolded here.
                if(tab.isSelected()) {
                    oldType = textView.getTypeface();
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                }

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view1.setLayoutParams(params);
                tab.setCustomView(view1);
            }
        }
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.em_tabs_fragment;
    }

    @Override
    public void refreshData() {
        refreshData(null);
    }

    @Override
    public void refreshDataChildren() {
        refreshDataChildren(null);
    }

    @Override
    public void refreshData(Bundle params) {
        refreshDataChildren(params);
    }

    /**
     * Every refresh entry point ends here. Each attached child that implements UERefreshFrame gets
     * the same params, which may be null.
     */
    @Override
    public void refreshDataChildren(Bundle params) {
        List<Fragment> children = getChildFragmentManager().getFragments();
        Fragment fragment;
        UERefreshFrame refreshFrame;
        for (int i = 0; i < children.size(); i++) {
            fragment = children.get(i);
            if (fragment instanceof UERefreshFrame) {
                refreshFrame = (UERefreshFrame) fragment;
                refreshFrame.refreshData(params);
            }
        }
    }

    @Override
    protected boolean disableTabLayoutWithOneElement() {
        return true;
    }

    @Override
    public boolean isTheSameItem(MenuItem menuItem) {
        // Sameness is decided by MenuItem.equals against the item this fragment was built with.
        return this.menuItem.equals(menuItem);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d(TAG, "viewpager pageScrolled: " + position);
    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "viewpager pageSelected: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d(TAG, "viewpager pageScrollStateChanged: " + state);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (mViewPager != null) {
            // Posted so it runs after the restored pager and tabs are laid out. When the first tab
            // is selected, onPageSelected(0) is called by hand, which here only logs.
            mViewPager.post(() -> {
                if (mTabLayout != null && mTabLayout.getSelectedTabPosition() == 0) {
                    onPageSelected(0);
                }
            });
        }
        super.onViewStateRestored(savedInstanceState);
    }
}
