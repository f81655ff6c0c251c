/*
 * Pages horizontally through the items of a CMS list with a ViewPager2, one detail page per item,
 * and forwards the detail pages' callbacks to the host activity. The host must implement
 * OnGetCMSListListener and have its list ready by onCreateView, because the adapter is built from
 * it. OnCMSPagerListener is optional and receives scroll, image, favourite and page events.
 * mPositionSelected is the shared cursor: arguments or saved state set it, the page callback
 * updates it, and it is used to find the active child by the tag "f" plus its position, either to
 * activate it, change its font size or return it.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;

public class CMSPagerFragment extends BaseFragment implements UECMSItemDetailFragment.OnUECMSItemDetailListener, NoticiaDetailFragment.OnNoticiaDetailListener {

    private static final String ARG_INITIAL_POSITION = "noticiasinitialposition";
    private static final String ARG_MENU_ITEM = "menuItem";

    public static final int NO_DEF_POSITION = -1;

    public static final String FROM_CMS_PAGER = "cms_pager";

    private ViewPager2 mViewPager;
    /**
     * Stays -1 until arguments or saved state supply a position. While it is negative,
     * getCurrentFragment skips the tag lookup.
     */
    private int mPositionSelected = -1;
    private String nameSection;
    private MenuItem menuItem;

    /**
     * Kept in a field so onDetach can unregister the same callback instance.
     */
    private ViewPager2.OnPageChangeCallback mPageChangeListener;

    private OnCMSPagerListener mListener;
    private OnGetCMSListListener mOnGetCMSListListener;

    /**
     * Null before onCreateView and after onDetach. getCurrentFragment and changeFontSize do
     * nothing while it is null.
     */
    private CMSPagerAdapter mPagerAdapter;

    public CMSPagerFragment() {
        super();
    }

    /**
     * Prefers the child already attached for the current page. If none is found, it falls back to
     * the adapter's createFragment for the same position.
     */
    public Fragment getCurrentFragment() {
        if(mPagerAdapter == null){
            return null;
        }

        Fragment fragment;

        if(mPositionSelected >= 0){
            // Child pages are found by the tag "f" plus their position, the form every lookup in
            // this class uses.
            fragment = getChildFragmentManager().findFragmentByTag("f" + mPositionSelected);
            if(fragment != null){
                return fragment;
            }
        }


        return mPagerAdapter.createFragment(mPositionSelected);
    }

    public static CMSPagerFragment newInstance(int position, MenuItem menuItem) {
        CMSPagerFragment fragment = new CMSPagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INITIAL_POSITION, position);
        args.putParcelable(ARG_MENU_ITEM, menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPositionSelected = bundle.getInt(ARG_INITIAL_POSITION);
            menuItem = bundle.getParcelable(ARG_MENU_ITEM);
        }

        // onAttach has already read the section id. Reading it again here picks up a list that was
        // still null at attach time.
        if (mOnGetCMSListListener != null && mOnGetCMSListListener.getCMSList() != null) {
            nameSection = mOnGetCMSListListener.getCMSList().getIdSeccion();
        }

        // Saved state overrides the argument, so after recreation the pager reopens on the page
        // last shown instead of the initial one.
        if (savedInstanceState != null) {
            mPositionSelected = savedInstanceState.getInt(ARG_INITIAL_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noticias_pager, container, false);

        mViewPager = view.findViewById(R.id.noticias_view_pager);

        // Relies on the host implementing OnGetCMSListListener, because the listener is used here
        // without a check. A missing menu item gives an empty id.
        mPagerAdapter = new CMSPagerAdapter(requireActivity(), this, mOnGetCMSListListener.getCMSList(), menuItem != null ? menuItem.getId() : "");
        mViewPager.setAdapter(mPagerAdapter);
        // Runs before the page callback is registered, so this first jump gets no direction or
        // activation handling.
        mViewPager.setCurrentItem(mPositionSelected, false);
        mViewPager.setOffscreenPageLimit(1);
        // The pager's own view-state saving is turned off, so the position is restored only
        // through mPositionSelected and the saved ARG_INITIAL_POSITION.
        mViewPager.setSaveEnabled(false);

        mPageChangeListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Direction compares the new position with the previous mPositionSelected.
                // Example: going from page 4 to page 3 gives RIGHT, and re-selecting the same page
                // keeps NO_DIRECTION.
                int pagerDirection = UECMSItemDetailFragment.DETAIL_PAGER_NO_DIRECTION;

                if (position < mPositionSelected) {
                    // new position is less than before -> GOING right
                    pagerDirection = UECMSItemDetailFragment.DETAIL_PAGER_DIRECTION_RIGHT;

                } else if (position > mPositionSelected) {
                    // new position is greater than before -> GOING left
                    pagerDirection = UECMSItemDetailFragment.DETAIL_PAGER_DIRECTION_LEFT;
                }

                // Updated before the host is told, so getPositionSelected already returns the new
                // page while the host handles onPageSelected.
                mPositionSelected = position;

                if (mListener != null) {
                    mListener.onPageSelected(position);
                }

                Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + position);
                // Only pages that already exist as attached children are given the direction and
                // activated. A page not yet created is skipped.
                if (fragment instanceof UECMSItemDetailFragment) {
                    ((UECMSItemDetailFragment) fragment).setPagerDirection(pagerDirection);
                    ((UECMSItemDetailFragment) fragment).fragmentBecomeActive(nameSection);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Nothing to do.
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Nothing to do.
            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeListener);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mViewPager != null) {
            // Saved under the same key as the argument, so the saved-state branch of onCreate
            // picks it up.
            outState.putInt(ARG_INITIAL_POSITION, mViewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (mOnGetCMSListListener != null && mOnGetCMSListListener.getCMSList() != null) {
            // Posted so it runs after the pager has restored and attached its pages. The checks
            // are repeated inside because onDetach may clear the adapter and listener before the
            // post runs.
            mViewPager.post(() -> {
                if (mPagerAdapter != null && mOnGetCMSListListener != null && mOnGetCMSListListener.getCMSList() != null) {
                    Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + mPositionSelected);
                    if (fragment instanceof UECMSItemDetailFragment) {
                        ((UECMSItemDetailFragment) fragment).fragmentBecomeActive(nameSection);
                    }
                }
            });
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The pager listener is optional: without it, forwarded events are dropped and getMoreNews
        // returns null.
        if (context instanceof OnCMSPagerListener) {
            mListener = (OnCMSPagerListener) context;
        }
        if (context instanceof OnGetCMSListListener) {
            mOnGetCMSListListener = (OnGetCMSListListener) context;
            if (mOnGetCMSListListener.getCMSList() != null) {
                nameSection = mOnGetCMSListListener.getCMSList().getIdSeccion();
            }
        }
    }

    @Override
    public void onDetach() {
        // Releases host references and the adapter. The callback is removed before its field is
        // cleared so the pager keeps no reference to it.
        mListener = null;
        mOnGetCMSListListener = null;
        mPagerAdapter = null;
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeListener);
        }
        mPageChangeListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each detail-page callback below is passed to the host unchanged when a pager listener is
     * attached.
     */
    @Override
    public void onNoticiaShowFavSnackBar(View view) {
        if (mListener != null) {
            mListener.onShowFavSnackBar(view);
        }
    }

    @Override
    public void onNoticiaFavClick(CMSItem cmsItem, final String pageId) {
        if (mListener != null) {
            mListener.onCMSItemFavClicked(cmsItem, pageId);
        }
    }

    @Override
    public CMSList getMoreNews() {
        if (mListener != null) {
            return mListener.getMoreNews();
        }
        return null;
    }

    @Override
    public void refreshDataChildren() {
        // Nothing to do.
    }

    @Override
    public MenuItem getMenuItem() {
        return menuItem;
    }

    @Override
    public void onNoticiaImageClick(View view, MultimediaImagen item) {
        if (mListener != null) {
            mListener.onNoticiaImageClick(view, item);
        }
    }

    public Intent getDefaultIntent() {
        return null;
    }

    @Override
    public void onNextClick() {
        // Example: on page 5 this animates to page 6 and reports 6 to the host.
        if (mViewPager != null) {
            int newPosition = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(newPosition, true);
            mListener.onPageSelected(newPosition);
        }
    }

    @Override
    public void onPreviousClick() {
        if (mViewPager != null) {
            int newPosition = mViewPager.getCurrentItem() - 1;
            mViewPager.setCurrentItem(newPosition, true);
            mListener.onPageSelected(newPosition);
        }
    }

    @Override
    public void onNoticiaScroll(int yScroll, int maxHeight, int viewHeight, CMSItem cmsItem) {
        if (mListener != null) {
            mListener.onNoticiaScroll(yScroll, maxHeight, viewHeight, cmsItem);
        }
    }

    @Override
    public void onScrollEnd() {
        if (mListener != null) {
            mListener.onScrollEnd();
        }
    }

    public int getPositionSelected() {
        return mPositionSelected;
    }

    /**
     * Example with current page 3: a position of 4 or 2 moves one step, 3 does nothing, and 7
     * jumps straight to 7. Every move is animated, so the branches differ only in leaving the
     * current page alone.
     */
    public void onNewNoticiaDetailClick(final int position) {
        if (mViewPager != null) {
            int currentPosition = mViewPager.getCurrentItem();
            int newPosition = currentPosition + 1;

            if (position == newPosition) {
                mViewPager.setCurrentItem(newPosition, true);
            } else {
                newPosition = currentPosition - 1;

                if (position == newPosition) {
                    mViewPager.setCurrentItem(newPosition, true);
                } else if (position != currentPosition) {
                    mViewPager.setCurrentItem(position, true);
                }
            }
        }
    }

    /**
     * Applies the size to the current page and its direct neighbours, the ones kept alive with an
     * offscreen limit of 1; pages further away are not touched. Example: with 10 items on page 9,
     * only pages 9 and 8 are updated, because 9 < 9 fails the bound check on the following page.
     */
    public void changeFontSize(int fontSize) {
        if (mPagerAdapter != null) {

            // Primero el actual
            Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + mPositionSelected);
            if (fragment instanceof UECMSItemDetailFragment) {
                ((UECMSItemDetailFragment) fragment).changeFontSize(fontSize);
            }

            // Posteriores
            if (mPositionSelected < mOnGetCMSListListener.getCMSList().size() - 1) {
                fragment = getChildFragmentManager().findFragmentByTag("f" + (mPositionSelected + 1));
                if (fragment instanceof UECMSItemDetailFragment) {
                    ((UECMSItemDetailFragment) fragment).changeFontSize(fontSize);
                }
            }

            // Anteriores
            if (mPositionSelected > 0) {
                fragment = getChildFragmentManager().findFragmentByTag("f" + (mPositionSelected - 1));
                if (fragment instanceof UECMSItemDetailFragment) {
                    ((UECMSItemDetailFragment) fragment).changeFontSize(fontSize);
                }
            }
        }
    }

    /**
     * Host callbacks for events from the detail pages and for page changes. They are invoked only
     * when the host implements this interface.
     */
    public interface OnCMSPagerListener {
        void onNoticiaScroll(int scrollY, int maxHeight, int menuScrollY, CMSItem cmsItem);
        void onNoticiaImageClick(View view, MultimediaImagen multimediaImagen);
        void onCMSItemFavClicked(CMSItem cmsItem, String pageId);
        CMSList getMoreNews();
        void onScrollEnd();
        void onPageSelected(int position);
        void onShowFavSnackBar(View view);
    }

    /**
     * Supplies the list being paged. It is read on attach, on create, when building the adapter
     * and for the upper bound in changeFontSize.
     */
    public interface OnGetCMSListListener {
        CMSList getCMSList();
    }
}
