/*
 * Shows a vertical list of CMS items fetched from the menu item's URL, or parsed from JSON passed
 * in the arguments, with pull-to-refresh, progress and error views, and a chain of further
 * continuous-navigation URLs loaded on demand. onCreate reads the arguments and builds the
 * continuous-navigation stack; onCreateView builds the views and either requests the list or shows
 * the one already held. launchCMSTask parses the response, finishListService stores it, and
 * populateCMSList wires a CMSListArrayAdapter inside a WrapperRecyclerAdapter. The inner adapter
 * hands view creation, binding and HUECO handling back to overridable fragment hooks, while
 * dataLoaded, analiticaTracked and mStartLoadHuecosPending tie analytics and startLoadHuecos to
 * user visibility.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadWithCustomViewsAdapter;
import com.ue.projects.framework.uecollections.adapters.WrapperRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.BlankElement;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.item_decorator.DividerItemDecoration;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.AlbumViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.AuthorHeaderViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.BlankViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.CustomViewViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.OpinionViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListContinuousNavigatioRefreshListener;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionDataInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;
import com.ue.projects.framework.uemenu.datatypes.CustomView;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.datatypes.NavegacionContinuaMenuItem;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * HUECO is the element type of the second list handed to the adapter next to the CMS items;
 * subclasses supply it through getHuecosList, getHuecosClass and getHuecosPositions, whose base
 * versions return null. The fragment is its own refresh listener, item click listener and
 * continuous-navigation listener, so the holders bound here call straight back into it.
 */
public class UECMSListFragment<HUECO> extends UEBaseFragment implements SwipeRefreshLayout.OnRefreshListener, UECMSListInteractionListener, UECMSListContinuousNavigatioRefreshListener {


    /**
     * Public so callers can put ready JSON in the arguments; onCreate parses it into mCMSList, and
     * onCreateView then populates the list without a network request.
     */
    public static final String ARG_JSON_DATA = "ARG_JSON_DATA";
    protected static final String ARG_MENU_ITEM = "arg_menu_item";
    protected static final String ARG_AUTO_LOAD = "arg_auto_load";
    protected static final String ARG_IS_PREMIUM_ANUAL = "arg_premium_anual";
    protected static final String ARG_IS_FROM_TAG = "arg_from_tag";
    public static final String TAG = "UECMSListFragment";
    /**
     * Sentinel for unresolved resource ids and for positions with no CMS item; the theme lookups
     * return it when there is no activity or the attribute has no resource.
     */
    protected static final int NO_VALUE = -1;

    /**
     * Values returned by getItemViewTypeCustomization. TYPE_CRONICA has no holder of its own, so
     * onCreateViewHolderItem gives it a noticia holder.
     */
    protected final int TYPE_NOTICIA = 0;
    protected final int TYPE_OPINION = 1;
    protected final int TYPE_ALBUM = 2;
    protected final int TYPE_CRONICA = 3;
    protected final int TYPE_BLANK = 4;


    /**
     * Within this class it is only cleared, at the end of finishListService.
     */
    protected boolean mIsAsynctaskRunning;
    protected MenuItem menuItem;
    protected RecyclerView mCMSItemRecyclerView;
    public CMSList mCMSList;
    private ViewGroup progressView;
    private ViewGroup errorView;
    protected boolean autoLoad;
    /**
     * Set by populateCMSList once the adapter is built; fragmentIsVisibleToUser uses it to choose
     * between a first population and re-sending analytics.
     */
    protected boolean dataLoaded;
    /**
     * Set on view creation and on every fetched list; startLoadHuecos clears it only after the
     * adapter really starts loading, so a request made before mListHuecos or mAdapter exist is
     * kept for later.
     */
    protected boolean mStartLoadHuecosPending;
    /**
     * Cache filled by loadHuecosList; reloadAds sets it to null so the next adapter rebuild asks
     * getHuecosList again.
     */
    protected List<HUECO> mListHuecos;
    /**
     * Built once by getCustomViews and then reused, including across pull-to-refresh.
     */
    protected List<CustomView> mCustomViews;
    protected OnUECMSIndexInteractionListener mListener;

    protected SwipeRefreshLayout refreshContainer;
    protected WrapperRecyclerAdapter wrapperRecyclerAdapter;
    protected UECMSListFragment<HUECO>.CMSListArrayAdapter mAdapter;
    /**
     * Keeps sendAnalytics to one call per load or per visibility change; finishListService and
     * fragmentIsVisibleToUser reset it.
     */
    protected boolean analiticaTracked;
    /**
     * Blocks a second continuous-navigation chain while one runs; cleared only when a page parses
     * to a non-empty list.
     */
    protected boolean mIsNavContinuaStarted = false;
    /**
     * Holds the menu item's continuous-navigation entries with the first one on top; rebuilt on
     * every fetched list so a refresh restarts the chain, and null when the menu item has none.
     */
    protected Stack<NavegacionContinuaMenuItem> navegacionContinuaMenuItems;
    /**
     * The entry whose request is in flight; its response callback reads the URL and the element
     * limit from it.
     */
    private NavegacionContinuaMenuItem mCurrentContinuousNavigationItem;
    private String mJsonData;
    /**
     * One provider shared by every holder bound here, giving images rounded corners.
     */
    public ViewOutlineProvider outlineProvider;
    protected boolean isPremium = false;

    public UECMSListFragment() {
    }

    /**
     * Builds the argument bundle that onCreate reads back into menuItem, autoLoad and isPremium.
     */
    public static UECMSListFragment newInstance(MenuItem menuItem, boolean autoLoad) {

        UECMSListFragment fragment = new UECMSListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MENU_ITEM, menuItem);
        args.putBoolean(ARG_AUTO_LOAD, autoLoad);
        args.putBoolean(ARG_IS_PREMIUM_ANUAL, autoLoad);
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Wraps a bare URL, section and title in a MenuItem, with NO_VALUE for three numeric fields,
     * and delegates to the other factory.
     */
    public static UECMSListFragment newInstance(String url, String sectionSeccion, String title, boolean autoLoad) {
        MenuItem menuItem = new MenuItem("", 15, title, NO_VALUE, NO_VALUE, NO_VALUE, null, url, "", "", "", "", sectionSeccion, "", true);
        return newInstance(menuItem, autoLoad);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps mCMSList across configuration changes, so onCreateView
        // populates from it instead of requesting again.
        if (UEMaster.isConfigEnabled(getContext(), "saveTooLargeExc")) {
            this.setRetainInstance(true);
        }
        if (getArguments() != null) {
            menuItem = getArguments().getParcelable(ARG_MENU_ITEM);
            autoLoad = getArguments().getBoolean(ARG_AUTO_LOAD);
            isPremium = getArguments().getBoolean(ARG_IS_PREMIUM_ANUAL);
            mJsonData = getArguments().getString(ARG_JSON_DATA);
        }

        // Built here so a list shown from preloaded JSON also has its continuous-navigation
        // entries; backgroundListService rebuilds it for fetched lists.
        navegacionContinuaMenuItems = fillNavegacionContinuaQueue(menuItem);

        outlineProvider = createImageOutlineProvider();

        // Parsed synchronously so mCMSList is already set when onCreateView runs.
        if (!TextUtils.isEmpty(mJsonData)) {
            parsePreloadedJSONData(mJsonData);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The layout from getLayoutToLoad must contain cms_list and noticias_refresh_container;
        // both are used without null checks below.
        mCMSItemRecyclerView = view.findViewById(R.id.cms_list);
        mCMSItemRecyclerView.setLayoutManager(getLayoutManager());
        progressView = (RelativeLayout) view.findViewById(R.id.ue_cms_item_progress_view);
        errorView = (RelativeLayout) view.findViewById(R.id.ue_cms_item_error_view);

        // When the container exists, its children are replaced by the layout from
        // getProgresLayoutResource, and likewise for the error container just after, so subclasses
        // can swap these layouts.
        progressView = (FrameLayout) view.findViewById(R.id.ue_cms_list_progress);
        if(progressView != null) {
            progressView.removeAllViews();
            progressView.addView(inflater.inflate(getProgresLayoutResource(), null));
        }

        errorView = (FrameLayout) view.findViewById(R.id.ue_cms_list_error);
        if(errorView != null) {
            errorView.removeAllViews();
            errorView.addView(inflater.inflate(getErrorLayoutResource(), null));
        }

        refreshContainer = view.findViewById(R.id.noticias_refresh_container);
        refreshContainer.setOnRefreshListener(this);

        // Theme colorAccent as the spinner colour; NO_VALUE leaves the default.
        int colorResources = getColorSchemeResources();
        if (colorResources != NO_VALUE) {
            refreshContainer.setColorSchemeResources(colorResources);
        }

        int progressResources = getProgressBackgroundColor();
        // Theme colorPrimary as the spinner background; -1 is the same sentinel as NO_VALUE.
        if (progressResources != -1) {
            refreshContainer.setProgressBackgroundColorSchemeResource(progressResources);
        }

        RecyclerView.ItemDecoration itemDecoration = getItemDecorator();
        if (itemDecoration != null) {
            mCMSItemRecyclerView.addItemDecoration(itemDecoration);
        }

        // The progress view stays up until populateCMSList shows the content or an error replaces
        // it.
        showProgressView();

        // Set before loading so the first visible population calls startLoadHuecos on the adapter.
        mStartLoadHuecosPending = true;
        // mCMSList already exists after preloaded JSON or with a retained instance; otherwise the
        // list is requested.
        if (mCMSList == null)
            launchCMSTask();
        else
            populateCMSList();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is notified only if it implements the interface and arguments exist. onAttach
        // runs before onCreate, so menuItem may have to be read from the arguments here.
        if (context instanceof OnUECMSIndexInteractionListener) {
            mListener = (OnUECMSIndexInteractionListener) context;

            if (getArguments() != null) {
                if (menuItem == null)
                    menuItem = getArguments().getParcelable(ARG_MENU_ITEM);
                mListener.onCMSIndexAttached(menuItem);
            }
        }
    }

    @Override
    public void onResume() {
        // Huecos are resumed before super.onResume and paused before super.onPause.
        if (mAdapter != null) {
            mAdapter.resumeHuecos();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the pull-to-refresh spinner so it does not stay on when the fragment comes back.
        if (refreshContainer != null) {
            refreshContainer.setRefreshing(false);
            refreshContainer.destroyDrawingCache();
            refreshContainer.clearAnimation();
        }
        if (mAdapter != null) {
            mAdapter.pauseHuecos();

        }

        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Later callbacks test mAdapter for null and skip adapter work after this.
        mAdapter = null;
        super.onDestroy();
    }

    /**
     * onCMSIndexClicked receives a list holding only the supported items and the position of the
     * clicked item within that list.
     */
    public interface OnUECMSIndexInteractionListener {
        void onCMSIndexAttached(MenuItem menuItem);

        void onCMSIndexClicked(CMSList mCMSList, int position, View v);
    }

    public void refreshDataChildren() {
        launchCMSTask();
    }


    /**
     * Custom view holders are cleared only when the menu item has flex or premium widgets, then
     * the list is requested again. menuItem must be non-null here.
     */
    @Override
    public void onRefresh() {
        //Reset custom views
        if ((menuItem.getFlexWidgets() != null && !menuItem.getFlexWidgets().isEmpty()) || (menuItem.getModuloPremiumWidgets() != null && !menuItem.getModuloPremiumWidgets().isEmpty())) {
            CustomViewViewHolder.clear();
        }
        refreshDataChildren();
    }

    /**
     * Taps from noticia, album and opinion holders all pass their adapter position to
     * onCMSItemSelected.
     */
    @Override
    public void onNoticiaClick(int position, View view) {
        onCMSItemSelected(position, view);
    }

    @Override
    public void onAlbumClick(int position, View view) {
        onCMSItemSelected(position, view);
    }

    @Override
    public void onOpinionClick(int position, View view) {
        onCMSItemSelected(position, view);
    }

    @Override
    public void onSectionLinkClick(SectionLink sectionLink) {
        onSectionLinkSelected(sectionLink);
    }

    @Override
    public void onContinuousNavigationRefresh() {
        launchCMSContinuousNavigation();
    }


    protected int getProgresLayoutResource() {
        return R.layout.ue_list_empty;
    }

    protected int getErrorLayoutResource() {
        return R.layout.ue_list_error;
    }

    /**
     * The 4 dp radius is turned into pixels for each outline request; at density 2.0 the corners
     * get an 8 px radius.
     */
    protected ViewOutlineProvider createImageOutlineProvider() {
        return new ViewOutlineProvider() {

            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
            }

        };
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_ue_cms_list;
    }

    /**
     * Resolves the colorAccent theme attribute to a resource id, NO_VALUE when there is no
     * activity or no resource.
     */
    protected int getColorSchemeResources() {
        if (getActivity() != null) {
            int[] attrs = {R.attr.colorAccent};
            TypedArray ta = getActivity().getTheme().obtainStyledAttributes(attrs);
            return ta.getResourceId(0, NO_VALUE);
        } else {
            return NO_VALUE;
        }

    }

    protected int getProgressBackgroundColor() {
        if (getActivity() != null) {
            int[] attrs = {R.attr.colorPrimary};
            TypedArray ta = getActivity().getTheme().obtainStyledAttributes(attrs);
            return ta.getResourceId(0, NO_VALUE);
        } else {
            return NO_VALUE;
        }
    }

    /**
     * Divider uses the accent colour and getDividerHeight; null without a context, so onCreateView
     * adds no decoration.
     */
    protected RecyclerView.ItemDecoration getItemDecorator() {
        RecyclerView.ItemDecoration itemDecorator = null;
        if (getContext() != null) {
            //add decorator
            itemDecorator = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, getColorDividerResource(), getDividerHeight());
        }
        return itemDecorator;
    }

    protected int getColorDividerResource() {
        if (getActivity() == null) return NO_VALUE;
        int[] attrs = {R.attr.colorAccent};
        TypedArray ta = getActivity().getTheme().obtainStyledAttributes(attrs);
        return ta.getResourceId(0, NO_VALUE);
    }

    /**
     * One dp cut to whole pixels: density 2.75 gives 2 px, density 0.75 gives 0; 0 without an
     * activity.
     */
    protected int getDividerHeight() {
        if (getActivity() == null) return 0;
        return (int) getActivity().getResources().getDisplayMetrics().density;
    }

    /**
     * item selected -> display detail
     *
     * @param position : position in the CMS List
     */
    protected void onCMSItemSelected(int position, View v) {

        // Turns the adapter position, which also counts custom views and huecos, into an index in
        // mCMSList; NO_VALUE or a missing list ends the click with no action.
        int originalPosition = mAdapter.getOriginalItemPosition(position);
        if (originalPosition != NO_VALUE && mCMSList != null) {
            CMSItem item = mCMSList.get(originalPosition);
            String linkUrl;

            // A redirected item opens its redirection link instead of its own link.
            if (item.isRedireccion()) { //Obtain url depending if a redirections is configured
                linkUrl = item.getLinkRedireccion();
            } else {
                linkUrl = item.getLink();
            }


            // With a host listener and a supported item the host opens the detail; otherwise the
            // link is opened in a browser or custom tab.
            if (mListener != null && isCMSItemSoportado(item)) {

                // The detail receives only supported items. With A, unsupported B and C, tapping C
                // (original index 2) sends the list [A, C] with position 1.
                CMSList list = new CMSList();
                for (int i = 0, n = mCMSList.size(); i < n; i++) { //Obtains only supported items
                    CMSItem itemSop = mCMSList.get(i);
                    if (isCMSItemSoportado(itemSop))
                        list.add(itemSop);
                }
                int detailPosition = list.indexOf(item);
                mListener.onCMSIndexClicked(list, detailPosition, v);
            } else if (getActivity() != null) {
                if (checkOpenInWebExternaly(linkUrl)) {
                    openExternaly(addCustomParamsToURL(linkUrl));
                } else {
                    // If no custom tab can be used, the fallback fires a plain ACTION_VIEW intent
                    // for the URL.
                    Utils.openOnChromeCustomTab(getActivity(), addCustomParamsToURL(linkUrl), new CustomTabActivityHelper.CustomTabFallback() {
                        @Override
                        public void openUri(Activity activity, Uri uri) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }

                        @Override
                        public String getCustomAction() {
                            return "android.support.customtabs.action.CustomTabsService";
                        }
                    });
                }
            }
        }

    }

    protected void configureAdapter() {
        if (mCMSList != null) {
            // Positions passed here are already shifted by getHuecosPositionsWithCustomViews. A
            // fresh adapter is built each time, then wrapped with the headers and footers from
            // getHeaders and getFooters.
            mAdapter = getArrayAdapter(getActivity(), menuItem.getId(), mCMSList.getCMSList(), loadHuecosList(),
                    getCustomViews(), getHuecosPositionsWithCustomViews());

            wrapperRecyclerAdapter = new WrapperRecyclerAdapter(getHeaders(), getFooters(), mAdapter);
            mCMSItemRecyclerView.setAdapter(wrapperRecyclerAdapter);

            initRecyclerViewScrollListener(mCMSItemRecyclerView);

        }
    }

    protected void populateCMSList() {
        // A null or empty list shows the error view and leaves dataLoaded false.
        if (mCMSList != null && mCMSList.size() > 0) {
            configureAdapter();
            showContentView();

            dataLoaded = true;
            // While hidden only the content is shown; analytics and huecos wait for
            // fragmentIsVisibleToUser.
            if (getUserVisibleHint()) {
                Utils.logd(TAG, "populateCMSList: visibleHint=true > se llama a check analitica y huecos - Portadilla: " + getIdMenu());
                checkAnalitica();
                checkHuecos();
            } else {
                Utils.logd(TAG, "populateCMSList: visibleHint=false > no hacemos nada - Portadilla: " + getIdMenu());
            }
        } else {
            showErrorView();
        }
    }

    @Override
    public void fragmentIsVisibleToUser() {

        // Covers a list fetched while hidden with autoLoad false, which finishListService stored
        // without populating.
        if (!dataLoaded && !autoLoad && (mCMSList != null && mCMSList.size() > 0)) {
            populateCMSList();
            return;
        }
        // Each later time the fragment becomes visible, analytics are re-sent; huecos start if
        // still pending, or else are resumed and reloaded.
        if (dataLoaded) {
            Utils.logd(TAG, "fragmentIsVisibleToUser: fragmento pasa a visible, se reenvia analitica y publi - Portadilla: " + getIdMenu());
            analiticaTracked = false;
            checkAnalitica();
            if (mStartLoadHuecosPending) {
                checkHuecos();
            } else {
                if (mAdapter != null) {
                    mAdapter.resumeHuecos();
                }
                reloadAds();
            }
        }
    }

    /**
     * Guarded on visibility so huecos never start for a hidden page.
     */
    private void checkHuecos() {
        if (getUserVisibleHint()) {
            startLoadHuecos();
        }
    }

    /**
     * Setting mListHuecos to null makes loadHuecosList call getHuecosList again when updateCMSList
     * rebuilds the adapter through updateList.
     */
    protected void reloadAds() {
        if (reloadAdsWhenVisibilityChanges()) {
            mListHuecos = null;
            updateCMSList(getCMSList());
        }
    }

    protected boolean reloadAdsWhenVisibilityChanges() {
        return true;
    }

    /**
     * analiticaTracked limits this to one sendAnalytics per reset.
     */
    protected void checkAnalitica() {
        if (!analiticaTracked) {
            Utils.logd(TAG, "checkAnalitica: ANALITICA START - Portadilla: " + getIdMenu());
            sendAnalytics();
            analiticaTracked = true;
        }
    }

    /**
     * Base version only logs; subclasses override it to send the real event.
     */
    public void sendAnalytics() {
        Log.e(TAG, "sendAnalytics: Override this method to send analytics");
    }

    /**
     * While entries remain on the stack, a BlankElement goes back at the end so its holder can
     * start the next page; the adapter is then rebuilt with the new list.
     */
    protected void populateNavigationContinuousList(CMSList pCMSList) {
        if (navegacionContinuaMenuItems.size() > 0) {
            pCMSList.add(new BlankElement());
        }
        mCMSList = pCMSList;
        if (mAdapter != null) {
            mAdapter.updateList(pCMSList.getCMSList());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as populateNavigationContinuousList without the trailing BlankElement.
     */
    protected void updateCMSList(CMSList pCMSList) {
        mCMSList = pCMSList;
        if (mAdapter != null) {
            mAdapter.updateList(pCMSList.getCMSList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Utils.logd(TAG, "setUserVisibleHint: visible:" + String.valueOf(isVisibleToUser) + " - itemLoaded:" + String.valueOf(dataLoaded) + " - Portadilla: " + getIdMenu());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Used only in debug logs; empty when the menu item has no JSON URL.
     */
    protected String getIdMenu() {
        return menuItem != null && !TextUtils.isEmpty(menuItem.getUrlJSON()) ? menuItem.getId() : "";
    }

    public CMSList getCMSList() {
        return mCMSList;
    }

    public void setCMSList(CMSList list) {
        mCMSList = list;
    }

    public NavegacionContinuaMenuItem getCurrentContinuousNavigationItem() {
        return mCurrentContinuousNavigationItem;
    }

    public void setCurrentContinuousNavigationItem(NavegacionContinuaMenuItem item) {
        mCurrentContinuousNavigationItem = item;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    /**
     * Prefers the JSON URL over the plain URL; with neither, no request is made and the progress
     * view stays up.
     */
    protected void launchCMSTask() {

        String urlString = "";
        if (menuItem != null) {
            if (!TextUtils.isEmpty(menuItem.getUrlJSON())) {
                urlString = menuItem.getUrlJSON();
            } else {
                urlString = menuItem.getUrl();
            }
        }
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        final String url = urlString;

        ConnectionDataInterface ci = UECoreManager.Companion.getInstance().getConnectionsDataInterface();
        ci.getStringRequest(url, true, new ConnectionsInterface() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    UECMSParser.TypeService typeService = UECMSParser.TypeService.JSON;
                    // The parser type follows the URL: a ".xml" ending selects XML, anything else
                    // JSON.
                    if (url.endsWith(".xml")) {
                        typeService = UECMSParser.TypeService.XML;
                    }
                    // An empty response is ignored, so neither the list nor the error view
                    // changes.
                    UECMSListFragment.this.finishListService(backgroundListService(response, typeService));
                }
            }

            @Override
            public void onError(String error) {
                // A failed request only shows the error view; the current list and adapter stay as
                // they were.
                showErrorView();

            }
        });
    }

    /**
     * Called when the trailing blank holder signals; a second call before a page succeeds does
     * nothing.
     */
    protected void launchCMSContinuousNavigation() {
        if (!mIsNavContinuaStarted) {
            mIsNavContinuaStarted = true;
            // The trailing BlankElement is removed so it does not stay in the middle once new
            // items are added; populateNavigationContinuousList adds it again at the new end.
            if (getCMSList().size() > 0 && getCMSList().get(getCMSList().size() - 1) instanceof BlankElement) {
                getCMSList().remove(getCMSList().size() - 1);
            }
            mCurrentContinuousNavigationItem = null;
            loadNextContinuousNavigation();
        }
    }

    /**
     * Each call pops one entry, so a failed or empty page is dropped and the next entry is tried
     * at once; with an empty stack or no connection interface nothing happens.
     */
    public void loadNextContinuousNavigation() {

        if (navegacionContinuaMenuItems.size() > 0) {
            mCurrentContinuousNavigationItem = navegacionContinuaMenuItems.pop();


            ConnectionDataInterface ci = UECoreManager.Companion.getInstance().getConnectionsDataInterface();
            if (ci != null)
                ci.getStringRequest(mCurrentContinuousNavigationItem.getUrl(), true, new ConnectionsInterface() {
                    @Override
                    public void onSuccess(String response) {

                        if (mCurrentContinuousNavigationItem != null) {
                            UECMSParser.TypeService typeService = UECMSParser.TypeService.JSON;
                            if (!TextUtils.isEmpty(mCurrentContinuousNavigationItem.getUrl()) && mCurrentContinuousNavigationItem.getUrl().endsWith(".xml")) {
                                typeService = UECMSParser.TypeService.XML;
                            }
                            // The current list and the entry's element limit go to the parser
                            // together with the response.
                            CMSList parsedList = UECMSListFragment.this.parseList(response, typeService, getRulesJson(false), getRulesJson(true), mCurrentContinuousNavigationItem.getNumElementos(), getCMSList());

                            if (parsedList == null || parsedList.isEmpty()) {
                                UECMSListFragment.this.loadNextContinuousNavigation();

                            } else {
                                // Only a non-empty page ends the chain and allows the next
                                // launchCMSContinuousNavigation.
                                mIsNavContinuaStarted = false;
                                if (UECMSListFragment.this.isAdded() && parsedList != null) {
                                    UECMSListFragment.this.populateNavigationContinuousList(parsedList);
                                    if (refreshContainer != null) {
                                        // The spinner is turned off 500 ms after the new items are
                                        // set.
                                        refreshContainer.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshContainer.setRefreshing(false);
                                            }
                                        }, 500);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        loadNextContinuousNavigation();
                    }
                });
        }

    }

    /**
     * The JSON parser gets the UEMaster flags for the context, while the XML parser always gets
     * false for both; the second argument passed to parseList is the negation of
     * isRedireccionAllowed. Returns null for a type matching neither case.
     */
    protected CMSList parseItem(String response, UECMSParser.TypeService typeService, String rulesJsonFirstItem, String rulesJsonItems) {
        CMSList parsedList = null;
        switch (typeService) {
            case JSON:
                parsedList = UECMSParser.getInstance(UECMSParser.TypeService.JSON, UEMaster.isUseAtomos(getContext()), UEMaster.isUseAtomosAds(getContext())).parseList(response, !isRedireccionAllowed(), rulesJsonFirstItem, rulesJsonItems);
                break;
            case XML:
                UECMSParser parser = UECMSParser.getInstance(UECMSParser.TypeService.XML, false, false);
                parsedList = parser.parseList(response, !isRedireccionAllowed(), rulesJsonFirstItem, rulesJsonItems);
                break;
        }
        return parsedList;
    }

    /**
     * Same parser choice as parseItem, with an element limit and the current list also passed to
     * the parser.
     */
    protected CMSList parseList(String response, UECMSParser.TypeService typeService, String rulesJsonFirstItem, String rulesJsonItems, int elementsLimit, CMSList currentCMSList) {
        CMSList parsedList = null;
        switch (typeService) {
            case JSON:
                parsedList = UECMSParser.getInstance(UECMSParser.TypeService.JSON, UEMaster.isUseAtomos(getContext()), UEMaster.isUseAtomosAds(getContext())).parseList(response, !isRedireccionAllowed(), elementsLimit, rulesJsonFirstItem, rulesJsonItems, currentCMSList);
                break;
            case XML:
                UECMSParser parser = UECMSParser.getInstance(UECMSParser.TypeService.XML, false, false);
                parsedList = parser.parseList(response, !isRedireccionAllowed(), elementsLimit, rulesJsonFirstItem, rulesJsonItems, currentCMSList);
                break;
        }
        return parsedList;
    }

    /**
     * getRulesJson(false) is passed as the first-item rules and getRulesJson(true) as the rules
     * for the other items; the base version returns null for both.
     */
    protected String getRulesJson(boolean itemSeparator) {
        return null;
    }

    public boolean isTheSameItem(MenuItem item) {
        return item != null && menuItem != null && item.equals(menuItem);
    }

    /**
     * Also assigns the field as a side effect, and returns null when the menu item has no entries,
     * so callers store null then.
     */
    private Stack<NavegacionContinuaMenuItem> fillNavegacionContinuaQueue(MenuItem menuItem) {
        if (menuItem != null && menuItem.getNavegacionContinuaMenuItem() != null && menuItem.getNavegacionContinuaMenuItem().length != 0) {
            navegacionContinuaMenuItems = new Stack<>();
            // Pushed from last to first so pop returns index 0 first: for [A, B, C] the pushes are
            // C, B, A and the first pop gives A.
            for (int i = menuItem.getNavegacionContinuaMenuItem().length - 1; i >= 0; i--) {
                navegacionContinuaMenuItems.push(menuItem.getNavegacionContinuaMenuItem()[i]);
            }
            return navegacionContinuaMenuItems;
        }
        return null;
    }

    private CMSList backgroundListService(String response, UECMSParser.TypeService typeService) {
        // Rebuilding the stack here means a refresh restarts continuous navigation from its first
        // entry.
        navegacionContinuaMenuItems = fillNavegacionContinuaQueue(menuItem);
        return parseItem(response, typeService, getRulesJson(false), getRulesJson(true));

    }

    protected void parsePreloadedJSONData(String response) {
        mCMSList = parseItem(response, UECMSParser.TypeService.JSON, getRulesJson(false), getRulesJson(true));
    }

    private void finishListService(CMSList parsedList) {

        // Nothing is stored once the fragment is no longer added or parsing failed; the running
        // flag is still cleared below.
        if (UECMSListFragment.this.isAdded() && parsedList != null) {
            // The trailing BlankElement marks where the blank holder starts continuous navigation.
            if (menuItem.getNavegacionContinuaMenuItem() != null && menuItem.getNavegacionContinuaMenuItem().length > 0) {
                parsedList.add(new BlankElement());
            }
            mCMSList = parsedList;

            mStartLoadHuecosPending = true;
            analiticaTracked = false;

            // With autoLoad false and the page hidden, the list is only stored;
            // fragmentIsVisibleToUser populates it later.
            if (autoLoad || getUserVisibleHint()) {
                populateCMSList();
            }

            if (refreshContainer != null)
                refreshContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshContainer.setRefreshing(false);
                    }
                }, 500);
        }


        mIsAsynctaskRunning = false;
    }

    protected void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        Utils.changeVisibility(getContext(), errorView, progressView);

    }

    /**
     * Hides the list and stops the spinner while the progress view comes up.
     */
    protected void showProgressView() {
        refreshContainer.setRefreshing(false);
        mCMSItemRecyclerView.setVisibility(View.GONE);
        Utils.changeVisibility(getContext(), progressView, errorView);
    }

    /**
     * Shows the list and hides the progress view; Utils.changeVisibility receives the refresh
     * container first.
     */
    protected void showContentView() {
        mCMSItemRecyclerView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        Utils.changeVisibility(getContext(), refreshContainer, errorView, progressView);
    }

    protected UECMSListFragment<HUECO>.CMSListArrayAdapter getArrayAdapter(Context context, String sectionId, List<CMSItem> items, List<HUECO> huecos, List<CustomView> customViews, Integer... huecosPositions) {
        // The constructor takes custom views before huecos, and it passes them to the superclass
        // in the opposite order.
        return new CMSListArrayAdapter(context, sectionId, items, customViews, huecos, CMSItem.class, getHuecosClass(), CustomView.class, huecosPositions);
    }

    /**
     * getHuecosList is asked only while the cache is null, so subclasses can return a fresh list
     * each time.
     */
    protected List<HUECO> loadHuecosList() {
        if (mListHuecos == null) {
            mListHuecos = getHuecosList();
        }

        return mListHuecos;
    }

    protected List<HUECO> getHuecosList() {
        //Override to provide the list of huecos
        return null;
    }

    protected Integer[] getHuecosPositions() {
        //Override to provide the positions of the huecos
        return null;
    }

    /**
     * Cached after the first call, even when empty. menuItem must be non-null on that call.
     */
    protected List<CustomView> getCustomViews() {
        if (mCustomViews != null) {
            return mCustomViews;
        }
        mCustomViews = new ArrayList<>();
        // Insertion order is section links, flex, html and premium widgets, blogs widget, stories
        // widget, then the most-read blocks; fillListWithCustomViews inserts in this order.
        if (menuItem.getSectionLinks() != null && !menuItem.getSectionLinks().isEmpty()) {
            mCustomViews.addAll(menuItem.getSectionLinks());
        }
        if (menuItem.getFlexWidgets() != null && !menuItem.getFlexWidgets().isEmpty()) {
            mCustomViews.addAll(menuItem.getFlexWidgets());
        }
        if (menuItem.getHtmlWidgets() != null && !menuItem.getHtmlWidgets().isEmpty()) {
            mCustomViews.addAll(menuItem.getHtmlWidgets());
        }
        if (menuItem.getModuloPremiumWidgets() != null && !menuItem.getModuloPremiumWidgets().isEmpty()) {
            mCustomViews.addAll(menuItem.getModuloPremiumWidgets());
        }
        if (menuItem.getBlogsWidget() != null) {
            mCustomViews.add(menuItem.getBlogsWidget());
        }
        if (menuItem.getStoriesWidget() != null) {
            mCustomViews.add(menuItem.getStoriesWidget());
        }
        if (menuItem.getBloqueMasLeidos() != null && !menuItem.getBloqueMasLeidos().isEmpty()) {
            mCustomViews.addAll(menuItem.getBloqueMasLeidos());
        }


        return mCustomViews;
    }

    protected boolean hasToPreload(HUECO hueco) {
        return false;
    }

    protected Class<HUECO> getHuecosClass() {
        //Override to provide the class of the huecos
        return null;
    }

    /**
     * An inner class, so it reads the fragment's list and hooks directly; most methods delegate to
     * the fragment.
     */
    public class CMSListArrayAdapter extends SectionablePublicidadWithCustomViewsAdapter<CMSItem, HUECO, CustomView> {

        public String idSection;

        public CMSListArrayAdapter(Context context, String sectionId, List<CMSItem> itemsList, List<CustomView> customViews, List<HUECO> huecosList, Class<CMSItem> itemClass, Class<HUECO> huecosClass, Class<CustomView> customViewClass, Integer... huecosPositions) {
            super(context, itemsList, huecosList, customViews, itemClass, huecosClass, customViewClass, huecosPositions);
            idSection = sectionId;
        }

        /**
         * Views are inserted one by one, each into the list already grown by the earlier ones; a
         * position not below the current size is skipped. With five items and views at 2 and 10,
         * the first goes in at 2 (size 6) and the second is skipped.
         */
        @Override
        public List<Object> fillListWithCustomViews(List<Object> originalList, List<CustomView> customViews) {
            if (customViews != null) {
                for (CustomView customView : customViews) {
                    if (originalList.size() > customView.getPosition()) {
                        originalList.add(customView.getPosition(), customView);
                    }
                }
            }
            return originalList;
        }

        /**
         * When the list has an author, any non-null object counts as the same section, so
         * everything falls under the author header.
         */
        @Override
        public boolean isTheSameSectionCustomView(Object object1, Object object2) {
            if (UECMSListFragment.this.getCMSList().getAuthor() != null) {
                return object1 != null;
            }
            return UECMSListFragment.this.isTheSameSection(object1, object2);
        }

        @Override
        public boolean isTheSameSection(CMSItem item1, CMSItem item2) {
            if (UECMSListFragment.this.getCMSList().getAuthor() != null) {
                return item1 != null;
            }
            return UECMSListFragment.this.isTheSameSection(item1, item2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            return UECMSListFragment.this.onCreateViewHolderItem(parent, viewType);
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder parent, int adapterPosition, CMSItem value) {
            UECMSListFragment.this.onBindViewHolderItem(parent, adapterPosition, value);
        }

        /**
         * A list with an author gets the author header holder; otherwise the subclass hook, which
         * returns null by default.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            if (UECMSListFragment.this.mCMSList.getAuthor() != null) {
                return AuthorHeaderViewHolder.onCreateViewHolderSection(parent);
            } else {
                return UECMSListFragment.this.onCreateViewHolderSection(parent);
            }
        }

        /**
         * The author header is bound first, and the subclass section hook still runs afterwards.
         */
        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder parent, int adapterPosition, CMSItem value) {
            if (parent instanceof AuthorHeaderViewHolder) {
                ((AuthorHeaderViewHolder) parent).onBindViewHolderSection(UECMSListFragment.this.mCMSList.getAuthor());
            }
            UECMSListFragment.this.onBindViewHolderSection(parent, adapterPosition, value, UECMSListFragment.this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderCustomView(ViewGroup parent) {
            return UECMSListFragment.this.onCreateViewHolderCustomView(parent);
        }

        @Override
        public void onBindViewHolderCustomView(RecyclerView.ViewHolder parent, int adapterPosition, CustomView value) {
            // The cast holds because onCreateViewHolderCustomView returns a CustomViewViewHolder.
            UECMSListFragment.this.onBindViewHolderCustomView((CustomViewViewHolder) parent, value, UECMSListFragment.this);
        }

        @Override
        public boolean hasToPreload(HUECO hueco) {
            return UECMSListFragment.this.hasToPreload(hueco);
        }

        @Override
        public View getHuecoView(int position, HUECO huecos, ViewGroup parent) {
            return UECMSListFragment.this.getHuecoView(position, huecos, parent);
        }

        @Override
        public void reloadHueco(ViewGroup parent, HUECO hueco) {
            UECMSListFragment.this.reloadHueco(parent, hueco);
        }


        @Override
        public boolean isHuecoLoaded(View interstitialMopubView, HUECO hueco) {
            return UECMSListFragment.this.isHuecoLoaded(interstitialMopubView, hueco);
        }

        @Override
        public boolean hasToRefresh(HUECO interstitialAdMob) {
            return UECMSListFragment.this.hasToRefreshHueco(interstitialAdMob);
        }

        @Override
        public void pauseHueco(View view) {
            UECMSListFragment.this.pauseHueco(view);
        }

        @Override
        public void resumeHueco(View view) {
            UECMSListFragment.this.resumeHueco(view);
        }


        @Override
        public int getItemViewTypeCustomization(int position) {
            // Positions holding something other than a CMSItem get -1.
            if (getItem(position) instanceof CMSItem) {
                return UECMSListFragment.this.getItemViewTypeCustomization((CMSItem) getItem(position), position);
            }
            return -1;
        }

        @Override
        public int getViewTypeCount() {
            return UECMSListFragment.this.getViewTypeCount();
        }


        @Override
        public void startLoadHueco(View interstitialMopubView, HUECO hueco) {
            UECMSListFragment.this.startLoadHueco(interstitialMopubView, hueco);
        }

        @Override
        public void startLoadHuecos() {
            super.startLoadHuecos();
        }

        /**
         * getHeaders returns null by default, giving a count of 0.
         */
        @Override
        public int getHeaderCount() {
            List<View> headers = UECMSListFragment.this.getHeaders();
            return headers != null ? headers.size() : 0;
        }

        private void updateList(List<CMSItem> list) {
            // Skipped when the fragment has no context, so the adapter keeps its old data; callers
            // still call notifyDataSetChanged.
            if (UECMSListFragment.this.getContext() != null) {
                this.init(UECMSListFragment.this.getContext(), list, UECMSListFragment.this.loadHuecosList(), getCustomViews()
                        , CMSItem.class, UECMSListFragment.this.getHuecosClass(), CustomView.class
                        , UECMSListFragment.this.getHuecosPositionsWithCustomViews());
            }
        }


        @Override
        public void updateHuecosVisibility(RecyclerView recyclerView, int position) {
            super.updateHuecosVisibility(recyclerView, position);
        }

        private List<CustomView> getCustomViews() {
            return UECMSListFragment.this.getCustomViews();
        }

    }

    protected boolean hasToRefreshHueco(HUECO hueco) {
        return false;
    }

    protected Integer[] getHuecosPositionsWithCustomViews() {
        Integer[] huecosPositions = getHuecosPositions();
        List<CustomView> customViews = getCustomViews();
        if (customViews != null && !customViews.isEmpty() && huecosPositions != null) {
            for (int i = 0; i < huecosPositions.length; i++) {
                // Shifts the array from getHuecosPositions in place, by the custom views that come
                // before each position.
                huecosPositions[i] = recalculatePositionWithCustomViews(huecosPositions[i], customViews);
            }
        }

        return huecosPositions;
    }

    /**
     * Every custom view at or before the running position that is not isContarParaDFP pushes it on
     * by one, so views are checked in list order. Start 3 with uncounted views at 1 and 4: 1≤3
     * gives 4, then 4≤4 gives 5. With the same views ordered [4, 1]: 4≤3 fails, 1≤3 gives 4.
     */
    protected int recalculatePositionWithCustomViews(int initialPosition, List<CustomView> customViews) {
        int position = initialPosition;
        for (CustomView customView : customViews) {
            if (customView.getPosition() <= position && !customView.isContarParaDFP()) {
                position++;
            }
        }
        return position;
    }

    /**
     * Album, opinion and blank types get their own holders; any other type, including TYPE_CRONICA
     * and -1, gets a noticia holder.
     */
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ALBUM) {
            holder = onCreateViewHolderAlbumItem(parent, viewType);
        } else if (viewType == TYPE_OPINION) {
            holder = onCreateViewHolderOpinionItem(parent, viewType);
        } else if (viewType == TYPE_BLANK) {
            holder = onCreateViewHolderBlackItem(parent);
        }
        // Also covers a subclass hook that returns null for its type.
        if (holder == null) {
            holder = onCreateViewHolderNoticiaItem(parent, viewType);
        }
        return holder;
    }

    protected void onBindViewHolderItem(RecyclerView.ViewHolder parent, int adapterPosition, CMSItem value) {

        // The first matching check wins, in the order opinion, noticia, album, blank; a holder of
        // none of these types stays unbound.
        boolean handled = false;
        if (parent instanceof OpinionViewHolder) {
            onBindViewHolderOpinionItem((OpinionViewHolder) parent, adapterPosition, value, this);
            handled = true;
        }
        if (parent instanceof NoticiaViewHolder && !handled) {
            onBindViewHolderNoticiaItem((NoticiaViewHolder) parent, adapterPosition, value, this);
            handled = true;
        }
        if (parent instanceof AlbumViewHolder && !handled) {
            onBindViewHolderAlbumItem((AlbumViewHolder) parent, adapterPosition, value, this);
            handled = true;
        }
        if (parent instanceof BlankViewHolder && !handled) {
            onBindViewHolderBlankItem((BlankViewHolder) parent, adapterPosition, value, this);
            handled = true;
        }

    }


    protected int getViewTypeCount() {
        return 6;
    }

    /**
     * Opinion and crónica are told apart by the NoticiaItem type string; a null item gets
     * TYPE_NOTICIA.
     */
    protected int getItemViewTypeCustomization(CMSItem item, int position) {
        if (item != null) {
            if (item instanceof NoticiaItem && item.getType().equals("opinion")) {
                return TYPE_OPINION;
            } else if (item instanceof NoticiaItem && item.getType().equals("cronica")) {
                return TYPE_CRONICA;
            } else if (item instanceof AlbumItem) {
                return TYPE_ALBUM;
            } else if (item instanceof BlankElement) {
                return TYPE_BLANK;
            } else {
                return TYPE_NOTICIA;
            }
        }
        return TYPE_NOTICIA;
    }

    protected boolean isTheSameSection(Object object1, Object object2) {
        return true;
    }

    protected ArrayList<View> getHeaders() {
        return null;
    }

    protected ArrayList<View> getFooters() {
        return null;
    }

    protected NoticiaViewHolder onCreateViewHolderNoticiaItem(ViewGroup parent, int viewType) {
        return NoticiaViewHolder.onCreate(parent);
    }

    protected OpinionViewHolder onCreateViewHolderOpinionItem(ViewGroup parent, int viewType) {
        return OpinionViewHolder.onCreate(parent);
    }

    protected AlbumViewHolder onCreateViewHolderAlbumItem(ViewGroup parent, int viewType) {
        return AlbumViewHolder.onCreate(parent);
    }

    protected BlankViewHolder onCreateViewHolderBlackItem(ViewGroup parent) {
        return BlankViewHolder.onCreate(parent);
    }

    protected void onBindViewHolderNoticiaItem(NoticiaViewHolder parent, int position, CMSItem value, UECMSListInteractionListener listener) {
        parent.onBind(position, value, outlineProvider, listener);
    }

    protected void onBindViewHolderOpinionItem(OpinionViewHolder parent, int position, CMSItem value, UECMSListInteractionListener listener) {
        parent.onBind(position, value, outlineProvider, listener);
    }

    protected void onBindViewHolderAlbumItem(AlbumViewHolder parent, int position, CMSItem value, UECMSListInteractionListener listener) {
        parent.onBind(position, value, outlineProvider, listener);
    }

    /**
     * Bound with this fragment as its listener, so the holder's callback reaches
     * onContinuousNavigationRefresh and launchCMSContinuousNavigation.
     */
    protected void onBindViewHolderBlankItem(BlankViewHolder parent, int position, CMSItem value, UECMSListContinuousNavigatioRefreshListener uecmsListContinuousNavigatioRefreshListener) {
        parent.onBind(uecmsListContinuousNavigatioRefreshListener);
    }

    protected void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, CMSItem item, UECMSListInteractionListener listener) {

    }

    protected RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
        return null;
    }

    /**
     * Every custom view holder gets the premium flag read from the arguments.
     */
    protected CustomViewViewHolder onCreateViewHolderCustomView(ViewGroup parent) {
        CustomViewViewHolder cvvh = CustomViewViewHolder.onCreate(parent);
        cvvh.setIsPremium(isPremium);
        return cvvh;
    }

    /**
     * Gets both this fragment and the host listener; mListener is null after onDetach.
     */
    protected void onBindViewHolderCustomView(CustomViewViewHolder parent, CustomView value, UECMSListInteractionListener listener) {
        parent.onBind(value, outlineProvider, listener, mListener);
    }

    /**
     * Empty in the base class; subclasses handle widget clicks and build stories views.
     */
    @Override
    public void onFlexWidgetItemClick(String itemId) {

    }

    @Override
    public void onBlogWidgetItemClick(BlogItem blogItem) {

    }

    @Override
    public void onPremiumWidgetItemClick(View view) {

    }


    @Override
    public View onCreateViewStoriesWidget(StoriesWidget storiesWidget) {
        return null;
    }


    public void startLoadHuecos() {

        // With no huecos list or no adapter the request stays pending; when getHuecosList returns
        // null, the flag stays true and nothing loads.
        if (mListHuecos == null || mAdapter == null) {
            Utils.logd(TAG, "startLoadHuecos: No se han cargado - Portadilla: " + getIdMenu());
            mStartLoadHuecosPending = true;
        } else if (mStartLoadHuecosPending) {
            Utils.logd(TAG, "startLoadHuecos: CARGA HUECOS - Portadilla: " + getIdMenu());
            mAdapter.startLoadHuecos();
            mStartLoadHuecosPending = false;
        }
    }

    /**
     * No-op hooks that subclasses fill in for their HUECO type.
     */
    protected void startLoadHueco(View interstitialMopubView, HUECO hueco) {

    }

    protected boolean isHuecoLoaded(View view, HUECO hueco) {
        return false;
    }

    protected void pauseHueco(View view) {
    }

    protected void resumeHueco(View view) {
    }

    protected void reloadHueco(ViewGroup parent, HUECO hueco) {
    }

    protected View getHuecoView(int pos, HUECO hueco, ViewGroup parent) {
        return null;
    }


    /**
     * Defaults: links open in a custom tab, URLs are left unchanged, redirections are not allowed,
     * and every item counts as supported.
     */
    protected boolean checkOpenInWebExternaly(String linkUrl) {
        return false;
    }

    protected void openExternaly(String linkUrl) {
    }

    protected void onSectionLinkSelected(SectionLink sectionLink) {
    }

    protected String addCustomParamsToURL(String linkUrl) {
        return linkUrl;
    }

    protected boolean isRedireccionAllowed() {
        return false;
    }

    protected boolean isCMSItemSoportado(CMSItem item) {
        return true;
    }

    protected void sendMessage(Exception e) {
    }


}
