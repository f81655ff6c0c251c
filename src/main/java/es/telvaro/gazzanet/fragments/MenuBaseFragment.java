package es.telvaro.gazzanet.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecollections.adapters.SectionableArrayAdapter;
import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uemenu.conectivity.ConnectionsInterface;
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.tasks.GetMenuFromJSONAsyncTask;
import com.ue.projects.framework.uemenu.utils.Utils;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.SessionData;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A fragment used as a navigation drawer or panel. This
 * abstract fragment define behaviour and general code to define a
 * {@link androidx.drawerlayout.widget.DrawerLayout}. The drawer is
 * per the navigation drawer design guidelines.
 * <p>
 * See also: https://developer.android.com/design/patterns/navdrawer.html#Guidelines
 * <p>
 * To use this fragment in a {@link androidx.appcompat.app.AppCompatActivity}, you
 * must call {@link #setUp(int, DrawerLayout)} with the id of this fragment and the
 * {@link androidx.drawerlayout.widget.DrawerLayout} containing this fragment's UI.
 *
 * @see MenuCallbacks
 */
@SuppressWarnings({"unused", "NullableProblems"}) public abstract class MenuBaseFragment extends Fragment implements GetMenuFromJSONAsyncTask.GetMenuAsyncTaskListener {
	
	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	
	/**
	 * The current submenu.
	 */
	private static final String STATE_CURRENT_MENU_ITEMS = "current_menu_items";
	
	/**
	 * The item opennes.
	 */
	private static final String STATE_MENU_ITEM_OPENED = "state_menu_item_openend";
	
	/**
	 * The submenu item selected.
	 */
	private static final String STATE_SUBMENU_ITEM_SELECTED = "state_submenu_item_selected";
	
	/**
	 * A key to determine if this is first time to use drawer menu.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "menu_drawer_learned";
	
	/**
	 * A reference to the callbacks interface, that the parent activity must implement.
	 */
	protected MenuCallbacks mCallbacks;
	
	/**
	 * The current circle indicator view.
	 */
	private View mProgressView;
	
	/**
	 * The action bar toggle for the drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	
	/**
	 * The action bar drawer.
	 */
	private DrawerLayout mDrawerLayout;
	
	/**
	 * The menu list view.
	 */
	private ListView mDrawerListView;
	
	/**
	 * The menu sub list view.
	 */
	private ListView mSubMenuDrawerListView;
	
	/**
	 * A view that contains this fragment's UI.
	 */
	private View mFragmentContainerView;
	
	/**
	 * The default position of the menu items.
	 */
	private int mCurrentSelectedPosition = -1;
	
	/**
	 * The current submenu item selected.
	 */
	private int mCurrentSubSelectedPosition;
	
	/**
	 * A flag to determine that user clicked an menu item, so the drawer is closed on selection.
	 */
	private boolean mUserItemChecked = false;
	
	/**
	 * Save the openness of the menu.
	 */
	private MenuItem mMenuItemOpened;
	
	/**
	 * Whether or not the menu was loaded from the savedInstanceState.
	 */
	private boolean mFromSavedInstanceState;
	
	/**
	 * The submenu saved.
	 */
	private MenuItem mSubMenuItemSelected;
	
	/**
	 * The menu configuration.
	 */
	protected MenuConfiguration mMenuConfiguration = null;
	
	/**
	 * The attributes received when the fragment is inflated.
	 */
	private AttributeSet attrs;
	
	// holds an adapter for the menu items
	private MenuAdapter mMenuAdapter;
	
	// last url called
	private String lastUrlCalled = null;
	// These are stored with lastUrlCalled and passed again when reloadData repeats the request.
	private ArrayList<String> lastWhiteList = null;
	private ArrayList<String> lastNoChecableList = null;
	
	// current checked async task
	private GetMenuFromJSONAsyncTask mGetDataJSONTask;
	
	/**
	 * The callbacks interface.
	 */
	public interface MenuCallbacks {
		/**
		 * This method will be triggered when a {@link MenuItem} is selected.
		 *
		 * @param item the selected {@link MenuItem}.
		 */
		void onMenuItemSelected(MenuItem item);
		
		/**
		 * This method will retrieve the configuration of the menu.
		 */
		void getMenuInformation();
		
		/**
		 * This method will be triggered when the menu was loaded completely.
		 *
		 * @param menuConfiguration the current menu configuration.
		 */
		void onMenuLoaded(MenuConfiguration menuConfiguration);
		
		/**
		 * This method will be triggered when the menu was opened.
		 */
		void onMenuOpened();
		
		/**
		 * This method will be triggered when the menu was closed.
		 */
		void onMenuClosed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceManager.getDefaultSharedPreferences(getActivity());
		// A restored selected position makes initList skip its initial search, and a restored
		// configuration is shown without loading it again.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
			mMenuConfiguration = savedInstanceState.getParcelable(STATE_CURRENT_MENU_ITEMS);
			mMenuItemOpened = savedInstanceState.getParcelable(STATE_MENU_ITEM_OPENED);
			mSubMenuItemSelected = savedInstanceState.getParcelable(STATE_SUBMENU_ITEM_SELECTED);
		}
	}
	
	@Override
	public void onInflate(final Context context, final AttributeSet attrs, final Bundle savedInstanceState) {
		super.onInflate(context, attrs, savedInstanceState);
		this.attrs = attrs;
	}
	
	@SuppressLint("ClickableViewAccessibility") @Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutToLoad(), container, false);
		
		mProgressView = root.findViewById(R.id.menu_progress);
		mDrawerListView = root.findViewById(R.id.menu_listview);
		mSubMenuDrawerListView = root.findViewById(R.id.menu_sub_listview);
		
		initAttributes();
		
		// Menu item click.
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				MenuItem itemAdapterClicked = (MenuItem) mDrawerListView.getAdapter().getItem(position);
				// A row opens a submenu only when the menu is navigable, its action type is
				// "submenu" and it has children. Every other row is selected, and mUserItemChecked
				// lets that selection close the drawer.
				if (isMenuNavigable() && itemAdapterClicked != null && TextUtils.equals(itemAdapterClicked.getActionType(), "submenu") && !itemAdapterClicked.getChildren().isEmpty()) {
					navigateSubMenu(getContext(), (MenuItem) mDrawerListView.getAdapter().getItem(position));
				} else {
					mUserItemChecked = true;
					selectItem(position);
				}
			}
		});
		
		if (isMenuNavigable()) {
			// Sub menu click.
			mSubMenuDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
					Object clickedObject = parent.getItemAtPosition(position);
					MenuItem itemChildClicked = clickedObject instanceof MenuItem ? (MenuItem) clickedObject : null;
					// getItemAtPosition may return header data that is not a MenuItem, so such
					// rows count as null and are never opened as a submenu.
					if (itemChildClicked != null && TextUtils.equals(itemChildClicked.getActionType(), "submenu") && !itemChildClicked.getChildren().isEmpty()) {
						mMenuItemOpened = itemChildClicked;
						navigateSubMenu(getContext(), itemChildClicked);
					} else {
						mUserItemChecked = true;
						selectSubItem(position);
					}
				}
			});
		}
		
		View emptyView = root.findViewById(R.id.menu_empty_view);
		if (emptyView != null) {
			emptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					reloadData();
				}
			});
			// The empty view appears while the list has no rows, and tapping it retries the last
			// load.
			mDrawerListView.setEmptyView(emptyView);
		}
		
		// initialize the menu
		if (mMenuConfiguration != null) {
			initList();
		} else {
			reloadData();
		}
		
		// check the submenu open manually by the fragment
		root.post(new Runnable() {
			@Override
			public void run() {
				if (isMenuNavigable() && mMenuItemOpened != null) {
					navigateSubMenu(getContext(), mMenuItemOpened);
				}
			}
		});
		
		return root;
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of
		// actions in the action bar.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
		outState.putParcelable(STATE_CURRENT_MENU_ITEMS, mMenuConfiguration);
		outState.putParcelable(STATE_MENU_ITEM_OPENED, mMenuItemOpened);
		outState.putParcelable(STATE_SUBMENU_ITEM_SELECTED, mSubMenuItemSelected);
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Global actions are inflated only when a subclass supplies a menu resource and the drawer
		// is open. The default of -1 means none is supplied.
		if (getOptionMenuResource() != -1) {
			// If the drawer is open, show the global app actions in the action bar. See also
			// showGlobalContextActionBar, which controls the top-left area of the action bar.
			if (mDrawerLayout != null && isDrawerOpen()) {
				inflater.inflate(getOptionMenuResource(), menu);
				showGlobalContextActionBar();
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@SuppressWarnings("LineBreakAtOperator") @Override
	public boolean onOptionsItemSelected(final android.view.MenuItem item) {
		// This relies on setUp having created mDrawerToggle. A home press marks the drawer as
		// learned and, when a submenu is open, goes up one level instead of only toggling the
		// drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			if (item.getItemId() == android.R.id.home) {
				mUserItemChecked = true;
				// The user manually opened the drawer; store this flag to prevent auto-showing
				// the navigation drawer automatically in the future.
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
				sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
				
				// user back a submenu
				if (isDrawerOpen() && mMenuItemOpened != null) {
					backFromSubMenu(getActivity());
				}
			}
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (mDrawerLayout != null && mDrawerToggle != null) {
			// Forward the new configuration the drawer toggle component.
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}
	
	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// The host activity must implement MenuCallbacks. Otherwise attaching fails with a message
		// naming the interface.
		try {
			mCallbacks = (MenuCallbacks) context;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement MenuCallbacks.");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared here so that callbacks arriving after detach are skipped; every caller checks
		// for null.
		mCallbacks = null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null adapter makes selectItem return at once after the fragment is destroyed.
		mMenuAdapter = null;
	}
	
	/**
	 * init the UEAttributes defined
	 */
	private void initAttributes() {
		if (getActivity() != null) {
			// The styleable is read from the attributes stored in onInflate. Those attributes are
			// dropped afterwards, so a later recreation of the view sees only theme values. The
			// TypedArray must be recycled after use.
			final TypedArray a = getActivity().obtainStyledAttributes(attrs, com.ue.projects.framework.uemenu.R.styleable.UEMenuFragment);
			setAttrsToListView(a, mDrawerListView);
			if (isMenuNavigable()) {
				setAttrsToListView(a, mSubMenuDrawerListView);
			}
			attrs = null;
			a.recycle();
		}
	}
	
	/**
	 * apply the UEAttributes defined
	 *
	 * @param a
	 * 		the TypedArray attributes to apply to the listview.
	 * @param listView
	 * 		the listview where apply the attributes.
	 */
	@SuppressLint("SwitchIntDef") private void setAttrsToListView(final TypedArray a, final ListView listView) {
		// set background
		Drawable backgroundDrawable = a.getDrawable(0);
		if (backgroundDrawable != null) {
			listView.setBackground(backgroundDrawable);
		}
		
		// set divider
		Drawable fondoHeader = a.getDrawable(2);
		if (fondoHeader != null) {
			listView.setDivider(fondoHeader);
		}
		
		// set selector
		Drawable selectorDrawable = a.getDrawable(4);
		if (selectorDrawable != null) {
			listView.setSelector(selectorDrawable);
		}
		
		// set divider height
		int dimenDividerHeight = a.getDimensionPixelSize(3, -1);
		if (dimenDividerHeight != -1) {
			listView.setDividerHeight(dimenDividerHeight);
		}
		
		// set choice mode
		String choiceModeValue = a.getString(1);
		if (choiceModeValue != null) {
			// Any value other than the three named modes turns choice mode off, so no row is shown
			// as checked.
			switch (choiceModeValue) {
				case "singleChoice":
					listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
					break;
				case "multipleChoice":
					listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
					break;
				case "multipleChoiceModal":
					listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
					break;
				default:
					listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
					break;
			}
		}
	}
	
	/**
	 * reload form the last url called
	 */
	private void reloadData() {
		// The last requested URL is preferred. Without one, the activity is asked to supply the
		// menu again.
		if (lastUrlCalled != null) {
			loadMenuConfiguration(lastUrlCalled, lastWhiteList, lastNoChecableList);
		} else if (mCallbacks != null) {
			mCallbacks.getMenuInformation();
		}
	}
	
	/**
	 * initialize the menu list
	 */
	@SuppressLint("ClickableViewAccessibility") private void initList() {
		ArrayList<MenuItem> menu;
		// In navigable mode only getAsUniqueListDirectChilds is listed, and deeper levels open in
		// the sub list.
		if (isMenuNavigable()) {
			menu = mMenuConfiguration.getAsUniqueListDirectChilds();
		} else {
			menu = mMenuConfiguration.getAsUniqueList();
		}
		// Without an activity no adapter is built, so nothing is selected and onMenuLoaded is not
		// called.
		if (getActivity() == null) {
			return;
		}
		mMenuAdapter = new MenuAdapter(getActivity(), R.layout.menu_normal_item, menu);
		// Headers are added only once, and only before setAdapter runs below. The addHeaderView
		// helpers follow the same rule by checking that no adapter is set yet.
		if (mDrawerListView.getHeaderViewsCount() == 0) {
			//Set the top view if there is top header view
			View topHeader = getTopHeaderView();
			if (topHeader != null) {
				mDrawerListView.addHeaderView(topHeader);
			}
		}
		
		// A value other than -1 comes from the saved state or from an earlier load, and the
		// initial search is then skipped so the user's earlier selection is kept.
		if (mCurrentSelectedPosition == -1) {
			//Loop seeking the selectable item
			for (int i = 0, count = mMenuAdapter.getCount(); i < count; i++) {
				MenuItem itemAdapter = mMenuAdapter.getItem(i);
				if (itemAdapter != null && itemAdapter.isClickable() && checkInitialItem(itemAdapter.getId())) {
					// Adapter indexes exclude header rows but ListView positions include them, so
					// the header count is added. For example, with one top header and the first
					// match at adapter index 2, the stored position is 3.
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
				// Subtracting 1 from the last visible position treats the bottom row, which is
				// often only partly shown, as hidden, so it is scrolled into view. A last position
				// of -1 means the list has not been laid out yet, and no scroll happens then.
				boolean isvisible = (mDrawerListView.getFirstVisiblePosition() <= mCurrentSelectedPosition) && (mDrawerListView.getLastVisiblePosition() - 1 >= mCurrentSelectedPosition || mDrawerListView.getLastVisiblePosition() == -1);
				if (!isvisible) {
					mDrawerListView.setSelection(mCurrentSelectedPosition);
				}
			}
		});
		selectItem(mCurrentSelectedPosition);
		if (mCallbacks != null) {
			mCallbacks.onMenuLoaded(mMenuConfiguration);
		}
	}
	
	/**
	 * add a view as header for the menu list
	 *
	 * @param headerView
	 * 		the header view.
	 */
	private void addHeaderView(View headerView) {
		if (mDrawerListView != null && mDrawerListView.getAdapter() == null) {
			mDrawerListView.addHeaderView(headerView);
		}
	}
	
	/**
	 * add a view as header for the menu list with custom data
	 *
	 * @param headerView
	 * 		the header view to add.
	 * @param data
	 * 		data to attach to the item header.
	 * @param isSelectable
	 * 		whether the item is selectable.
	 */
	private void addHeaderView(View headerView, Object data, boolean isSelectable) {
		if (mDrawerListView != null && mDrawerListView.getAdapter() == null) {
			mDrawerListView.addHeaderView(headerView, data, isSelectable);
		}
	}
	
	/**
	 * Users of this fragment must call this method to set up the navigation drawer
	 * interactions.
	 *
	 * @param fragmentId
	 * 		The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 * 		The DrawerLayout containing this fragment's UI.
	 */
	@SuppressWarnings("deprecation") public void setUp(@IdRes int fragmentId, @Nullable DrawerLayout drawerLayout) {
		// This must be called while the fragment is attached to an AppCompatActivity that has a
		// support action bar, because both are dereferenced without checks. With a null
		// drawerLayout the toggle is created but never registered, and the home button stays
		// disabled.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		
		// the home button is only enabled when there is a drawer
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(mDrawerLayout != null);
		actionBar.setHomeButtonEnabled(mDrawerLayout != null);
		
		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				
				// Drawer events can arrive after the fragment has been detached, when getActivity
				// would return null.
				if (!isAdded()) {
					return;
				}
				getActivity().invalidateOptionsMenu(); //calls onPrepareOptionsMenu()
				if (mCallbacks != null) {
					mCallbacks.onMenuClosed();
				}
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				
				if (!isAdded()) {
					return;
				}
				UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
				if (tracker != null) {
					// Only a GazzanetOmnitureTracker records the main page state when the drawer
					// opens. Other trackers receive nothing.
					if (tracker instanceof GazzanetOmnitureTracker) {
						((GazzanetOmnitureTracker) tracker).trackMainPageState(getContext());
					}
				}
				getActivity().invalidateOptionsMenu(); //calls onPrepareOptionsMenu()
				if (mCallbacks != null) {
					mCallbacks.onMenuOpened();
				}
			}
		};
		
		if (mDrawerLayout != null) {
			
			// Defer code dependent on restoration of previous instance state.
			mDrawerLayout.post(new Runnable() {
				@Override
				public void run() {
					// Posting defers syncState until the DrawerLayout has restored its open or
					// closed state, so the toggle icon matches the drawer.
					mDrawerToggle.syncState();
				}
			});
			
			mDrawerLayout.addDrawerListener(mDrawerToggle);
		}
	}
	
	/**
	 * check if the drawer is open
	 *
	 * @return whether the drawer is opened.
	 */
	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}
	
	/**
	 * close the open drawer
	 */
	public void closeDrawer() {
		if (mDrawerLayout != null && mFragmentContainerView != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}
	
	/**
	 * open the drawer
	 */
	public void openDrawer() {
		if (mDrawerLayout != null && mFragmentContainerView != null) {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}
	}
	
	/**
	 * show the progress indicator across an animation
	 */
	public void showProgress() {
		// 300 ms is used when the platform's short animation time cannot be read, for example
		// because the fragment is not attached.
		int durationInMillis = 300;
		
		try {
			durationInMillis = getResources().getInteger(android.R.integer.config_shortAnimTime);
		} catch (Exception ignored) {
		
		}
		
		try {
			mProgressView.setVisibility(View.VISIBLE);
			// Visibility is set to its final value when the animation ends. If animating throws,
			// the final visibility is applied directly.
			mProgressView.animate().setDuration(durationInMillis).alpha(1).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mProgressView.setVisibility(View.VISIBLE);
				}
			});
			
			mDrawerListView.animate().setDuration(durationInMillis).alpha(0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mDrawerListView.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			mProgressView.setVisibility(View.VISIBLE);
			mDrawerListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * show the menu content across an animation
	 */
	public void showContent() {
		int durationInMillis = 300;
		
		try {
			durationInMillis = getResources().getInteger(android.R.integer.config_shortAnimTime);
		} catch (Exception ignored) {
		
		}
		
		try {
			
			mDrawerListView.setVisibility(View.VISIBLE);
			mDrawerListView.animate().setDuration(durationInMillis).alpha(1).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mDrawerListView.setVisibility(View.VISIBLE);
				}
			});
			
			mProgressView.animate().setDuration(durationInMillis).alpha(0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mProgressView.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			mProgressView.setVisibility(View.GONE);
			mDrawerListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the main menu list, hiding the submenu list.
	 *
	 * @param context
	 * 		the current context.
	 */
	public void showMenu(Context context) {
		// The lists are swapped here only when no animation is defined. A subclass that returns an
		// Animator handles the swap itself.
		if (navigationSubMenuAnimation() == null) {
			Utils.changeVisibility(context, mDrawerListView, mSubMenuDrawerListView);
		}
	}
	
	/**
	 * Navigate in the sub menu of the parent's item, if this has submenu.
	 *
	 * @param context
	 * 		the current context.
	 */
	public void backFromSubMenu(Context context) {
		// A parent that is a MenuItem is opened in turn, so each press goes up one level. Any
		// other parent ends submenu navigation and shows the main list. mMenuItemOpened must be
		// non-null when this is called.
		if (mMenuItemOpened.getParent() instanceof MenuItem) {
			MenuItem father = (MenuItem) mMenuItemOpened.getParent();
			if (father != null) {
				mMenuItemOpened = father;
				navigateSubMenu(context, father);
			} else {
				mMenuItemOpened = null;
				showMenu(context);
			}
		} else {
			mMenuItemOpened = null;
			showMenu(context);
		}
	}
	
	/**
	 * Whether we are in a submenu
	 *
	 * @return true or false
	 */
	public boolean isInSubMenu() {
		return mMenuItemOpened != null;
	}
	
	/**
	 * search for the first item form the menu with an action type equals and set as selected, setting it at the top of the menu
	 *
	 * @param actionType
	 * 		the action type identifier.
	 */
	public void selectFirstItemWithActionType(String actionType) {
		if (mMenuAdapter != null) {
			//Loop seeking the selectable item
			for (int i = 0, count = mMenuAdapter.getCount(); i < count; i++) {
				MenuItem itemAdapter = mMenuAdapter.getItem(i);
				if (itemAdapter != null && itemAdapter.getActionType().equals(actionType)) {
					if (mDrawerListView != null) {
						// The adapter index is converted to a ListView position by adding the
						// header count, because selectItem expects list positions.
						selectItem(i + mDrawerListView.getHeaderViewsCount());
					} else {
						selectItem(i);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * return the index position for the first item with id
	 *
	 * @param id
	 * 		the identifier.
	 * @return the index
	 */
	public int getFirstItemPositionWithId(String id) {
		// Returns a ListView position that includes header rows, or 0 when no row matches, which
		// cannot be told apart from a match in the first row.
		int res = 0;
		if (mDrawerListView != null) {
			//Loop seeking the items with the id
			for (int i = 0, count = mDrawerListView.getCount(); i < count; i++) {
				Object val = mDrawerListView.getItemAtPosition(i);
				if (val != null && val instanceof MenuItem) {
					MenuItem itemAdapter = (MenuItem) val;
					if (itemAdapter != null && itemAdapter.getId().equals(id)) {
						res = i;
						break;
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * search for the first item form the menu with an id
	 *
	 * @param id
	 * 		the identifier.
	 * @return the item found, or null
	 */
	public MenuItem getFirstItemWithId(String id) {
		MenuItem res = null;
		if (mMenuAdapter != null) {
			//Loop seeking the items with the id
			for (int i = 0, count = mMenuAdapter.getCount(); i < count; i++) {
				MenuItem itemAdapter = mMenuAdapter.getItem(i);
				if (itemAdapter != null && itemAdapter.getId().equals(id)) {
					// A match is returned only while the list view exists; otherwise the result is
					// null.
					if (mDrawerListView != null) {
						res = itemAdapter;
						break;
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * return the index position for the item with actiontype
	 *
	 * @param actionType
	 * 		the action type to find.
	 * @return the index position.
	 */
	public int getFirstItemPositionWithActionType(String actionType) {
		// Unlike getFirstItemPositionWithId, this returns an adapter index without header rows,
		// and it also returns 0 when nothing matches. getActionType must not return null.
		int res = 0;
		if (mMenuAdapter != null) {
			//Loop seeking the selectable item
			for (int i = 0, count = mMenuAdapter.getCount(); i < count; i++) {
				MenuItem itemAdapter = mMenuAdapter.getItem(i);
				if (itemAdapter != null && itemAdapter.getActionType().equals(actionType)) {
					if (mDrawerListView != null) {
						res = i;
						break;
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * search for the first item form the menu with an id and set as selected, setting it at the top of the menu
	 *
	 * @param id
	 * 		the identifier.
	 */
	public void selectFirstItemWithId(String id) {
		if (mMenuAdapter != null) {
			//Loop seeking the selectable item
			for (int i = 0, count = mMenuAdapter.getCount(); i < count; i++) {
				MenuItem itemAdapter = mMenuAdapter.getItem(i);
				if (itemAdapter != null && itemAdapter.getId().equals(id)) {
					if (mDrawerListView != null) {
						selectItem(i + mDrawerListView.getHeaderViewsCount());
					} else {
						selectItem(i);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * set the index as selected item
	 *
	 * @param position
	 * 		the position of the item in the list.
	 */
	public void setItemChecked(int position) {
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
			mCurrentSelectedPosition = position;
			// setSelection is called only when the row is outside the visible range, so a visible
			// selection does not make the list jump.
			boolean isvisible = (mDrawerListView.getFirstVisiblePosition() <= mCurrentSelectedPosition) && (mDrawerListView.getLastVisiblePosition() >= mCurrentSelectedPosition || mDrawerListView.getLastVisiblePosition() == -1);
			if (!isvisible) {
				mDrawerListView.setSelection(position);
			}
		}
	}
	
	/**
	 * set the index as selected submenu item
	 *
	 * @param position
	 * 		the position of the item in the sublist.
	 */
	public void setSubItemChecked(int position) {
		if (mSubMenuDrawerListView != null) {
			mSubMenuDrawerListView.setItemChecked(position, true);
			// The selected item is kept so the check can be restored in setDataToSubMenu and saved
			// with the instance state.
			mSubMenuItemSelected = (MenuItem) mSubMenuDrawerListView.getAdapter().getItem(position);
			mCurrentSubSelectedPosition = position;
			boolean isvisible = (mSubMenuDrawerListView.getFirstVisiblePosition() <= mCurrentSubSelectedPosition) && (mSubMenuDrawerListView.getLastVisiblePosition() >= mCurrentSubSelectedPosition || mSubMenuDrawerListView.getLastVisiblePosition() == -1);
			if (!isvisible) {
				mSubMenuDrawerListView.setSelection(position);
			}
		}
	}
	
	/**
	 * set the index as selected item without moving the list to the position
	 *
	 * @param position
	 * 		the position of the item in the list.
	 */
	public void setItemCheckedNoMoveToPosition(int position) {
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
			mCurrentSelectedPosition = position;
		}
	}
	
	/**
	 * set the index as selected submenu item without moving the list to the position
	 *
	 * @param position
	 * 		the position of the item in the sublist.
	 */
	public void setSubItemCheckedNoMoveToPosition(int position) {
		if (mSubMenuDrawerListView != null) {
			mSubMenuDrawerListView.setItemChecked(position, true);
			mCurrentSubSelectedPosition = position;
		}
	}
	
	/**
	 * key to recognize if an initial behavior for the menu is needed
	 *
	 * @param key
	 * 		the key of the menu item.
	 * @return if an item the is default
	 */
	protected abstract boolean checkInitialItem(String key);
	
	/**
	 * refresh data when the objects has changed, for example if logged changed
	 */
	public void refreshData() {
		// This only redraws the rows, for example so the login row reflects a new session. The
		// item list itself is not rebuilt.
		if (mMenuAdapter != null) {
			mMenuAdapter.notifyDataSetChanged();
		}
	}
	
	/* protected methods */
	
	/**
	 * this method shows the app global context actions in the action bar
	 */
	protected void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setTitle(getActivity().getApplicationContext().getApplicationInfo().labelRes);
	}
	
	/**
	 * respond to user selection of an item in the menu list
	 *
	 * @param position
	 * 		the position of the item in the list.
	 */
	protected void selectItem(int position) {
		if (mMenuAdapter == null) {
			return;
		}
		Adapter adapter = mDrawerListView.getAdapter();
		
		// The position is a ListView position, counting header rows, because the list's adapter
		// wraps the menu adapter once headers exist. A header row or an out-of-range or -1
		// position only re-checks the previous selection and notifies no one.
		if (position != -1 && adapter.getCount() > 0 && adapter.getCount() > position && adapter.getItem(position) instanceof MenuItem) {
			final MenuItem item = (MenuItem) adapter.getItem(position);
			if (item.isClickable()) {
				showMenu(mDrawerListView.getContext());
				if (item.isSelectable()) {
					setItemChecked(position);
				} else {
					// A clickable row that cannot be selected still reaches the callback, but the
					// check mark stays on the previous selection.
					setItemCheckedNoMoveToPosition(mCurrentSelectedPosition);
				}
				// The drawer closes only after a user click or a home press has set
				// mUserItemChecked, so the selection that initList makes on its own leaves the
				// drawer as it is.
				if (mDrawerLayout != null && mUserItemChecked) {
					mDrawerLayout.closeDrawer(mFragmentContainerView);
				}
				if (mCallbacks != null) {
					mCallbacks.onMenuItemSelected(item);
				}
			}
		} else {
			setItemCheckedNoMoveToPosition(mCurrentSelectedPosition);
		}
	}
	
	/**
	 * respond to user selection of am item in the submenu list
	 *
	 * @param position
	 * 		the position of the item in the list.
	 */
	protected void selectSubItem(int position) {
		// The position includes submenu header rows, because the list's adapter wraps the menu
		// adapter once a header exists.
		final MenuItem item = (MenuItem) mSubMenuDrawerListView.getAdapter().getItem(position);
		if (item != null && item.isClickable()) {
			if (item.isSelectable()) {
				setSubItemChecked(position);
			} else {
				// A clickable row that cannot be selected still reaches the callback, but the
				// check mark stays on the previous submenu selection.
				setSubItemCheckedNoMoveToPosition(mCurrentSubSelectedPosition);
			}
			// As in selectItem, the drawer closes only after a user click has set
			// mUserItemChecked.
			if (mDrawerLayout != null && mUserItemChecked) {
				mDrawerLayout.closeDrawer(mFragmentContainerView);
			}
			if (mCallbacks != null) {
				mCallbacks.onMenuItemSelected(item);
			}
		}
		
	}
	
	/* submenu methods */
	/**
	 * navigate over the submenu items of the given item
	 *
	 * @param context
	 * 		the current context.
	 * @param item
	 * 		the item whose children are shown.
	 */
	protected void navigateSubMenu(final Context context, final MenuItem item) {
		// set the menu opened
		mMenuItemOpened = item;
		setDataToSubMenu(context, item);
		showSubMenu(context);
	}
	
	/**
	 * Defines the animation played to navigate in the submenu
	 */
	@Nullable protected Animator navigationSubMenuAnimation() {
		return null;
	}
	
	/**
	 * Shows the submenu list, hiding the main menu list.
	 *
	 * @param context
	 * 		the current context.
	 */
	protected void showSubMenu(Context context) {
		// This is the mirror of showMenu: the swap happens here only when
		// navigationSubMenuAnimation returns null.
		if (navigationSubMenuAnimation() == null) {
			Utils.changeVisibility(context, mSubMenuDrawerListView, mDrawerListView);
		}
	}
	
	/**
	 * set an menuitem in the submenu
	 *
	 * @param context
	 * 		the current context.
	 * @param parentItem
	 * 		the parent item where obtain the children.
	 */
	protected void setDataToSubMenu(Context context, MenuItem parentItem) {
		// The submenu header is added only once, before this call sets the first adapter on the
		// sub list.
		if (mSubMenuDrawerListView.getHeaderViewsCount() == 0) {
			View header = getSubMenuTopHeaderView();
			if (header != null) {
				mSubMenuDrawerListView.addHeaderView(header);
			}
		}
		final MenuAdapter adapter = new MenuAdapter(context, R.layout.menu_normal_item, parentItem.getChildren());
		mSubMenuDrawerListView.setAdapter(adapter);
		
		// The submenu selection is restored only when it lies inside the submenu being shown. This
		// is how a selection saved in the instance state is checked again after the submenu is
		// rebuilt.
		if (mSubMenuItemSelected != null && parentItem.contains(mSubMenuItemSelected)) {
			int indexSelected = -1;
			// The search runs over ListView positions, header rows included, so the index found is
			// the same kind of position that setSubItemChecked and selectSubItem receive.
			for (int i = 0, count = mSubMenuDrawerListView.getCount(); indexSelected == -1 && i < count; i++) {
				if (mSubMenuItemSelected.equals(mSubMenuDrawerListView.getItemAtPosition(i))) {
					indexSelected = i;
				}
			}
			if (indexSelected != -1) {
				setSubItemCheckedNoMoveToPosition(indexSelected);
			}
		}
	}
	
	/**
	 * per the navigation drawer design guidelines.
	 *
	 * @return action bar this fragment is associated with.
	 */
	protected ActionBar getActionBar() {
		// The host must be an AppCompatActivity. This returns null when the fragment is not
		// attached, and callers here use the result without checking it.
		if (getActivity() != null) {
			return ((AppCompatActivity) getActivity()).getSupportActionBar();
		}
		return null;
	}
	
	/**
	 * return the menu configuration if this is setted
	 *
	 * @return the {@link MenuConfiguration}
	 */
	public MenuConfiguration getCurrentMenuConfiguration() {
		return mMenuConfiguration;
	}
	
	/**
	 * Sets the {@link MenuConfiguration} to the menu
	 *
	 * @param menuConfiguration the {@link MenuConfiguration}
	 */
	public void setMenuConfiguration(MenuConfiguration menuConfiguration) {
		mMenuConfiguration = menuConfiguration;
		// A null configuration leaves the current list as it is.
		if (mMenuConfiguration != null) {
			initList();
		}
	}
	
	public void setMenuItems(@NonNull ArrayList<MenuItem> menuItems) {
		mMenuConfiguration = new MenuConfiguration();
		mMenuConfiguration.setApp("");
		mMenuConfiguration.setVersion("");
		mMenuConfiguration.setItems(menuItems);
		if (mMenuConfiguration != null) {
			initList();
		}
	}
	
	/**
	 * load the menu json from network request
	 *
	 * @param urlString
	 * 		the menu json url.
	 * @param whiteList
	 * 		a whiteList of strings to include specific items.
	 * @param noChecableList
	 * 		a List with the ids of menu items that shall be not checable.
	 */
	@SuppressWarnings("static") public void loadMenuConfiguration(final String urlString, final ArrayList<String> whiteList, final ArrayList<String> noChecableList) {
		// last menu requested url
		lastUrlCalled = urlString;
		lastWhiteList = whiteList;
		lastNoChecableList = noChecableList;
		UEMenuManager.Companion.getInstance().connectionsDataInterface.getStringRequest(urlString, true, new ConnectionsInterface() {
			@Override public void onSuccess(String JSONString) {
				loadMenuFromJSON(JSONString, whiteList, noChecableList);
			}
			@Override public void onError(String errorMessage) {}
		});
	}
	
	/**
	 * Load the menu from a JSON string String using a {@link GetMenuFromJSONAsyncTask}
	 *
	 * @param JSONString
	 * 		the string containing the menu data.
	 * @param whiteList
	 * 		a whiteList of strings to include specific items.
	 * @param noChecableList
	 * 		a List with the ids of menu items that shall be not checable.
	 */
	@SuppressLint("StaticFieldLeak") public void loadMenuFromJSON(final String JSONString, final ArrayList<String> whiteList, final ArrayList<String> noChecableList) {
		// Loading from a JSON string clears the stored URL. After a network load succeeds,
		// reloadData therefore falls back to MenuCallbacks.getMenuInformation instead of
		// requesting the URL again.
		lastUrlCalled = null;
		lastWhiteList = whiteList;
		lastNoChecableList = noChecableList;
		// cancel a previous Async task
		if (mGetDataJSONTask != null && mGetDataJSONTask.getStatus() != AsyncTask.Status.RUNNING) {
			mGetDataJSONTask.cancel(true);
		}
		// getResources below fails when the fragment is not attached. The lists are still stored,
		// so a later reloadData can use them.
		if (!isAdded())
			return;
		// custom keys
		String[] arrayCustomKeys = getResources().getStringArray(R.array.menu_item_custom_keys);
		// start async task
		mGetDataJSONTask = new GetMenuFromJSONAsyncTask(JSONString, whiteList, noChecableList, arrayCustomKeys, this);
		// The task runs on the thread pool executor, so it does not wait behind other AsyncTasks
		// on the default serial executor.
		mGetDataJSONTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * The menu custom adapter that uses a section list.
	 */
	private class MenuAdapter extends SectionableArrayAdapter<MenuItem> {
		
		private LayoutInflater inflater;
		
		public MenuAdapter(final Context context, final int resource) {
			super(context, resource);
			inflater = LayoutInflater.from(context);
		}
		
		private MenuAdapter(final Context context, final int resource, final List<MenuItem> objects) {
			super(context, resource, objects);
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Rows that are not clickable are disabled, so the ListView neither highlights them nor
		 * reports clicks on them.
		 */
		@Override public boolean isEnabled(int position) {
			MenuItem item = getItem(position);
			return item != null && item.isClickable();
		}
		
		/**
		 * The values returned by getItemViewTypeCustomization must stay in the range 0 to 8.
		 */
		@Override public int getViewTypeCountCustomization() {
			// 9 types of view:
			// Highlight
			// Header
			// Item normal
			// Separator
			// Item with two levels
			// Header 2 level
			// Item info
			// Item login / logout
			// Item contacto
			return 9;
		}
		
		@Override public int getItemViewTypeCustomization(final int position) {
			MenuItem item = getItem(position);
			if (item == null) {
				return 2;
			}
			// Action types are tested before element types, so an info, login or contacto item
			// gets type 6, 7 or 8 whatever its element type is. getActionType must not return null
			// here. Every value returned must stay below the count of 9 given above.
			if (item.getActionType().equals("info")) {
				return 6;
			}
			if (item.getActionType().equals("login")) {
				return 7;
			}
			if (item.getActionType().equals("contacto")) {
				return 8;
			}
			if (item.getElementType() == 18) {
				return 0;
			}
			if (item.getElementType() == 17) {
				return 1;
			}
			if (item.getElementType() == 16) {
				return 3;
			}
			if (item.getElementType() == 20) {
				return 4;
			}
			if (item.getElementType() == 22) {
				return 5;
			}
			// Null items and element types not listed above use type 2, which getItemView renders
			// with the normal layout.
			return 2;
		}
		
		@Override public View getItemView(final int position, int positionInSection, MenuItem item, final View convertView, final ViewGroup parent) {
			final int type = getItemViewType(position);
			MenuItem item1 = getItem(position);
			// A new row is inflated only when there is no view to reuse. A reused view is refilled
			// by the method that matches its type.
			if (convertView == null) {
				View rowView;
				if (type == 0) {
					rowView = inflater.inflate(getHighlightResource(), null);
					return getHighlightView(item1, rowView);
				} else if (type == 1) {
					rowView = inflater.inflate(getHeaderResource(), null);
					return getHeaderView(item1, rowView);
				} else if (type == 5) {
					rowView = inflater.inflate(getHeader2Resource(), null);
					return getHeader2View(item1, rowView);
				} else if (type == 3) {
					rowView = inflater.inflate(getSeparatorResource(), null);
					return getSeparatorView(item1, rowView);
				} else if (type == 4) {
					rowView = inflater.inflate(getNivel2Resource(), null);
					return getNivel2lView(item1, rowView);
				} else if (type == 6) {
					rowView = inflater.inflate(getInfoResource(), null);
					return getInfoView(item1, rowView);
				} else if (type == 7) {
					rowView = inflater.inflate(getLoginResource(), null);
					return getLoginView(item1, rowView);
				} else if (type == 8) {
					rowView = inflater.inflate(getContactoResource(), null);
					return getContactoView(item1, rowView);
				} else {
					rowView = inflater.inflate(getNormalResource(), null);
					return getNormalView(item1, rowView);
				}
			} else {
				if (type == 0) {
					return getHighlightView(item1, convertView);
				} else if (type == 1) {
					return getHeaderView(item1, convertView);
				} else if (type == 3) {
					return getSeparatorView(item1, convertView);
				} else if (type == 4) {
					return getNivel2lView(item1, convertView);
				} else if (type == 5) {
					return getHeader2View(item1, convertView);
				} else if (type == 6) {
					return getInfoView(item1, convertView);
				} else if (type == 7) {
					return getLoginView(item1, convertView);
				} else if (type == 8) {
					return getContactoView(item1, convertView);
				} else {
					return getNormalView(item1, convertView);
				}
			}
		}
		
		@Override
		public View getSectionView(int position, MenuItem item, View convertView, ViewGroup parent) {
			return MenuBaseFragment.this.getSectionView(position, item, convertView, parent);
		}
		
		@Override
		public boolean isTheSameSection(MenuItem previousItem, MenuItem nextItem) {
			return MenuBaseFragment.this.isTheSameSection(previousItem, nextItem);
		}
	}
	
	@Override public void onMenuTaskDoInBackgroundStart() {
	
	}
	
	// The progress view replaces the list while the JSON is parsed, and onMenuTaskPostExecute
	// reverses this.
	@Override public void onMenuTaskPreExecute() {
		showProgress();
	}
	
	// A null result keeps the current configuration, but the content is shown again anyway so the
	// progress view does not stay up.
	@Override public void onMenuTaskPostExecute(MenuConfiguration result) {
		if (result != null) {
			setMenuConfiguration(result);
		}
		showContent();
	}
	
	public View getHeaderView(final MenuItem item, final View rowView) {
		TextView text1 = rowView.findViewById(R.id.menu_item_text);
		if (text1 != null) {
			text1.setText(item.getName());
		}
		return rowView;
	}
	public View getInfoView(final MenuItem item, final View rowView) {
		TextView text1 = rowView.findViewById(R.id.menu_item_text);
		if (text1 != null) {
			text1.setText(item.getTitleNav());
		}
		TextView text2 = rowView.findViewById(R.id.menu_item_subtext);
		if (text2 != null) {
			text2.setText(item.getName());
		}
		return rowView;
	}
	public View getContactoView(final MenuItem item, final View rowView) {
		TextView text1 = rowView.findViewById(R.id.menu_item_text);
		if (text1 != null) {
			text1.setText(item.getTitleNav());
		}
		TextView text2 = rowView.findViewById(R.id.menu_item_contacto_text);
		if (text2 != null) {
			text2.setText(item.getName());
		}
		return rowView;
	}
	public View getLoginView(final MenuItem item, final View rowView) {
		// A logged-in user sees the exit label and their email. Otherwise the item name is shown
		// and the email line is hidden.
		boolean isLoged = SessionData.isLoged(getContext());
		TextView text1 = rowView.findViewById(R.id.menu_item_text);
		if (text1 != null) {
			if (isLoged) {
				text1.setText(getString(R.string.exit));
			} else {
				text1.setText(item.getName());
			}
		}
		TextView text2 = rowView.findViewById(R.id.menu_item_contacto_text);
		if (text2 != null) {
			if (isLoged) {
				text2.setVisibility(View.VISIBLE);
				text2.setText(SessionData.getUserEmail(getContext()));
			} else {
				text2.setVisibility(View.GONE);
			}
		}
		return rowView;
	}
	public View getHeader2View(final MenuItem item, final View rowView) {
		TextView text1 = rowView.findViewById(R.id.menu_item_text);
		if (text1 != null) {
			text1.setText(item.getName());
		}
		return rowView;
	}
	
	public View getNormalView(final MenuItem item, final View rowView) {
		TextView text1 = rowView.findViewById(R.id.menu_item_text);
		if (text1 != null) {
			text1.setText(item.getName());
		}
		final ImageView menu_icon = rowView.findViewById(R.id.menu_icon);
		if (menu_icon != null) {
			// The icon is hidden first and shown again only when a drawable or mipmap with the
			// item's icon name exists. Items whose titleNav is "logo" are skipped. getIdentifier
			// returns 0 when no such resource is found.
			if (!TextUtils.isEmpty(item.getIcono()) && !TextUtils.equals(item.getTitleNav(), "logo")) {
				menu_icon.setVisibility(View.GONE);
				int resId = getResources().getIdentifier(item.getIcono(), "drawable", getContext().getPackageName());
				if (resId == 0) {
					resId = getResources().getIdentifier(item.getIcono(), "mipmap", getContext().getPackageName());
				}
				if (resId > 0) {
					menu_icon.setVisibility(View.VISIBLE);
					menu_icon.setImageResource(resId);
				}
			}
		}
		return rowView;
	}
	public View getNivel2lView(final MenuItem item, final View rowView) {
		TextView text1 = rowView.findViewById(R.id.menu_item_text);
		if (text1 != null) {
			text1.setText(item.getName());
		}
		return rowView;
	}
	
	public View getHighlightView(final MenuItem item, final View rowView) {
		TextView text1 = rowView.findViewById(R.id.menu_item_text);
		if (text1 != null) {
			text1.setText(item.getName());
		}
		ImageView icon = rowView.findViewById(R.id.menu_item_icon);
		if (icon != null) {
			icon.setVisibility(View.VISIBLE);
			// When no drawable matches the item id, the image is cleared and the icon hidden so a
			// reused row does not keep an earlier icon.
			int res = getIconResource(item);
			if (res != 0) {
				icon.setImageResource(res);
			} else {
				icon.setImageDrawable(null);
				icon.setVisibility(View.GONE);
			}
		}
		return rowView;
	}
	
	/**
	 * get the icon associated to the menuitem
	 *
	 * @param item
	 *        the MenuItem.
	 * @return the icon resource for the item.
	 */
	public int getIconResource(MenuItem item) {
		if (getActivity() == null) {
			return 0;
		}
		// Resource names cannot contain '-', so the id is looked up with '_' instead; for example
		// "a-b" becomes "a_b". The method returns 0 when the fragment is not attached or nothing
		// matches.
		return getActivity().getResources().getIdentifier(item.getId().replace("-", "_"), "drawable", getActivity().getPackageName());
	}
	
	/**
	 * set section of items views
	 *
	 * @param position
	 * 		the position of the item in the sectionsubmenu.
	 * @param item
	 * 		the MenuItem.
	 * @param convertView
	 * 		the re-usable view.
	 * @param parent
	 * 		the parent.
	 * @return View for the section header
	 */
	public View getSectionView(int position, MenuItem item, View convertView, ViewGroup parent) {
		// Returning null leaves sections without a header view unless a subclass overrides this.
		return null;
	}
	
	/**
	 * override this method to customize the separator item view
	 */
	public View getSeparatorView(final MenuItem item, final View rowView) {
		return rowView;
	}
	
	/**
	 * check whether items belong to the same section
	 *
	 * @param previousItem
	 * 		the previous menuitem.
	 * @param nextItem
	 * 		the next menuitem.
	 */
	public boolean isTheSameSection(MenuItem previousItem, MenuItem nextItem) {
		// Returning true puts every item in one section.
		return true;
	}
	
	/**
	 * override this method to obtain the view to be used in the top header, useful to set the first item in list, usually the menu logo
	 */
	public abstract @Nullable View getTopHeaderView();
	/**
	 * override this method to obtain the view to be used in the top header of the submenu list
	 */
	public abstract @Nullable View getSubMenuTopHeaderView();
	/**
	 * override this method to obtain the view to be used in the separator
	 */
	public abstract @LayoutRes int getSeparatorResource();
	/**
	 * override this method to obtain the view to be used in the second level header
	 */
	public abstract @LayoutRes int getHeader2Resource();
	/**
	 * override this method to obtain the view to be used in the header
	 */
	public abstract @LayoutRes int getHeaderResource();
	/**
	 * override this method to obtain the view to be used in the highlight
	 */
	public abstract @LayoutRes int getHighlightResource();
	/**
	 * override this method to obtain the view to be used in the normal item
	 */
	public abstract @LayoutRes int getNormalResource();
	/**
	 * override this method to obtain the view to be used in the second level item
	 */
	public abstract @LayoutRes int getNivel2Resource();
	/**
	 * override this method to obtain the view to be used in the info item
	 */
	public abstract @LayoutRes int getInfoResource();
	/**
	 * override this method to obtain the view to be used in the login item
	 */
	public abstract @LayoutRes int getLoginResource();
	/**
	 * override this method to obtain the view to be used in the contact item
	 */
	public abstract @LayoutRes int getContactoResource();
	
	/**
	 * override this method to obtain the resource to be used in the fragment
	 */
	protected abstract @LayoutRes int getLayoutToLoad();
	/**
	 * override this method to obtain the resource to be used in the option menu
	 */
	protected @MenuRes int getOptionMenuResource() {
		// -1 means no options menu, and onCreateOptionsMenu then inflates nothing.
		return -1;
	}
	/**
	 * override this method to determine if the menu shall be navigable
	 */
	protected abstract boolean isMenuNavigable();
}
