/*
 * Tab container that adds menu and refresh forwarding on top of the framework tabs fragment. It
 * keeps its own menu-open flag and saves it across recreation. Menu open and close events reach
 * only the fragment of the current page, while refresh calls reach every child fragment that can
 * refresh. Page changes notify the visible tab through InteractionTabFragment, and after view
 * state is restored the first tab gets the same notification.
 */
package es.telvaro.gazzanet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ue.projects.framework.uecoreeditorial.UEMenuObserver;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.List;

public class TabsFragment extends com.ue.projects.framework.uemenu.fragments.TabsFragment implements UEMenuObserver, UERefreshFrame, ViewPager.OnPageChangeListener {

	public static final String ARG_ID_TAB_SELECCIONADA = "tabSeleccionada";
	/**
	 * Bundle key for the menu-open flag in saved instance state.
	 */
	private static final String KEY_MENU_OPENED = "menuOpened";

	/**
	 * Implemented by tab content fragments that want a callback when their page becomes the
	 * selected one.
	 */
	public interface InteractionTabFragment {
		void onTabSelected();
	}

	private boolean menuOpened;

	public TabsFragment() {
		super();
		menuOpened = false;
	}

	public static TabsFragment newInstance(MenuItem menu) {
		TabsFragment fragment = new TabsFragment();
		Bundle bundle = new Bundle();
		// The menu item travels in the arguments bundle, so it is still there when the system
		// recreates the fragment.
		bundle.putParcelable("viewitem", menu);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The flag is restored before the base class runs its own creation.
			menuOpened = savedInstanceState.getBoolean(KEY_MENU_OPENED);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_MENU_OPENED, menuOpened);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class builds the view; the code below dereferences mTabLayout and mViewPager
		// without checks, so it relies on them being set by that call.
		final View view = super.onCreateView(inflater, container, savedInstanceState);

		// tabs fijos (modo 1) si hay menos de 3
		if (menuItem != null && menuItem.getChildren().size() < 3) {
			// For example, 2 children switch to fixed mode, while 3 or more keep whatever mode the
			// base class chose.
			mTabLayout.setTabMode(1);
		}

		// listeners
		mViewPager.addOnPageChangeListener(this);

		return view;
	}

	@Override
	public void onMenuOpened() {
		menuOpened = true;

		// propagar el evento a la tab seleccionada
		if (mViewPager != null) {
			// Only the fragment at the current page index is told, not the neighbouring pages.
			final int currentItem = mViewPager.getCurrentItem();
			if (mAdapter != null && mAdapter instanceof TabsFragmentPagerAdapter) {
				final Fragment tabFragment = ((TabsFragmentPagerAdapter) mAdapter).getItem(currentItem);
				if (tabFragment instanceof UEMenuObserver) {
					((UEMenuObserver) tabFragment).onMenuOpened();
				}
			}
		}

	}

	@Override
	public void onMenuClosed() {
		menuOpened = false;

		// propagar el evento a la tab seleccionada
		if (mViewPager != null) {
			final int currentItem = mViewPager.getCurrentItem();
			if (mAdapter != null && mAdapter instanceof TabsFragmentPagerAdapter) {
				final Fragment tabFragment = ((TabsFragmentPagerAdapter) mAdapter).getItem(currentItem);
				if (tabFragment instanceof UEMenuObserver) {
					((UEMenuObserver) tabFragment).onMenuClosed();
				}
			}
		}
	}

	@Override
	public boolean isMenuOpened() {
		return menuOpened;
	}

	@Override
	public void refreshData() {
		refreshDataChildren();
	}

	@Override
	public void refreshDataChildren() {
		// Unlike the menu events, a refresh reaches every child fragment the manager holds, not
		// just the current tab.
		final List<Fragment> childFragments = getChildFragmentManager().getFragments();
		if (childFragments != null) {
			for (int i = 0; i < childFragments.size(); i++) {
				final Fragment fragment = childFragments.get(i);
				if (fragment instanceof UERefreshFrame) {
					((UERefreshFrame) fragment).refreshData();
				}
			}
		}
	}

	@Override
	public void refreshData(Bundle bundle) {
		refreshDataChildren(bundle);
	}

	@Override
	public void refreshDataChildren(Bundle bundle) {
		final List<Fragment> childFragments = getChildFragmentManager().getFragments();
		if (childFragments != null) {
			for (int i = 0; i < childFragments.size(); i++) {
				final Fragment fragment = childFragments.get(i);
				if (fragment instanceof UERefreshFrame) {
					((UERefreshFrame) fragment).refreshData(bundle);
				}
			}
		}
	}

	@Override
	public boolean isTheSameItem(MenuItem viewItem) {
		// Compares references, so a distinct MenuItem with the same contents gives false.
		return menuItem == viewItem;
	}

	@Override
	public void onPageSelected(int position) {
		for (final Fragment fragment : getChildFragmentManager().getFragments()) {
			// The position argument is ignored; isMenuVisible picks out the page now shown, and
			// hidden pages are skipped.
			if (fragment.isMenuVisible() && fragment instanceof InteractionTabFragment) {
				((InteractionTabFragment) fragment).onTabSelected();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// vacio
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// vacio
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		if (mViewPager != null) {
			// Posting defers the check until the restored state has been applied to the tabs.
			mViewPager.post(new Runnable() {
				@Override
				public void run() {
					// Only position 0 is handled here; a later restored tab does not get this
					// call.
					if (mTabLayout != null && mTabLayout.getSelectedTabPosition() == 0) {
						onPageSelected(0);
					}
				}
			});
		}
		super.onViewStateRestored(savedInstanceState);
	}
}
