package com.ue.projects.framework.uemenu.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.ue.projects.framework.uecollections.adapters.SectionableArrayAdapter;
import com.ue.projects.framework.uemenu.R;
import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uemenu.conectivity.ConnectionDataInterface;
import com.ue.projects.framework.uemenu.conectivity.ConnectionsInterface;
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.tasks.GetMenuFromJSONAsyncTask;
import com.ue.projects.framework.uemenu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that manages the invocation of the process of loading the menu and calling the
 * interfaces to process the received information
 */
public abstract class MenuFragment extends Fragment implements GetMenuFromJSONAsyncTask.GetMenuAsyncTaskListener {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    // Preference key that stores whether the user has learned about the drawer
    private static final String PREF_USER_LEARNED_DRAWER = "menu_drawer_learned";

    // Task in charge of processing the configuration file
    private GetMenuFromJSONAsyncTask mGetDataJSONTask;

    // user's awareness of the existence of the drawer
    private boolean mUserLearnedDrawer;

    /**
     * Current menu configuration
     */
    protected MenuConfiguration mMenuConfiguration = null;


    /**
     * Current selected menu position
     */
    private int mCurrentSelectedPosition = -1;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Whether or not the user has interacted with the menu
     */
    private boolean mUserItemChecked = false;

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    protected MenuCallbacks mCallbacks;

    /**
     * DrawerLayout containing this fragment's UI.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mProgressView;
    private View mFragmentContainerView;

    /**
     * True after a restore. It suppresses the first-run drawer opening and keeps the restored
     * selection.
     */
    private boolean mFromSavedInstanceState;

    protected MenuAdapter mMenuAdapter;
    /**
     * Held from onInflate until initAttributes reads it, then cleared.
     */
    private AttributeSet attrs;

    /**
     * The last request is kept for reloadData. The URL is null when the menu came from a JSON
     * string.
     */
    private String lastUrlCalled = null;
    private ArrayList<String> lastWhiteList = null;
    private ArrayList<String> lastNoChecableList = null;

    public MenuFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConnectionDataInterface connectionsDataInterface = UEMenuManager.Companion.getInstance().getConnectionsDataInterface();

        // When the connections interface reports "true" for this key, the instance is retained.
        // mMenuConfiguration then survives configuration changes, and onCreateView rebuilds from
        // it without reloading.
        if (getContext() != null && connectionsDataInterface != null && TextUtils.equals(connectionsDataInterface.getConfig(getContext(), "saveTooLargeExc"), "true"))
            setRetainInstance(true);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        // A saved position replaces the default choice in initList unless it is -1.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);

        // Kept from layout inflation, which runs before onCreateView, until initAttributes reads
        // it.
        this.attrs = attrs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutToLoad(), container, false);
        mProgressView = rootView.findViewById(R.id.menu_progress);

        mDrawerListView = (ListView) rootView.findViewById(R.id.menu_listview);

        initAttributes();

        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MenuItem item = (MenuItem) mDrawerListView.getAdapter().getItem(position);
                // Marks user interaction, so this and later selections close the drawer.
                mUserItemChecked = true;
                selectItem(position);
            }
        });

        View emptyView = rootView.findViewById(R.id.menu_empty_view);
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();
                }
            });
            mDrawerListView.setEmptyView(emptyView);
        }

        // An existing configuration, whether retained or set before the view was created, is shown
        // directly. Only without one is a load started.
        if (mMenuConfiguration != null) {
            initList();
        } else {
            reloadData();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    /**
     * Notify the changes of the adapter
     */
    protected void notifyDataSetChanged() {
        // Does nothing before the adapter exists or after onDestroy.
        if (mMenuAdapter == null)
            return;

        mMenuAdapter.notifyDataSetChanged();
    }

    public void refreshData() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The global menu is shown only when a resource is supplied and the drawer is open.
        // Opening and closing the drawer invalidate the options menu, so this re-runs.
        if (getOptionMenuResource() != -1 && mDrawerLayout != null && isDrawerOpen()) {
            inflater.inflate(getOptionMenuResource(), menu);
            showGlobalContextActionBar();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // mDrawerToggle exists only after setUp, which must run before option items arrive.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            // A home tap toggles the drawer and counts as the user having learned it. Only the
            // stored preference changes here; the field is read again in onCreate.
            if (item.getItemId() == android.R.id.home) {
                mUserItemChecked = true;

                // save the setting that the user has learned about the drawers
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();


            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mDrawerLayout != null && mDrawerToggle != null)
            mDrawerToggle.onConfigurationChanged(newConfig);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host context must implement MenuCallbacks, or attaching fails.
            mCallbacks = (MenuCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement MenuCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every callback use checks for null, so events after detach are dropped.
        mCallbacks = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With a retained instance, onDestroy does not run on configuration changes, so the
        // adapter survives them. After this, selectItem and the lookups do nothing.
        mMenuAdapter = null;
    }

    /**
     * Load the attributes with the data that may have been indicated in the layout
     */
    private void initAttributes() {
        if (getActivity() != null) {
            TypedArray typedArray = getActivity().obtainStyledAttributes(attrs, R.styleable.UEMenuFragment);

            setAttrsToListView(typedArray, mDrawerListView);

            // Cleared after use, so a later view creation does not reapply the XML attributes from
            // this inflation.
            attrs = null;
            typedArray.recycle();
        }
    }

    /**
     * We add to the ListView the attributes indicated
     *
     * @param array    Typed Array with the attributes to apply
     * @param listView "ListView" that will add the attributes
     */
    private void setAttrsToListView(TypedArray array, ListView listView) {
        Drawable drawable;

        // Add background
        if ((drawable = array.getDrawable(R.styleable.UEMenuFragment_list_background)) != null)
            listView.setBackground(drawable);

        // Add ListView divider
        if ((drawable = array.getDrawable(R.styleable.UEMenuFragment_list_divider)) != null)
            listView.setDivider(drawable);

        // Add ListView selector
        if ((drawable = array.getDrawable(R.styleable.UEMenuFragment_list_listSelector)) != null)
            listView.setSelector(drawable);

        // Add ListView divider height
        int divider_height = -1;
        // -1 marks the attribute as absent. A height of 0 is still applied.
        if ((divider_height = array.getDimensionPixelSize(R.styleable.UEMenuFragment_list_dividerHeight, -1)) != -1)
            listView.setDividerHeight(divider_height);

        // Add ListView selector mode
        String choiceMode;
        if ((choiceMode = array.getString(R.styleable.UEMenuFragment_list_choiceMode)) != null) {
            // Any other string leaves CHOICE_MODE_NONE, which disables checked rows. The case
            // labels match the XML choiceMode names.
            int finalChoice = ListView.CHOICE_MODE_NONE;

            switch (choiceMode) {
                case "singleChoice":
                    finalChoice = ListView.CHOICE_MODE_SINGLE;
                    break;
                case "multipleChoice":
                    finalChoice = ListView.CHOICE_MODE_MULTIPLE;
                    break;
                case "multipleChoiceModal":
                    finalChoice = ListView.CHOICE_MODE_MULTIPLE_MODAL;
                    break;
            }

            listView.setChoiceMode(finalChoice);
        }
    }

    private void reloadData() {
        // Repeats the last URL load with its filters. Without a pending URL, the activity is asked
        // to supply the menu.
        if (lastUrlCalled != null)
            loadMenuConfiguration(lastUrlCalled, lastWhiteList, lastNoChecableList);
        else if (mCallbacks != null)
            mCallbacks.getMenuInformation();
    }

    /**
     * Initialize list with the optimal data
     */
    private void initList() {
        // Indicate the items that is going to load the Adapter
        ArrayList<MenuItem> items = isMenuNavigable() ? mMenuConfiguration.getAsUniqueListDirectChilds() : mMenuConfiguration.getAsUniqueList();

        // Define the adapter that manages the menu
        if (getContext() == null)
            return;

        mMenuAdapter = new MenuAdapter(getContext(), R.layout.menu_normal_item, items);

        // Adds the header only once. Rebuilding the list for a new configuration would otherwise
        // stack duplicate headers. It is also added before setAdapter below.
        if (mDrawerListView.getHeaderViewsCount() == 0) {
            View headerView = getTopHeaderView();
            if (headerView != null)
                mDrawerListView.addHeaderView(headerView);
        }

        // A default is picked on a fresh start, or after a restore that saved no selection (-1).
        // Otherwise the restored position is kept.
        if (!mFromSavedInstanceState || mCurrentSelectedPosition == -1) {
            int list_size = mMenuAdapter.getCount();

            for (int i = 0; i < list_size; i++) {
                MenuItem item = mMenuAdapter.getItem(i);
                // With no main item id, the first clickable item wins. Otherwise only a clickable
                // item with that id is taken. When nothing matches, the position stays at its old
                // value, possibly -1.
                if (item != null && item.isClickable() && (getMainMenuItem() == null || getMainMenuItem().equals(item.getId()))) {
                    // Converts an adapter index to a list position. For example, one header with
                    // the first match at index 2 gives position 3.
                    mCurrentSelectedPosition = i + mDrawerListView.getHeaderViewsCount();
                    break;
                }
            }
        }

        mDrawerListView.setAdapter(mMenuAdapter);
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);

        mDrawerListView.post(new Runnable() {
            @Override
            public void run() {
                // move to the position selected
                if (mDrawerListView.getFirstVisiblePosition() > mCurrentSelectedPosition ||
                        (mDrawerListView.getLastVisiblePosition() - 1) < mCurrentSelectedPosition && mDrawerListView.getLastVisiblePosition() != -1) {
                    mDrawerListView.setSelection(mCurrentSelectedPosition);
                }
            }
        });

        // This initial selection reaches onMenuItemSelected before onMenuLoaded below. It closes
        // the drawer only if the user has already clicked an item or the home button.
        selectItem(mCurrentSelectedPosition);

        // Sent after the initial selection, so the host sees onMenuItemSelected first.
        if (mCallbacks != null)
            mCallbacks.onMenuLoaded(mMenuConfiguration);
    }

    /**
     * Add header view to the list
     *
     * @param view header view
     */
    private void addHeaderView(View view) {
        // Takes effect only while the list has no adapter. After initList has set one, the call is
        // ignored.
        if (mDrawerListView != null && mDrawerListView.getAdapter() == null)
            mDrawerListView.addHeaderView(view);
    }

    /**
     * Add header view to the list
     *
     * @param view         header view
     * @param data         data
     * @param isSelectable selectable
     */
    private void addHeaderView(View view, Object data, boolean isSelectable) {
        // Same rule as above: ignored once the list has an adapter.
        if (mDrawerListView != null && mDrawerListView.getAdapter() == null)
            mDrawerListView.addHeaderView(view, data, isSelectable);
    }

    protected String getMainMenuItem() {
        return null;
    }

    /**
     * Users of this fragment must call this method to set up the
     * navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Must be called while attached to an AppCompatActivity with a support action bar, or the
        // calls below fail.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = getActionBar();
        // A null drawerLayout is allowed. The home button is then disabled and the toggle is never
        // registered as a drawer listener.
        actionBar.setDisplayHomeAsUpEnabled(mDrawerLayout != null);
        actionBar.setHomeButtonEnabled(mDrawerLayout != null);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment has left its activity, when
                // getActivity would be null.
                if (!isAdded()) {
                    return;
                }

                // Re-runs onCreateOptionsMenu, which shows the global menu only while the drawer
                // is open.
                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()

                if (mCallbacks != null)
                    mCallbacks.onMenuClosed();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (!isAdded()) {
                    return;
                }

                if (!mUserLearnedDrawer) {
                    // The user manually opened the drawer; store this flag to prevent auto-showing
                    // the navigation drawer automatically in the future.
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()


                if (mCallbacks != null)
                    mCallbacks.onMenuOpened();
            }
        };

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer,
        // per the navigation drawer design guidelines.
        if (mDrawerLayout != null) {
            // Auto-opens only until the user has opened the drawer once, and never after a
            // restore.
            if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
                // Opening is best effort. A failure leaves the drawer closed.
                try {
                    mDrawerLayout.openDrawer(mFragmentContainerView);
                } catch (Exception e) {
                }

            }

            // Defer code dependent on restoration of previous instance state.
            mDrawerLayout.post(() -> mDrawerToggle.syncState());

            // Registered last, so the opening above does not reach onDrawerOpened through this
            // toggle.
            mDrawerLayout.addDrawerListener(mDrawerToggle);
        }
    }

    /**
     * @return Indicate if the drawer is open or not
     */
    public boolean isDrawerOpen() {
        try {
            // A container view that is not a drawer throws inside DrawerLayout. That case counts
            // as closed.
            return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Close the drawer if the DrawerLayout has been indicated
     */
    public void closeDrawer() {
        if (mDrawerLayout != null && mFragmentContainerView != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    /**
     * Opens the drawer if the DrawerLayout has been indicated
     */
    public void openDrawer() {
        if (mDrawerLayout != null && mFragmentContainerView != null) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    protected abstract int getLayoutToLoad();

    /**
     * Show the progress view asynchronously
     */
    public void showProgress() {
        // 300 ms is used if the system duration cannot be read.
        int shortAnimTime = 300;

        try {
            shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        } catch (Exception e) {
        }

        try {
            // Made visible before fading in, since an alpha animation on a gone view shows
            // nothing.
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.animate()
                    .setDuration(shortAnimTime)
                    .alpha(1)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mProgressView.setVisibility(View.VISIBLE);
                        }
                    });

            mDrawerListView.animate()
                    .setDuration(shortAnimTime)
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mDrawerListView.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
            // Without animation, the end states are applied directly.
            mProgressView.setVisibility(View.VISIBLE);
            mDrawerListView.setVisibility(View.GONE);
        }

    }

    /**
     * Hide the progress view asynchronously
     */
    public void showContent() {
        int shortAnimTime = 300;

        try {
            shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        } catch (Exception e) {

        }
        try {
            mDrawerListView.setVisibility(View.VISIBLE);
            mDrawerListView.animate()
                    .setDuration(shortAnimTime)
                    .alpha(1)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mDrawerListView.setVisibility(View.VISIBLE);
                        }
                    });

            mProgressView.animate()
                    .setDuration(shortAnimTime)
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mProgressView.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
            // Without animation, the end states are applied directly.
            mProgressView.setVisibility(View.GONE);
            mDrawerListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Method that controls the visibility of the Menu View
     *
     * @param context Context
     */
    public void showMenu(Context context) {
        Animator animator = navigationSubMenuAnimation();

        // When a subclass supplies an animator, the visibility change is left to it. Only without
        // one does Utils.changeVisibility act on the list.
        if (animator == null) {
            Utils.changeVisibility(context, mDrawerListView);
        }
    }

    /**
     * If there is an element of type actionType selects it in the list
     *
     * @param actionType type of action
     */
    public void selectFirstItemWithActionType(String actionType) {
        if (mMenuAdapter != null) {
            for (int i = 0, n = mMenuAdapter.getCount(); i < n; i++) {
                MenuItem item = mMenuAdapter.getItem(i);
                if (item != null && item.getActionType().equals(actionType)) {
                    // Adds the header count so that selectItem receives a list position, not an
                    // adapter index.
                    if (mDrawerListView != null)
                        selectItem(i + mDrawerListView.getHeaderViewsCount());
                    else
                        selectItem(i);
                    break;
                } else if (item != null && item.hasChildren()) {
                }
            }
        }
    }


    public int getFirstItemPositionWithId(String id) {
        if (mDrawerListView != null) {
            for (int i = 0, n = mDrawerListView.getCount(); i < n; i++) {
                // Walks ListView positions, so the returned index already counts headers.
                Object item = mDrawerListView.getItemAtPosition(i);
                // header views may hold objects that are not menu items
                if (item instanceof MenuItem && ((MenuItem) item).getId().equals(id))
                    return i;

            }
        }

        // 0 is returned both for no match and for a match at position 0.
        return 0;
    }

    public MenuItem getFirstItemWithId(String itemId) {
        if (mMenuAdapter != null) {
            for (int i = 0, n = mMenuAdapter.getCount(); i < n; i++) {
                MenuItem item = mMenuAdapter.getItem(i);

                // Returns null whenever the list view is absent, even if the item exists.
                if (item != null && item.getId().equals(itemId) && mDrawerListView != null) {
                    return item;
                }
            }
        }

        return null;
    }

    public int getFirstItemPositionWithActionType(String actionType) {
        if (mMenuAdapter != null) {
            for (int i = 0, n = mMenuAdapter.getCount(); i < n; i++) {
                MenuItem item = mMenuAdapter.getItem(i);

                // Returns an adapter index without the header offset, unlike
                // getFirstItemPositionWithId. 0 also means not found.
                if (item != null && item.getActionType().equals(actionType) && mDrawerListView != null) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * If there is an element with an id selects it in the list
     *
     * @param id id to select
     */
    public void selectFirstItemWithId(String id) {
        if (mMenuAdapter != null) {
            for (int i = 0; i < mMenuAdapter.getCount(); i++) {
                MenuItem item = mMenuAdapter.getItem(i);
                if (item != null && item.getId().equals(id)) {
                    if (mDrawerListView != null)
                        selectItem(i + mDrawerListView.getHeaderViewsCount());
                    else
                        selectItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Perform the selection normally of an item in the menu and move the list to that position if
     * the view is not shown
     *
     * @param position Position that you want to select
     */
    public void setItemChecked(int position) {
        // The position is a ListView position, headers included, and becomes the current
        // selection.
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
            mCurrentSelectedPosition = position;

            // move to the position selected
            if (mDrawerListView.getFirstVisiblePosition() > mCurrentSelectedPosition ||
                    (mDrawerListView.getLastVisiblePosition()) < mCurrentSelectedPosition && mDrawerListView.getLastVisiblePosition() != -1) {
                mDrawerListView.setSelection(position);
            }
        }
    }

    /**
     * Perform the selection normally of an item in the menu but not move the list to that position
     *
     * @param position Position that you want to select
     */
    public void setItemCheckedNoMoveToPosition(int position) {
        // Checks the row and records it without scrolling.
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
            mCurrentSelectedPosition = position;
        }
    }

    /**
     * Per the navigation drawer design guidelines, updates the action bar to show the global app
     * 'context', rather than just what's in the current screen.
     */
    protected void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);

        if (getContext() != null) {
            actionBar.setTitle(getContext().getApplicationInfo().labelRes);
        }
    }

    /**
     * Your selection callback is called whenever an item in your ListView is selected. Your code should respond by updating the main content View
     * to present the newly selected item or performing some other action depending on what the user has selected.
     * <p>
     * If you're using a ListView, you should indicate the selection using the setItemChecked() method.
     * <p>
     * Make sure not to do too much work in the main thread. If you need to perform any lengthy operations in response to a user selection-such as
     * querying the network or writing to a database-spawn another thread.
     *
     * @param position Position to select
     */
    protected void selectItem(int position) {
        if (mMenuAdapter == null)
            return;

        Adapter mDrawerAdapter = mDrawerListView.getAdapter();

        // Positions here are ListView positions, headers included. Once headers exist, the list's
        // adapter wraps the menu adapter, and getItem returns header data for header rows, hence
        // the instanceof check. Header rows, -1 and out-of-range positions only re-check the
        // current selection.
        if (position >= 0 && mDrawerAdapter.getCount() > 0 && mDrawerAdapter.getCount() > position && mDrawerAdapter.getItem(position) instanceof MenuItem) {
            MenuItem item = (MenuItem) mDrawerAdapter.getItem(position);

            if (item.isClickable()) {
                showMenu(mDrawerListView.getContext());

                // Clickable but non-selectable items trigger the callback while the check mark
                // stays on the previous selection.
                if (item.isSelectable())
                    setItemChecked(position);
                else
                    setItemCheckedNoMoveToPosition(mCurrentSelectedPosition);

                // Programmatic selections leave the drawer as it is. Only selections after user
                // interaction close it.
                if (mDrawerLayout != null && mUserItemChecked) {
                    mDrawerLayout.closeDrawer(mFragmentContainerView);

                }

                if (mCallbacks != null)
                    mCallbacks.onMenuItemSelected(item);
            }


        } else
            setItemCheckedNoMoveToPosition(mCurrentSelectedPosition);


    }

    protected ActionBar getActionBar() {
        if (getActivity() != null) {
            return ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        return null;
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface MenuCallbacks {
        /**
         * Method that will be invoked when the task of filling the menu has finished
         *
         * @param configuration object that contains the menu
         */
        void onMenuLoaded(MenuConfiguration configuration);

        /**
         * Method that will be called when a specific item has been selected
         *
         * @param item Selected item
         */
        void onMenuItemSelected(MenuItem item);

        /**
         * Method that will be called when the menu has been closed
         */
        void onMenuClosed();

        /**
         * Method that will be called when the menu has been open
         */
        void onMenuOpened();

        /**
         * Method that will be called when it is required to load the menu information
         */
        void getMenuInformation();
    }

    /**
     * Obtain the object that contains the menu
     *
     * @return MenuConfiguration
     */
    public MenuConfiguration getCurrentMenuConfiguration() {
        return this.mMenuConfiguration;
    }

    /**
     * Establish a menu configuration
     *
     * @param menuconfiguration MenuConfiguration
     */
    public void setMenuConfiguration(final MenuConfiguration menuconfiguration) {
        // A non-null configuration rebuilds the list at once, so the view must already exist;
        // initList uses the list view. Null leaves the current list untouched.
        mMenuConfiguration = menuconfiguration;

        if (mMenuConfiguration != null) {
            initList();
        }
    }

    /**
     * Establish the menu with a array of menu items
     *
     * @param items Items included in the menu
     */
    public void setMenuItems(ArrayList<MenuItem> items) {
        // Items given directly carry no app or version, so those are set empty.
        mMenuConfiguration = new MenuConfiguration();

        mMenuConfiguration.setApp("");
        mMenuConfiguration.setVersion("");
        mMenuConfiguration.setItems(items);

        if (mMenuConfiguration != null) {
            initList();
        }
    }

    /**
     * Load a menu configuration from a JSON server
     *
     * @param url Url of the JSON file containing the menu configuration
     */
    public void loadMenuConfiguration(String url) {
        loadMenuConfiguration(url, null, null);
    }

    /**
     * Load a menu configuration from a JSON server
     *
     * @param url       Url of the JSON file containing the menu configuration
     * @param whiteList Filter menu elements to process only items that have an id included in the listop whiteList
     */
    public void loadMenuConfiguration(String url, final ArrayList<String> whiteList) {
        loadMenuConfiguration(url, whiteList, null);
    }

    /**
     * Load a menu configuration from a JSON server
     *
     * @param url            Url of the JSON file containing the menu configuration
     * @param whiteList      Filter menu elements to process only items that have an id included in the listop whiteListop whiteList
     * @param noChecableList Filter menu elements to process selectable items that have an id included in the list noSelectableList
     */
    public void loadMenuConfiguration(String url, final ArrayList<String> whiteList, final ArrayList<String> noChecableList) {
        // Kept so that tapping the empty view can repeat the same request with the same filters.
        this.lastUrlCalled = url;
        this.lastWhiteList = whiteList;
        this.lastNoChecableList = noChecableList;

        UEMenuManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, new ConnectionsInterface() {
            @Override
            public void onSuccess(String response) {
                loadMenuFromJSON(response, whiteList, noChecableList);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Generates the menu from a JSON String
     *
     * @param json string JSON
     */
    public void loadMenuFromJSON(String json) {
        loadMenuFromJSON(json, null, null);
    }

    /**
     * Generates the menu from a JSON String
     *
     * @param json       string JSON
     * @param whiteList  Filter menu elements to process only items that have an id included in the listop whiteListop whiteList
     */
    public void loadMenuFromJSON(String json, final ArrayList<String> whiteList) {
        loadMenuFromJSON(json, whiteList, null);
    }

    /**
     * Generates the menu from a JSON String
     *
     * @param json           string JSON
     * @param whiteList      Filter menu elements to process only items that have an id included in the listop whiteListop whiteList
     * @param noChecableList Filter menu elements to process selectable items that have an id included in the list noSelectableList
     */
    public void loadMenuFromJSON(String json, final ArrayList<String> whiteList, final ArrayList<String> noChecableList) {
        // This also runs after a successful URL fetch. From then on, reloadData asks the activity
        // through getMenuInformation instead of requesting the URL again.
        this.lastUrlCalled = null;
        this.lastWhiteList = whiteList;
        this.lastNoChecableList = noChecableList;

        // Only a previous task that is not running is cancelled before a new one replaces it.
        if (mGetDataJSONTask != null && mGetDataJSONTask.getStatus() != AsyncTask.Status.RUNNING)
            mGetDataJSONTask.cancel(true);

        // getResources below needs an attached fragment. When detached, no task starts.
        if (!isAdded())
            return;

        String[] custom_keys = getResources().getStringArray(R.array.menu_item_custom_keys);
        // This fragment is the listener, so the task drives showProgress and showContent through
        // the callbacks below.
        mGetDataJSONTask = new GetMenuFromJSONAsyncTask(json, whiteList, noChecableList, custom_keys, this);
        mGetDataJSONTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onMenuTaskPreExecute() {
        showProgress();
    }

    @Override
    public void onMenuTaskDoInBackgroundStart() {

    }

    @Override
    public void onMenuTaskPostExecute(MenuConfiguration result) {
        // A null result keeps the current menu, but the progress view is still hidden.
        if (result != null)
            setMenuConfiguration(result);

        showContent();
    }

    /**
     * Obtain the animation that controls the visibility of the normal menu
     *
     * @return animation
     */
    protected Animator navigationSubMenuAnimation() {
        return null;
    }

    /**
     * Obtain the resource Layout that will be used to construct the header view
     *
     * @return Resource Layout
     */
    public abstract int getHeaderResource();

    /**
     * Obtain the resource Layout that will be used to construct the header2 view
     *
     * @return Resource Layout
     */
    public abstract int getHeader2Resource();

    /**
     * The second header is special header
     *
     * @param item MenuItem
     * @param v    the parent view that needs to be inflated
     * @return the View corresponding to the second header
     */
    public View getHeader2View(MenuItem item, View v) {
        TextView tv = (TextView) v.findViewById(R.id.menu_item_text);

        if (tv != null)
            tv.setText(item.getName());

        return v;
    }

    /**
     * Obtain the resource Layout that will be used to construct the normal view
     *
     * @return Resource Layout
     */
    public abstract int getNormalResource();

    /**
     * Obtain the resource Layout that will be used to construct the nivel2 view
     *
     * @return Resource Layout
     */

    public abstract int getNivel2Resource();

    /**
     * Obtain the resource Layout that will be used to construct the special view
     *
     * @return Resource Layout
     */

    public abstract int getSpecialViewResource();

    /**
     * Obtain the resource Layout that will be used to construct the highlight view
     *
     * @return Resource Layout
     */
    public abstract int getHighlightResource();

    /**
     * Obtain the resource Layout that will be used to construct the separator view
     *
     * @return Resource Layout
     */
    public abstract int getSeparatorResource();

    /**
     * Obtain the view to use as the menu listview header
     *
     * @return menu listview header
     */
    public abstract View getTopHeaderView();

    /**
     * Indicate if the menu operates as independent sub-menus
     *
     * @return True if the normal children are displayed within a sub-menu
     */
    protected abstract boolean isMenuNavigable();

    /**
     * Option menu resource id or -1 if is the default menu
     *
     * @return menu resource id or -1
     */
    protected int getOptionMenuResource() {
        return -1;
    }

    /**
     * Method to get a special item section
     *
     * @param position Position to show
     * @param item     Item menu to show
     * @param v        View to load the information
     * @param parent   Parent view
     * @return the indicated view
     */
    public View getSectionView(int position, MenuItem item, View v, ViewGroup parent) {
        // dejamos que otras clases lo implementen
        return null;
    }

    /**
     * Method that will perform a customization of the normal view
     *
     * @param item MenuItem
     * @param v    the parent view that needs to be inflated
     * @return the View corresponding to the special data at this position.
     */
    public View getNormalView(MenuItem item, View v) {
        TextView tv = (TextView) v.findViewById(R.id.menu_item_text);

        if (tv != null)
            tv.setText(item.getName());

        return v;
    }


    /**
     * Method that will perform a customization of the nivel2 view
     *
     * @param item MenuItem
     * @param v    the parent view that needs to be inflated
     * @return the View corresponding to the special data at this position.
     */

    public View getNivel2lView(MenuItem item, View v) {
        TextView tv = (TextView) v.findViewById(R.id.menu_item_text);

        if (tv != null)
            tv.setText(item.getName());

        return v;
    }

    /**
     * Method that will perform a customization of the header view
     *
     * @param item MenuItem
     * @param v    the parent view that needs to be inflated
     * @return the View corresponding to the special data at this position.
     */
    public View getHeaderView(MenuItem item, View v) {
        TextView tv = (TextView) v.findViewById(R.id.menu_item_text);

        if (tv != null)
            tv.setText(item.getName());

        return v;
    }

    /**
     * Method that will perform a customization of the highlight view
     *
     * @param item MenuItem
     * @param v    the parent view that needs to be inflated
     * @return the View corresponding to the special data at this position.
     */
    public View getHighlightView(MenuItem item, View v) {
        TextView tv = (TextView) v.findViewById(R.id.menu_item_text);

        if (tv != null)
            tv.setText(item.getName());

        ImageView iconView = (ImageView) v.findViewById(R.id.menu_item_icon);
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            // 0 means no drawable. The icon is cleared and hidden so a recycled row does not keep
            // the previous item's icon.
            int recicler = getIconResource(item);
            if (recicler != 0) {
                iconView.setImageResource(recicler);
            } else {
                iconView.setImageDrawable(null);
                iconView.setVisibility(View.GONE);
            }
        }


        return v;
    }

    /**
     * Method that will perform a customization of any special view
     *
     * @param item MenuItem
     * @param v    the parent view that needs to be inflated
     * @return the View corresponding to the special data at this position.
     */
    public View getSpecialView(MenuItem item, View v) {
        TextView tv = (TextView) v.findViewById(R.id.menu_item_text);
        LinearLayout specialLayout = (LinearLayout) v.findViewById(R.id.menu_special_item_layout);

        if (tv != null)
            tv.setText(item.getName());


        if (specialLayout != null)
            specialLayout.setBackgroundColor(getContext().getResources().getColor(R.color.menu_special_item));


        ImageView iconView = (ImageView) v.findViewById(R.id.menu_item_icon);
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            // Same rule: with 0, the icon is cleared and hidden.
            int recicler = getIconResource(item);
            if (recicler != 0) {
                iconView.setImageResource(recicler);
            } else {
                iconView.setImageDrawable(null);
                iconView.setVisibility(View.GONE);
            }
        }


        return v;
    }

    /**
     * Obtain the drawable resource id named after the item's id, or 0 if there is none
     *
     * @return id del icono
     */
    public int getIconResource(MenuItem item) {
        if (getActivity() == null)
            return 0;

        // Looks up a drawable named after the item id, with hyphens replaced because resource
        // names cannot contain them. For example, "top-news" becomes "top_news". The result is 0
        // when no such drawable exists.
        return getActivity().getResources().getIdentifier(item.getId().replace("-", "_"), "drawable", getActivity().getPackageName());
    }

    /**
     * Method that will perform a customization of any separator view
     *
     * @param item MenuItem
     * @param v    the parent view that needs to be inflated
     * @return the View corresponding to the special data at this position.
     */
    public View getSeparatorView(MenuItem item, View v) {
        return v;
    }

    /**
     * Indicate whether two menu items should be in the same section
     *
     * @param item1 Primer menu item
     * @param item2 Segundo menu item
     * @return True si estan en la misma sección False de otro modo
     */
    public boolean isTheSameSection(MenuItem item1, MenuItem item2) {
        return true;
    }

    /**
     * Maps each menu item to one of seven row layouts and leaves binding to the fragment's
     * get...View hooks, so subclasses customize rows by overriding them.
     */
    private class MenuAdapter extends SectionableArrayAdapter<MenuItem> {
        private LayoutInflater inflater;

        private MenuAdapter(Context context, int layoutResId, List<MenuItem> objects) {
            super(context, layoutResId, objects);
            this.inflater = LayoutInflater.from(context);
        }


        /**
         * Maps the item's element type to a view type: 0 highlighted, 1 header, 2 normal,
         * 3 separator, 4 nivel2, 5 header2, 6 special
         */
        @Override
        public int getItemViewTypeCustomization(int position) {
            MenuItem item = getItem(position);

            // A null item is drawn as a normal row.
            if (item == null)
                return 2;

            if (item.getElementType() == 18)
                return 0;

            if (item.getElementType() == 17)
                return 1;

            if (item.getElementType() == 16)
                return 3;

            if (item.getElementType() == 20)
                return 4;

            if(item.getElementType() == 22)
                return 5;

            if(item.getElementType() == 25)
                return 6;

            return 2;
        }

        @Override
        public int getViewTypeCountCustomization() {
            // Covers the seven values 0 to 6 returned above. A new type needs a higher count.
            return 7;
        }

        @Override
        public View getItemView(int itemViewType, int position, MenuItem item, View convertView, ViewGroup parent) {

            int viewType = getItemViewType(itemViewType);
            MenuItem itemMenu = getItem(itemViewType);

            // New rows are inflated by type. Recycled rows are only rebound, so every get...View
            // hook must reset each field it sets, as the icon branches do.
            if(convertView == null) {
                if(viewType == 0) {
                    // Inflating with a null parent drops the layout params declared on the
                    // layout's root.
                    convertView = inflater.inflate(getHighlightResource(), null);

                    convertView = getHighlightView(itemMenu, convertView);
                } else if(viewType == 1) {
                    convertView = inflater.inflate(getHeaderResource(), null);

                    convertView = getHeaderView(itemMenu, convertView);
                } else if(viewType == 5) {
                    convertView = inflater.inflate(getHeader2Resource(), null);

                    convertView = getHeader2View(itemMenu, convertView);
                } else if(viewType == 3) {
                    convertView = inflater.inflate(getSeparatorResource(), null);

                    convertView = getSeparatorView(itemMenu, convertView);
                }  else if(viewType == 4) {
                    convertView = inflater.inflate(getNivel2Resource(), null);

                    convertView = getNivel2lView(itemMenu, convertView);
                } else if(viewType == 6) {
                    convertView = inflater.inflate(getSpecialViewResource(), null);

                    convertView = getSpecialView(itemMenu, convertView);
                } else {
                    convertView = inflater.inflate(getNormalResource(), null);

                    convertView = getNormalView(itemMenu, convertView);
                }
            } else {
                if(viewType == 0) {
                    convertView = getHighlightView(itemMenu, convertView);
                } else if(viewType == 1) {
                    convertView = getHeaderView(itemMenu, convertView);
                } else if(viewType == 3) {
                    convertView = getSeparatorView(itemMenu, convertView);
                }
                else if(viewType == 4) {
                    convertView = getNivel2lView(itemMenu, convertView);
                } else if(viewType == 5) {
                    convertView = getHeader2View(itemMenu, convertView);
                } else if(viewType == 6) {
                    convertView = getSpecialView(itemMenu, convertView);
                } else {
                    convertView = getNormalView(itemMenu, convertView);
                }
            }

            return convertView;
        }

        @Override
        public View getSectionView(int position, MenuItem item, View convertView, ViewGroup parent) {
            return MenuFragment.this.getSectionView(position, item, convertView, parent);
        }

        @Override
        public boolean isTheSameSection(MenuItem item1, MenuItem item2) {
            return MenuFragment.this.isTheSameSection(item1, item2);
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows that are not clickable are disabled, so the list ignores taps on them and does
            // not highlight them.
            MenuItem item = getItem(position);
            return item != null && item.isClickable();
        }
    }
}
