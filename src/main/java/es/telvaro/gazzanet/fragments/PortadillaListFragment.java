/*
 * Shows one menu section's news as a recycler list. Before handing the parsed items to the base
 * list fragment, it adds a header image, a featured item, a paged "show more" split and trailing
 * videos. When the section id is "portada", parseItem also starts asynchronous requests for
 * featured items and videos. Their callbacks splice results into the current list, refresh the
 * adapter and report items to the host activity through OnPortadaDataLoadedListener. Ad slots are
 * looked up through AdHelper by section id and ad model, and slots that would fall past the
 * content are dropped. Unless the sticky flavor is on, the bottom banner moves between an in-list
 * container and a fixed top-left layout as the list scrolls. Pausing records a timestamp, so
 * resuming more than 15 minutes later triggers a full refresh.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.BlankElement;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.ImageItem;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.holders.ImageViewHolder;
import es.telvaro.gazzanet.holders.NoticiaItemViewHolder;
import es.telvaro.gazzanet.holders.SectionPortadillaViewHolder;
import es.telvaro.gazzanet.holders.noticias.ShowMoreViewHolder;
import es.telvaro.gazzanet.listeners.NoticiaItemInteractionListener;
import es.telvaro.gazzanet.parser.GazzanetParse;
import es.telvaro.gazzanet.utils.IStickyManager;
import es.telvaro.gazzanet.utils.StickyManager;
import es.telvaro.gazzanet.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import tv.melsadex.sdk.renderer.InReadAdView;

/**
 * Base list fragment typed on UEAdItem for its ad slots. It also handles three kinds of clicks:
 * the favorite tap (onClick), item interaction such as share, and the show-more button.
 */
public class PortadillaListFragment extends UECMSListFragment<UEAdItem> implements View.OnClickListener, NoticiaItemInteractionListener, ShowMoreViewHolder.OnShowMoreListener {

    /**
     * Page size for the read-more split: populateCMSList shows the first 10 items and keeps the
     * rest in mCMSListHidden, and onShowMoreNews releases them 10 at a time.
     */
    public static final int NEWS_PER_PAGE = 10;
    /**
     * Serves as both id and type of the synthetic ImageItem that populateCMSList puts at the top
     * when the menu item has an icon.
     */
    public static final String IMAGE_TYPE = "IMAGE_TYPE";

    /**
     * Both host callbacks are cast from the context in onAttach and are used without null checks
     * afterwards.
     */
    private OnFavoritosClickListener mOnFavClick;
    private OnPortadaDataLoadedListener mOnPortadaLoaded;

    /**
     * First item of the featured response. It is inserted at index 0, and
     * getItemViewTypeCustomization renders it with the header type only while it sits at position
     * 0 or 1.
     */
    private CMSItem mDestacada;
    /**
     * Stops populateCMSList from inserting mDestacada a second time; parseItem resets it to false
     * for each new response.
     */
    private boolean mDestacadaAdded = false;
    /**
     * Stops populateCMSList from appending the videos twice; it is also reset in parseItem and set
     * by the videos callback once that callback has appended the list.
     */
    private boolean mVideosAdded = false;

    /**
     * Only this section id triggers the featured and video requests, the onItemsLoaded callback
     * and the "altre notizie" tracking.
     */
    private static final String PORTADA_DFP_KEY = "portada";

    /**
     * Videos are always appended at the end of the list. Their count is used to find the show-more
     * insert point and the last content position for ads.
     */
    private CMSList mVideos;

    /**
     * Items beyond the first page that are not shown yet; null once read-more is not in effect or
     * the last batch has been released.
     */
    public CMSList mCMSListHidden;
    private boolean mCameFromRotation = false;
    protected boolean loaded = false;
    /**
     * Kept in opposite visibility to the recycler view; while it is null, visibility is left to
     * the base class.
     */
    protected View mViewError;

    public static final String SECTIONS_SIZE_KEY = "sections_size_key";
    public static final String NAV_CONTINUA_ITEMS_KEY = "nav_continua_items_key";
    /**
     * Fixed layout outside the list, looked up in onCreateView. It holds the bottom banner while
     * the first list item is scrolled off screen, and its height becomes the last item's bottom
     * offset.
     */
    private View mTopleftLayout;
    /**
     * Banner container inside the first bottom ad slot, captured in getHuecoView; it stays null
     * when no such slot exists, which disables the scroll handling.
     */
    private View mTopleftHuecoContainer;
    /**
     * Kept only so onDestroy can clear the children of the in-read ad layout.
     */
    private View mMelsadexView;
    public static final String PORTADA="Portada";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The base class inflates the layout; the fixed top-left layout is looked up in it so the
        // scroll listener and item decoration can use it later.
        View view = super.onCreateView(inflater, viewGroup, savedInstanceState);
        if(view != null) {
            mTopleftLayout = view.findViewById(R.id.layout_topleft);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshContainer belongs to the base class and may be absent from the layout, hence the
        // null check.
        if(refreshContainer != null){
            refreshContainer.setColorSchemeResources(R.color.refresh_container);
        }
        TextView errortxt = (TextView) view.findViewById(R.id.ue_cms_item_error_text);
        if(errortxt != null) {
            // Tapping the error text retries the whole load through onRefresh, which also clears
            // the featured item and videos.
            errortxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both listener interfaces; if either cast fails, a new
        // ClassCastException is thrown that includes the context's description.
        try {
            mOnFavClick = (OnFavoritosClickListener)context;
            mOnPortadaLoaded = (OnPortadaDataLoadedListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFavoritosClickListener");
        }
    }

    protected static final String ARG_CMSLIST = "arg_cms_list";

    /**
     * Same as the two-argument factory with loadAuto set to true.
     */
    public static PortadillaListFragment newInstance(MenuItem menuItem) {
        PortadillaListFragment fragment = new PortadillaListFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg_menu_item", menuItem);
        args.putBoolean("arg_auto_load", true);
        fragment.setArguments(args);
        return fragment;
    }

    public static PortadillaListFragment newInstance(MenuItem menuItem, boolean loadAuto) {
        PortadillaListFragment fragment = new PortadillaListFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg_menu_item", menuItem);
        args.putBoolean("arg_auto_load", loadAuto);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a MenuItem from the given id, name and url. A preloaded list, if given, is stored
     * under ARG_CMSLIST for onCreate to pick up. No auto-load flag is written here.
     */
    public static PortadillaListFragment newInstance(CMSList cmsItems, String sectionid, String sectionUrl, String sectionName, String parentSectionName) {
        PortadillaListFragment fragment = new PortadillaListFragment();
        Bundle args = new Bundle();
        MenuItem menuItem = new MenuItem();
        menuItem.setId(sectionid);
        menuItem.setName(sectionName);
        menuItem.setUrl(sectionUrl);
        args.putParcelable("arg_menu_item", menuItem);
        if(cmsItems != null) {
            args.putParcelable(ARG_CMSLIST, cmsItems);
        }
        fragment.setArguments(args);
        return fragment;
    }

    protected IStickyManager mStickyManager;

    /**
     * Wall-clock millis of the last onPause, or -1 while the fragment is not in the background.
     */
    protected long backgroundTime;

    public static final String SHOW_MORE = "SHOW_MORE";
    /**
     * View type ids shared by all instances, assigned in onCreate as the three values following
     * the base class's own count.
     */
    public static int TYPE_HEADER_NOTICIA;
    public static int TYPE_SHOW_MORE;
    public static int TYPE_IMAGE;

    public static final Integer MINUTES_TO_RELOAD = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These run before super.onCreate so the ids exist before any adapter is built. For
        // example, a base count of 5 gives header 5, show-more 6 and image 7, and getViewTypeCount
        // then returns 8.
        TYPE_HEADER_NOTICIA = super.getViewTypeCount();
        TYPE_SHOW_MORE = TYPE_HEADER_NOTICIA + 1;
        TYPE_IMAGE = TYPE_HEADER_NOTICIA + 2;
        if(getArguments() != null) {
            // Bundle.getParcelable returns null when the key is missing, so instances built from a
            // MenuItem pass null here.
            setCMSList((CMSList)getArguments().getParcelable(ARG_CMSLIST));
        }
        this.backgroundTime = -1;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // 15 minutes is 900000 ms. For example, a pause at t followed by a resume at t plus 16
        // minutes (960000 ms) refreshes, while a resume after 14 minutes does not.
        if(this.backgroundTime > -1 && currentTimeMillis - this.backgroundTime > (long)(PortadillaListFragment.MINUTES_TO_RELOAD * 60 * 1000)) {
            this.onRefresh();
        }
        // Cleared so a second resume without a pause cannot trigger another refresh.
        this.backgroundTime = -1;
        super.onResume();
    }

    /**
     * Rebuilds the continuous-navigation list from the current items, but only once an adapter
     * exists.
     */
    private void reloadPubli() {
        if(mAdapter != null) {
            populateNavigationContinuousList(mCMSList);
        }
    }

    @Override
    public void onPause() {
        this.backgroundTime = Calendar.getInstance().getTimeInMillis();
        super.onPause();
    }

    // Instance state is intentionally not saved
    @Override
    public void onSaveInstanceState(Bundle out) {
    }

    @Override
    protected boolean isCMSItemSoportado(CMSItem cmsItem) {
        return Utils.isCMSItemSoportado(cmsItem);
    }

    @Override
    protected int getItemViewTypeCustomization(CMSItem cmsItem, int pos)   {
        // The show-more marker is checked first; getType() is called on every item, so a null type
        // there would throw.
        if (cmsItem.getType().equals(SHOW_MORE)) {
            return TYPE_SHOW_MORE;
        }
        // The featured item is only a header at position 0 or 1, so a later equal item gets a
        // normal row.
        if (pos < 2 && (mDestacada!= null) && (mDestacada.equals(cmsItem) )) {
            return TYPE_HEADER_NOTICIA;
        }
        if (cmsItem instanceof ImageItem) {
            return  TYPE_IMAGE;
        }
        return super.getItemViewTypeCustomization(cmsItem,pos);
    }

    /**
     * Returning false starts a new section and so a new header row. That happens only between the
     * featured item and the item at index 1, and before the first video; blank elements and
     * anything that is not a news item stay in the same section.
     */
    @Override
    protected boolean isTheSameSection(Object o1, Object o2) {
        if (o2 instanceof BlankElement)
            return true;

        if (!(o2 instanceof NoticiaItem) || !(o1 instanceof NoticiaItem) )
            return true;
        NoticiaItem prev = (NoticiaItem) o1;
        NoticiaItem current = (NoticiaItem) o2;

        if (mDestacada != null && prev.equals(mDestacada) && current != null && current.equals(getCMSList().get(1))) {
            return false;
        }
        if (mVideos != null) {
            if (!mVideos.isEmpty() && o2.equals(mVideos.get(0))) {
                return false;
            }
        }
        return true;

    }

    /**
     * Linear search comparing ids with TextUtils.equals, which tolerates null ids. It returns the
     * first matching index, or -1 when none matches.
     */
    protected int isIdInList(String id, CMSList catList) {
        for (int i = 0; i < catList.size(); i++) {
            if (TextUtils.equals(catList.get(i).getId(), id)) {
                return i;
            }
        }

        return -1;
    }
    @Override
    protected void onCMSItemSelected(int position, View vImg) {
        // The menu item travels as the clicked view's tag into the base handler; any exception
        // thrown by the base handler is printed and swallowed.
        vImg.setTag(menuItem);
        try {
            super.onCMSItemSelected(position, vImg);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
        return SectionPortadillaViewHolder.onCreateViewHolderSection(parent);
    }

    @Override
    protected void onBindViewHolderSection(RecyclerView.ViewHolder holder, int pos, CMSItem cmsItem, UECMSListInteractionListener listener) {
        // The section title defaults to the latest-news string and switches to the video title
        // only when the section starts at the first video.
        if(holder instanceof SectionPortadillaViewHolder) {
            String section = getString(R.string.title_ultime_notizie);
            if (mVideos != null && !mVideos.isEmpty() && cmsItem.equals(mVideos.get(0))) {
                section = getString(R.string.title_video_portadilla);
            }
            ((SectionPortadillaViewHolder)holder).onBindViewHolderSection(section);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        // Dispatches the three custom view types; every other type falls through to the base
        // class.
        if (viewType == TYPE_HEADER_NOTICIA) {
            return onCreateViewHolderNoticiaItem(parent,viewType);
        } else if (viewType == TYPE_SHOW_MORE) {
            return onCreateViewHolderShowMoreItem(parent,viewType);
        }else if(viewType == TYPE_IMAGE) {
            return onCreateViewHolderImageItem(parent,viewType);
        }

        return super.onCreateViewHolderItem(parent,viewType);
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int pos, CMSItem cmsItem) {
        // News holders bind with this fragment as their interaction listener. Image holders bind
        // only when the item really is an ImageItem, and any other holder gets no binding here.
        if(holder instanceof NoticiaItemViewHolder) {
            onBindViewHolderNoticiaItem((NoticiaViewHolder)holder, pos, cmsItem, this);
        }else if (holder instanceof  ImageViewHolder){
            if (cmsItem instanceof ImageItem)
                onBindViewHolderImageItem((ImageViewHolder)holder,(ImageItem)cmsItem);
            return;
        }
    }

    @Override
    protected NoticiaViewHolder onCreateViewHolderNoticiaItem(ViewGroup parent, int viewType) {
        return NoticiaItemViewHolder.onCreate(parent,viewType);
    }

    @Override
    protected void onBindViewHolderNoticiaItem(NoticiaViewHolder holder, int pos, CMSItem cmsItem, UECMSListInteractionListener interactionListener) {

        // The third argument is passed as null for every news row.
        holder.onBind(pos,cmsItem,null,interactionListener);
    }

    protected ShowMoreViewHolder onCreateViewHolderShowMoreItem(ViewGroup parent, int viewType) {
        String title = getString(R.string.title_show_more_button);
        // The "video" section gets its own button label; menuItem.getId() is dereferenced without
        // a null check.
        if (menuItem.getId().equals("video")) {
            title =  getString(R.string.title_show_more_video_button);
        }
        return  ShowMoreViewHolder.onCreateViewHolderCell(parent,viewType,title,this);
    }

    protected ImageViewHolder onCreateViewHolderImageItem(ViewGroup parent, int viewType) {

        return  ImageViewHolder.onCreateViewHolderImagenCell(parent,viewType);
    }

    protected void onBindViewHolderImageItem(ImageViewHolder holder, ImageItem cmsItem) {
        holder.onBindViewHolderImagen(cmsItem.getUrlImage());
    }

    /**
     * Created lazily from the current root view on first use and then cached for the fragment's
     * lifetime.
     */
    protected IStickyManager getStickyManager() {
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance(getView());
        }
        return mStickyManager;
    }

    @Override
    protected void openExternaly(String url) {
        super.openExternaly(url);
    }

    @Override
    protected void populateCMSList() {
        // Runs in a fixed order: the icon item goes in at index 0, the read-more split follows,
        // the featured item is then put in at index 0 ahead of the icon, and the videos are
        // appended last. For example, 24 parsed items plus an icon make 25; 15 go to hidden and
        // the visible list becomes 10 plus SHOW_MORE (11), then 12 with the featured item, and
        // then the videos follow.
        if (mCMSList != null && !mCMSList.isEmpty()){
            if(!TextUtils.isEmpty(menuItem.getIcono()) ){
                ImageItem imageItem = new ImageItem();
                imageItem.setId(IMAGE_TYPE);
                imageItem.setType(IMAGE_TYPE);
                imageItem.setUrlImage(menuItem.getIcono());
                mCMSList.getCMSList().add(0,imageItem);
            }
            // isReadMore is false once a SHOW_MORE marker exists, so repopulating an already split
            // list does not split it again.
            if (isReadMore()) {
                mCMSListHidden=new CMSList();
                ArrayList<CMSItem> temp =new ArrayList<CMSItem>();
                // With 10 or fewer items, hidden receives a copy of everything, and the visible
                // list keeps every item with no marker.
                if(mCMSList.getCMSList().size() > NEWS_PER_PAGE) {
                    temp.addAll(mCMSList.getCMSList().subList(NEWS_PER_PAGE, mCMSList.getCMSList().size()));
                }else{
                    temp.addAll(mCMSList.getCMSList());
                }
                mCMSListHidden.setCMSList(temp);
                ArrayList<CMSItem> todaslasnoticias =new ArrayList<CMSItem>();
                if(mCMSList.getCMSList().size() > NEWS_PER_PAGE) {
                    todaslasnoticias.addAll(mCMSList.getCMSList().subList(0, NEWS_PER_PAGE));
                    NoticiaItem more=new NoticiaItem();
                    more.setId(SHOW_MORE);
                    more.setType(SHOW_MORE);
                    todaslasnoticias.add(more);
                }else{
                    todaslasnoticias.addAll(mCMSList.getCMSList());
                }
                mCMSList.setCMSList(todaslasnoticias);
            }

            if(!mDestacadaAdded && mDestacada != null){
                // Any item sharing the featured item's id is removed first so the featured item
                // does not appear twice.
                checkDestacadaExistsInList();
                mCMSList.add(0,mDestacada);
                mDestacadaAdded = true;
            }

            if (!mVideosAdded) {
                if(mVideos != null && !mVideos.isEmpty()) {
                    mCMSList.getCMSList().addAll(mVideos.getCMSList());
                    // The host hears about the videos only on the first append; later passes skip
                    // this block because of mVideosAdded.
                    mOnPortadaLoaded.onVideosLoaded(mVideos.getCMSList());
                    mVideosAdded = true;
                }
            }

            // Shows the list and hides the error view when there is content, and does the reverse
            // when the list is null or empty.
            if (mViewError != null) {
                mViewError.setVisibility(View.GONE);
                mCMSItemRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mViewError != null) {
                mViewError.setVisibility(View.VISIBLE);
                mCMSItemRecyclerView.setVisibility(View.GONE);
            }
        }
        // The base class renders whatever list results from the steps above.
        super.populateCMSList();
    }

    @Override
    protected void showErrorView() {
        // The error view and the list are kept mutually exclusive, as in showContentView below.
        super.showErrorView();
        if (mViewError!= null){
            mViewError.setVisibility(View.VISIBLE);
        }
        if (mCMSItemRecyclerView != null){
            mCMSItemRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showContentView() {
        super.showContentView();
        if (mViewError!= null){
            mViewError.setVisibility(View.GONE);
        }
        if (mCMSItemRecyclerView != null){
            mCMSItemRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void configureAdapter(){
        super.configureAdapter();
        // The fixed bottom banner handling is set up only when the sticky flavor is off.
        if (!getStickyManager().isStickyFlavorEnabled()) {
            initScrollWithAdFixed();
        }
    }

    private void initScrollWithAdFixed() {
        if (mCMSItemRecyclerView != null) {
            mCMSItemRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Only the last adapter position gets a bottom offset, equal to the fixed
                    // layout's measured height, so that row can scroll clear of the layout. For
                    // example, with 30 items, position 29 gets the offset.
                    int totalItemCount = state.getItemCount();
                    final int childPosition = parent.getChildAdapterPosition(view);
                    if (childPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // add margin bottom to the last item
                    if (totalItemCount > 0 && childPosition == --totalItemCount) {
                        outRect.set(
                                view.getPaddingLeft(),
                                view.getPaddingTop(),
                                view.getPaddingRight(),
                                mTopleftLayout == null ? view.getPaddingBottom() : mTopleftLayout.getMeasuredHeight());
                    }
                }
            });
            mCMSItemRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // With no in-list banner container there is nothing to move, so every scroll
                    // returns early.
                    if (mTopleftHuecoContainer == null) {
                        return;
                    }

                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mCMSItemRecyclerView.getLayoutManager();
                    final int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                    // At the top of the list the banner moves from the fixed layout into the
                    // in-list container and the fixed layout is hidden. Further down, it moves
                    // back to the fixed layout, which is shown again. In ad simulation mode the
                    // text view moves in place of the banner view.
                    if (firstVisible == 0) {
                        View viewChild = mTopleftLayout.findViewById(R.id.bannerview);
                        if (Utils.isAdsSimulation()) {
                            viewChild = mTopleftLayout.findViewById(R.id.textView);
                        }
                        if (viewChild != null) {
                            if (mTopleftLayout instanceof ViewGroup) {
                                ((ViewGroup) mTopleftLayout).removeView(viewChild);
                            }
                            if (mTopleftHuecoContainer instanceof ViewGroup) {
                                ((ViewGroup) mTopleftLayout).removeAllViews();
                                ((ViewGroup) mTopleftHuecoContainer).addView(viewChild);
                            }
                            mTopleftLayout.setVisibility(View.GONE);
                        }
                    } else {
                        View viewChild = mTopleftHuecoContainer.findViewById(R.id.bannerview);
                        if(Utils.isAdsSimulation()) {
                            viewChild = mTopleftHuecoContainer.findViewById(R.id.textView);
                        }
                        if (viewChild != null) {
                            if (mTopleftHuecoContainer instanceof ViewGroup) {
                                // The container keeps the banner's height as its minimum before
                                // the banner leaves, so the list row does not collapse.
                                mTopleftHuecoContainer.setMinimumHeight(viewChild.getMeasuredHeight());
                                ((ViewGroup) mTopleftHuecoContainer).removeView(viewChild);
                            }
                            if (mTopleftLayout instanceof ViewGroup) {
                                ((ViewGroup) mTopleftLayout).removeAllViews();
                                ((ViewGroup) mTopleftLayout).addView(viewChild);
                                mTopleftLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        View contentView = mTopleftLayout.findViewById(R.id.bannerview);
                        if (Utils.isAdsSimulation()) {
                            contentView = mTopleftLayout.findViewById(R.id.textView);
                        }

                        if (mTopleftHuecoContainer instanceof ViewGroup && contentView != null) {
                            // Reserves the banner height plus 40 px in the in-list container. For
                            // example, a banner measured at 250 px gives a minimum of 290.
                            int heigthMargin = contentView.getMeasuredHeight() + 40;
                            mTopleftHuecoContainer.setMinimumHeight(heigthMargin);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Clearing these makes the next parseItem fetch the featured item and videos again instead
        // of reusing the old ones.
        mDestacada = null;
        mVideos = null;
        super.onRefresh();
    }

    @Override
    public void refreshDataChildren(Bundle args) {
        this.onRefresh();
    }

    /**
     * Returns false when the menu item has no id or the list already holds a SHOW_MORE marker;
     * otherwise it returns true.
     */
    private boolean isReadMore() {
        if (menuItem.getId() != null) {
            for (CMSItem cmsItem : mCMSList.getCMSList()) {
                if (cmsItem.getType().equals(SHOW_MORE)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Keeps the index of the last item whose id matches and removes only that one. For example,
     * ids a, b, a with featured id a remove index 2.
     */
    private void checkDestacadaExistsInList() {
        int index = -1;
        int cont = 0;
        for (CMSItem cmsItem : mCMSList.getCMSList()) {
            if (cmsItem.getId().equals(mDestacada.getId())) {
                index = cont;
            }
            cont++;
        }
        if (index!=-1) {
            mCMSList.getCMSList().remove(index);
        }
    }

    @Override
    protected void populateNavigationContinuousList(CMSList cmsList) {
        // A fresh stack is created before the base class rebuilds the navigation items, so entries
        // from an earlier pass are dropped.
        navegacionContinuaMenuItems = new Stack<>();
        super.populateNavigationContinuousList(cmsList);
    }

    @Override
    protected  int getViewTypeCount() {
        // Adds three types to the base count: header, show-more and image.
        return super.getViewTypeCount() + 3;
    }

    @Override
    public void sendAnalytics() {
        // Tracks the page state only when the tracker is the app's own subclass and the fragment
        // is attached to a context.
        UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
        if (tracker instanceof GazzanetOmnitureTracker && getContext() != null && isAdded()) {
            ((GazzanetOmnitureTracker) tracker).trackState(getContext(), menuItem.getIdAnalitica());
        }
    }

    @Override
    protected  int getProgressBackgroundColor(){
        return  super.getProgressBackgroundColor();
    }

    @Override
    protected  int getColorSchemeResources(){
        return  super.getColorSchemeResources();
    }

    @Override
    protected List<UEAdItem> getHuecosList() {
        String gamId = menuItem.getId();
        String adModel = menuItem.getAdModel();
        // The list of ad slots is cached and reloaded only while it is null or empty; each reload
        // also hands the slots to the sticky manager to set their fixed positions.
        if((mListHuecos == null || mListHuecos.size() == 0)) {
            mListHuecos = AdHelper.getInstance().getAdsListByModel(gamId, adModel,menuItem.getUrlWeb());
            if (getStickyManager() != null) {
                getStickyManager().setFixedPosition(mListHuecos);
            }
        }
        return mListHuecos;
    }

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    /**
     * Takes the slot positions from AdHelper and edits the returned array in place before
     * returning it.
     */
    @Override
    protected Integer[] getHuecosPositions() {
        String idSeccion = menuItem.getId();
        String adModel = menuItem.getAdModel();
        Integer[] adsPositionsArray = AdHelper.getInstance().getAdsPositionsByModel(idSeccion, adModel);

        int adsPositionIterator = 0;
        List<UEAdItem> adsDataList = getHuecosList();

        if (adsPositionsArray != null) {
            int adsPositionsLenght = adsPositionsArray.length;
            // The last content position excludes the trailing videos and one trailing blank
            // element.
            int lastPos = getCMSList().size();
            if(mVideos != null) {
                lastPos -= mVideos.size();
            }
            if(lastPos > 0 && getCMSList().get(lastPos-1) instanceof BlankElement) {
                lastPos --;
            }

            int bottomPosition = -1;
            // A slot is dropped (set to -1) when its position lies past the content plus the slots
            // already accepted, because each accepted slot pushes later items down one. When the
            // first entry is -1 and the first ad is "banner", that entry is placed right after the
            // content instead. For example, a list of 20 with 4 videos gives lastPos 16; positions
            // -1, 3, 8, 30 then become 18, 3, 8, -1.
            for (int i = 0; i < adsPositionsLenght; i++) {
                if (adsPositionsArray[i] != -1) {
                    if (adsPositionsArray[i] > lastPos + adsPositionIterator) {
                        adsPositionsArray[i] = -1;
                    } else {
                        adsPositionIterator++;
                    }
                } else if (i == 0 && adsDataList != null && TextUtils.equals(adsDataList.get(i).getId(), "banner")) {
                    bottomPosition = i;
                }
            }
            if (bottomPosition != -1) {
                adsPositionsArray[bottomPosition] = lastPos + adsPositionIterator;
            }
        }
        return adsPositionsArray;
    }

    @Override
    public void pauseHueco(View viewHueco) {
        if(viewHueco == null) {
            return;
        }
        // For the in-read container only the tag is read and logged; for every other slot the
        // banner view found inside it is paused.
        if(viewHueco.getId() == R.id.ue_melsadex_container) {
            InReadAdView melsadex = (InReadAdView)viewHueco.getTag();
            if(melsadex == null) {
               return;
            }
            Log.d("UECMSListFragment","PauseHueco - Melsadex id:" + melsadex.getId());
        } else {
            UEBannerView bannerView = (UEBannerView)viewHueco.findViewById(R.id.bannerview);
            if(bannerView != null) {
                bannerView.pause();
            }
        }
    }

    @Override
    public void resumeHueco(View viewHueco) {
        if(viewHueco == null) {
            return;
        }
        // Mirrors pauseHueco: the in-read container is only logged, and other slots resume their
        // banner view.
        if(viewHueco.getId() == R.id.ue_melsadex_container) {
            InReadAdView melsadex = (InReadAdView)viewHueco.getTag();
            if(melsadex == null) {
               return;
            }
            Log.d("UECMSListFragment","Resuma Hueco - Melsadex id:" + melsadex.getId());
        } else {
            UEBannerView bannerView = (UEBannerView)viewHueco.findViewById(R.id.bannerview);
            if(bannerView != null) {
                bannerView.resume();
            }
        }
    }

    @Override
    protected boolean hasToPreload(UEAdItem uea) {
        // A null ad item is never preloaded.
        return (uea != null && uea.isPreload());
    }

    @Override
    protected boolean reloadAdsWhenVisibilityChanges() {
        // Always true, so reloadAds and startLoadHuecos request the sticky ad even when it has
        // already loaded.
        return true;
    }

    @Override
    protected View getHuecoView(int index, UEAdItem uea, ViewGroup parent) {
        Log.d("PortadillaList","getDefaultHuecoView: " + uea.getAdUnitId());

        // The default slot layout is inflated first; for the "roba_melsadex" id it is set aside
        // and a separate in-read layout is returned instead.
        View view = mAdapter.getInflater().inflate(R.layout.dfp_roba_list_item, parent, false);

        if(TextUtils.equals("roba_melsadex", uea.getId())) {
            mMelsadexView = (FrameLayout) View.inflate(getContext(), R.layout.melsadex_layout_list_item, null);
            return mMelsadexView;
        }

        // Only a non-sticky first slot with fixed position "bottom" stays visible, and its banner
        // container becomes the in-list home of the bottom banner; every other slot starts hidden.
        if (!getStickyManager().isAdUnitSticky(uea) && index == 0 && TextUtils.equals("bottom", uea.getFixedPosition())) {
            mTopleftHuecoContainer = view.findViewById(R.id.layout_banner);
        } else {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected void reloadAds() {
        // After the base reload, full-screen ads are requested and the sticky ad is loaded again.
        super.reloadAds();
        showFullScreenAds();
        if(getStickyManager() != null && ( !getStickyManager().isStickyLoaded() || reloadAdsWhenVisibilityChanges())) {
            getStickyManager().loadSticky();
        }
    }

    @Override
    public void startLoadHuecos() {
        super.startLoadHuecos();
        showFullScreenAds();
        // Same as reloadAds, except the sticky ad loads only once the slot list and the adapter
        // both exist.
        if(mListHuecos != null && mAdapter != null && getStickyManager() != null && ( !getStickyManager().isStickyLoaded() || reloadAdsWhenVisibilityChanges())) {
            getStickyManager().loadSticky();
        }
    }

    private void showFullScreenAds() {
        if ((getActivity() != null) && (menuItem != null)) {
            // An empty url is passed as "" rather than null.
            AdHelper.getInstance().requestFullScreenAds(getActivity(), menuItem.getId(), menuItem.getAdModel(), (!TextUtils.isEmpty(menuItem.getUrlWeb()) ? menuItem.getUrlWeb() : ""));
        }
    }

    @Override
    protected void startLoadHueco(View viewHueco, UEAdItem uea) {
        startLoadDefaultHueco(viewHueco, uea);
    }

    /**
     * Finds the banner view of a "bottom" slot wherever it currently lives: first the fixed layout
     * if it has children, then the in-list container, and otherwise the slot view itself. Other
     * slots use their banner child unless they are of the in-read type, in which case the slot
     * view itself is returned.
     */
    private View getHuecoToLoad(UEAdItem adsDataToLoad, View viewHueco) {
        if (adsDataToLoad.getFixedPosition().equals("bottom")) {
            if ((mTopleftLayout instanceof ViewGroup) && (((ViewGroup) mTopleftLayout).getChildCount() > 0)) {
                viewHueco = mTopleftLayout.findViewById(R.id.bannerview);
            } else if((mTopleftHuecoContainer instanceof ViewGroup) && (((ViewGroup) mTopleftHuecoContainer).getChildCount() > 0)) {
                viewHueco = mTopleftHuecoContainer.findViewById(R.id.bannerview);
            } else {
                viewHueco = viewHueco.findViewById(R.id.bannerview);
            }
        } else {
            if(!adsDataToLoad.isTypeMelsadex()) {
                viewHueco = viewHueco.findViewById(R.id.bannerview);
            }
        }
        return viewHueco;
    }

    protected void startLoadDefaultHueco(View viewHueco, UEAdItem uea) {
        // Sticky slots are hidden here because the sticky manager shows them elsewhere.
        if(!getStickyManager().isAdUnitSticky(uea)) {
            if(!Utils.isAdsSimulation()) {
                AdHelper.getInstance().loadBannerView(uea,viewHueco, true);
            } else {
                TextView adUnitId;
                // In simulation mode the ad unit id is written into a text view, looked up in the
                // same order of places as in getHuecoToLoad.
                if (uea.getFixedPosition().equals("bottom")) {
                    if ((mTopleftLayout instanceof ViewGroup) && (((ViewGroup) mTopleftLayout).getChildCount() > 0)) {
                        adUnitId = (TextView) mTopleftLayout.findViewById(R.id.textView);
                    } else if((mTopleftHuecoContainer instanceof ViewGroup) && (((ViewGroup) mTopleftHuecoContainer).getChildCount() > 0)) {
                        adUnitId = (TextView) mTopleftHuecoContainer.findViewById(R.id.textView);
                    } else {
                        adUnitId = (TextView)viewHueco.findViewById(R.id.textView);
                    }
                } else {
                    adUnitId = (TextView)viewHueco.findViewById(R.id.textView);
                }
                if(adUnitId != null) {
                    // Counts loads per ad unit id. For example, the third load of the same unit
                    // shows "unitId (3)".
                    int mi = (numCount.containsKey(uea.getAdUnitId())) ? (numCount.get(uea.getAdUnitId()) + 1) : 1;
                    numCount.put(uea.getAdUnitId(), mi);

                    adUnitId.setText(uea.getAdUnitId().concat(" (" + mi + ")"));
                    adUnitId.setVisibility(View.VISIBLE);
                    viewHueco.setVisibility(View.VISIBLE);
                }
            }
        } else {
            viewHueco.setVisibility(View.GONE);
        }
    }

    /**
     * Load counts keyed by ad unit id, kept for the life of this fragment instance and used only
     * in simulation mode.
     */
    Map<String, Integer> numCount=new HashMap<>();

    @Override
    public void onShareItemClicked(CMSItem cmsItem) {
        Utils.shareCMSItem(getContext(),cmsItem);
    }

    @Override
    protected CMSList parseItem(String response, UECMSParser.TypeService type, String id, String idAnalitica) {
        // Resetting the list and both added flags means a new response rebuilds everything. An
        // empty response returns null and leaves the list null.
        mCMSList = null;
        mDestacadaAdded = false;
        mVideosAdded = false;

        if (TextUtils.isEmpty(response)) {
            return null;
        }

        boolean isVideoV2 = false;
        String urlVideos = "";
        // "urlVideos2" takes priority and is parsed with the general list parser; otherwise
        // "urlVideos" is used with the video parser.
        if(menuItem.getExtras() != null && !TextUtils.isEmpty(menuItem.getExtras().getString("urlVideos2", ""))) {
            urlVideos = menuItem.getExtras().getString("urlVideos2", "");
        }
        if(TextUtils.isEmpty(urlVideos)) {
            if (menuItem.getExtras() != null && !TextUtils.isEmpty(menuItem.getExtras().getString("urlVideos", ""))) {
                urlVideos = menuItem.getExtras().getString("urlVideos", "");
            }
        } else {
            isVideoV2 = true;
        }

        String urlDestacadas = "";
        if (menuItem.getExtras() != null && !TextUtils.isEmpty(menuItem.getExtras().getString("url_destacadas", ""))) {
            urlDestacadas = menuItem.getExtras().getString("url_destacadas", "");
        }
        // Both extra requests run only for the "portada" section, and the featured one also needs
        // a context. Their callbacks can arrive after this method has returned, so they work on
        // whatever list is current at that moment.
        if(getContext() != null && !TextUtils.isEmpty(urlDestacadas)&& (menuItem.getId()).equals(PORTADA_DFP_KEY)) {
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(urlDestacadas, true, new VolleyConnectionListener() {
                @Override
                public void onSuccess(String response) {
                    CMSList destacadas = GazzanetParse.newInstance().parseList(getContext(), response, !isRedireccionAllowed());
                    if(destacadas != null && destacadas.size() > 0) {
                        mOnPortadaLoaded.onDestacadasLoaded(destacadas.getCMSList());
                        // The host receives the whole featured list, but only its first item
                        // becomes mDestacada.
                        mDestacada = destacadas.get(0);
                    }
                    if(mDestacada != null) {
                        CMSList cmsList = getCMSList();
                        if (cmsList != null && cmsList.size() > 0) {
                            // The item is put at the top of the current list, but the flag and the
                            // adapter update happen only while an adapter and an activity exist;
                            // otherwise populateCMSList removes any duplicate before inserting it
                            // again.
                            checkDestacadaExistsInList();
                            cmsList.add(0, mDestacada);
                            if (mAdapter != null && getActivity() != null) {
                                mDestacadaAdded = true;
                                updateCMSList(cmsList);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if(error.getMessage() != null) {
                        Log.d("url_destacadas", error.getMessage());
                    }
                }
            });
        }

        if(!TextUtils.isEmpty(urlVideos) && (menuItem.getId()).equals(PORTADA_DFP_KEY)) {
            final boolean finalIsVideoV = isVideoV2;
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(urlVideos, true, new VolleyConnectionListener() {
                @Override
                public void onSuccess(String response) {
                    if(!finalIsVideoV) {
                        mVideos = GazzanetParse.newInstance().parseVideoList(response);
                    } else {
                        mVideos = GazzanetParse.newInstance().parseList(getContext(), response, false, -1);
                    }
                    if(mVideos != null && getCMSList() != null && getCMSList().size() > 0) {
                        // When videos were already appended, as many trailing items as the newly
                        // parsed video list holds are removed before the new videos are appended.
                        if(mVideosAdded && getVideosSize()>0 && getCMSList() != null) {
                            int videoSize = getVideosSize();
                            for(int i = 0; i < videoSize; i++) {
                                if(!getCMSList().isEmpty()) {
                                    getCMSList().remove(getCMSList().size() - 1);
                                }
                            }
                        }
                        CMSList cmsList = getCMSList();
                        if(cmsList != null) {
                            cmsList.getCMSList().addAll(mVideos.getCMSList());
                            if (mAdapter != null && getActivity() != null) {
                                mVideosAdded = true;
                                mOnPortadaLoaded.onVideosLoaded(mVideos.getCMSList());
                                updateCMSList(cmsList);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }
            });
        }

        // The main response is parsed synchronously and returned to the base class; only the
        // "portada" section reports the items to the host.
        CMSList cmsItems = GazzanetParse.newInstance().parseList(getContext(), response, !isRedireccionAllowed());
        if (menuItem.getId().equals(PORTADA_DFP_KEY)) {
            mOnPortadaLoaded.onItemsLoaded(cmsItems.getCMSList());
        }
        return cmsItems;
    }

    @Override
    protected boolean checkOpenInWebExternaly(String url) {
        // Always true for every url.
        return true;
    }

    @Override
    protected boolean isRedireccionAllowed() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The view's tag holds an adapter position, which getOriginalItemPosition maps to an index
        // in the item list before the item is looked up.
        if(mAdapter != null) {
            int pos = (int) v.getTag();
            CMSItem currentItem = getCMSList().get(mAdapter.getOriginalItemPosition(pos));
            if (currentItem != null) {
                mOnFavClick.onFavoritoClick(v, pos, currentItem);
            }
        }
    }

    @Override
    public void onShowMoreNews() {
        // Nothing happens once every hidden item has been released.
        if(mCMSListHidden==null){
            return;
        }
        UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
        if(tracker instanceof GazzanetOmnitureTracker) {
            if (menuItem.getName() != null) {
                if (menuItem.getId().equals(PORTADA_DFP_KEY)) {
                    ((GazzanetOmnitureTracker)tracker).trackAltreNotizieAction(getContext(), menuItem.getIdAnalitica());
                } else if (menuItem.getId().equals("video")) {
                    ((GazzanetOmnitureTracker)tracker).trackAltreVideoAction(getContext(), menuItem.getIdAnalitica());
                }
            }
        }
        // New items go in at the SHOW_MORE marker's index, size minus videos minus one, so they
        // land before the marker. For example, a list of 16 (featured, 10 news, marker, 4 videos)
        // with 16 hidden inserts 10 at index 11. The next tap inserts the last 6 at index 21 and
        // then removes the marker, now at index 27.
        if (mCMSListHidden.size()>NEWS_PER_PAGE) {
            ArrayList<CMSItem> temp=new ArrayList<CMSItem>();
            temp.addAll(mCMSListHidden.getCMSList().subList(0,NEWS_PER_PAGE));
            ArrayList<CMSItem> returnList=new ArrayList<CMSItem>();
            returnList.addAll(mCMSListHidden.getCMSList().subList(NEWS_PER_PAGE,mCMSListHidden.getCMSList().size()));
            mCMSListHidden.setCMSList(returnList);
            mCMSList.getCMSList().addAll(mCMSList.getCMSList().size() - getVideosSize()-1, temp);
        } else {
            mCMSList.getCMSList().addAll(mCMSList.getCMSList().size() - getVideosSize()-1, mCMSListHidden.getCMSList());
            mCMSList.getCMSList().remove(mCMSList.getCMSList().size() - getVideosSize()-1);
            mCMSListHidden = null;
        }

        // The continuous-navigation list is rebuilt so the new rows appear, provided an adapter
        // exists.
        if(mAdapter != null) {
            populateNavigationContinuousList(mCMSList);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Children of the in-read layout are removed before the base class tears the fragment
        // down.
        if(mMelsadexView != null) {
            ((FrameLayout)mMelsadexView).removeAllViews();
        }
        super.onDestroy();
    }

    private int getVideosSize() {
        // Returns 0 while no videos have been parsed.
        return mVideos != null ? mVideos.size() : 0;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecorator() {
        // No item decorator is supplied from here.
        return null;
    }

    @Override
    protected int getDividerHeight() {
        return 1;
    }

    @Override
    protected int getColorDividerResource() {
        return R.color.color_divider_portadilla;
    }

    @Override
    protected ViewOutlineProvider createImageOutlineProvider() {
        return null;
    }

    @Override
    public int getErrorLayoutResource() {
        return R.layout.error_list_view;
    }

    @Override
    protected int getProgresLayoutResource() {
        return R.layout.loading_list_view;
    }

    /**
     * Implemented by the host activity and called from onClick with the adapter position and the
     * resolved item.
     */
    public interface OnFavoritosClickListener {
        void onFavoritoClick(View view, int position, CMSItem item);
    }

    /**
     * Implemented by the host activity. onItemsLoaded and the featured and video callbacks fire
     * only for the "portada" section, and the two latter may arrive after onItemsLoaded.
     */
    public interface OnPortadaDataLoadedListener {
        void onDestacadasLoaded(List<CMSItem> destacadas);
        void onItemsLoaded(List<CMSItem> items);
        void onVideosLoaded(List<CMSItem> videos);
    }
}
