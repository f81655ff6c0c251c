/*
 * Shows one news article as a scrolling detail screen on top of the base editorial detail
 * fragment, adding the app's own cells, ad slots, video players, comments, related news and
 * recommendation widgets. The base fragment drives loading: getCellsList builds the ordered cells,
 * getHuecosPositions maps configured ad slots onto those cell indexes, and getHuecoView and
 * loadHueco inflate and fill each slot. Once the article is populated, onPopulateCMSItemFinish
 * appends comments and the related-news block, which hosts the In Evidenza ad, the Taboola feed
 * when enabled, and Outbrain recommendations. The outbrainReady and taboolaReady flags, with the
 * visibility callbacks, keep those requests from repeating. A scroll listener moves the bottom
 * banner between its inline slot and a floating top-left layout.
 */
package es.telvaro.gazzanet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.dailymotion.player.android.sdk.PlayerView;
import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Outbrain;
import com.outbrain.OBSDK.OutbrainException;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLive;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.datatype.DailymotionMultimedia;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UETaboolaConfig;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DailymotionCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MultimediaVideoCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.WebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UENoticiaDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;
import com.ue.projects.framework.videos.ima.UEIMAVideoActivity;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;
import es.telvaro.gazzanet.activities.LoginActivity;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.analitica.VideoAnalyticListener;
import es.telvaro.gazzanet.data.GazzanetMultimediaVideo;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.dfp.taboola.TaboolaCMSItem;
import es.telvaro.gazzanet.dfp.taboola.TaboolaFeedViewHolder;
import es.telvaro.gazzanet.holders.NoticiaItemViewHolder;
import es.telvaro.gazzanet.holders.SectionPortadillaViewHolder;
import es.telvaro.gazzanet.holders.noticias.CommentsViewHolder;
import es.telvaro.gazzanet.holders.noticias.DailymotionViewHolder;
import es.telvaro.gazzanet.holders.noticias.EntradillaItemViewHolder;
import es.telvaro.gazzanet.holders.noticias.FirmasViewHolder;
import es.telvaro.gazzanet.holders.noticias.LadilloViewHolder;
import es.telvaro.gazzanet.holders.noticias.LiveViewHolder;
import es.telvaro.gazzanet.holders.noticias.MCMultimediaVideoViewHolder;
import es.telvaro.gazzanet.holders.noticias.TextItemViewHolder;
import es.telvaro.gazzanet.holders.noticias.TituloViewHolder;
import es.telvaro.gazzanet.holders.noticias.WebViewWithBaseURLViewHolder;
import es.telvaro.gazzanet.holders.noticias.outbrain.OutbrainCMSItem;
import es.telvaro.gazzanet.holders.noticias.outbrain.OutbrainCMSItemViewHolder;
import es.telvaro.gazzanet.interfaces.BaseInterface;
import es.telvaro.gazzanet.interfaces.DailymotionVideoListener;
import es.telvaro.gazzanet.interfaces.ToggleStatusBarListener;
import es.telvaro.gazzanet.interfaces.VideoFullscreenListener;
import es.telvaro.gazzanet.listeners.NoticiaItemInteractionListener;
import es.telvaro.gazzanet.parser.GazzanetParse;
import es.telvaro.gazzanet.utils.IStickyManager;
import es.telvaro.gazzanet.utils.StickyManager;
import es.telvaro.gazzanet.utils.Utils;
import es.telvaro.gazzanet.utils.VideoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.melsadex.sdk.renderer.InReadAdView;

public class NoticiaDetailFragment extends UENoticiaDetailFragment<UEAdItem>
        implements CommentsViewHolder.OnCommentListener,
        OutbrainCMSItem.OnOutbrainItemClickListener, RecommendationsListener,
        ToggleStatusBarListener, VideoFullscreenListener, DailymotionVideoListener {

    /**
     * Prefix passed to AdHelper for every ad-list, position and full-screen request made here, so
     * this screen's ad units are looked up under the post namespace.
     */
    public static final String ADUNIT_PREFIX = "post_";
    /**
     * Widget index sent with every Outbrain request built in fetchOutbrainInfo.
     */
    public static final int OUTBRAIN_WIDGET_INDEX = 0;

    /**
     * Ad model for normal articles; getAdModel switches to AD_MODEL_VIDEO when the item's section
     * name is "video".
     */
    private static final String AD_MODEL = "post";
    private static final String AD_MODEL_VIDEO = "post_video";
    /**
     * Only used as text to replace in the Taboola placement, and lower-cased as a section name or
     * page type.
     */
    private static final String TYPE_ARTICLE = "Article";
    private static final String TYPE_VIDEO = "Video";
    private OnNoticiaDetailListener mOnNoticiaDetailListener;
    private OnRelacionadosListener mRelacionadosListener;
    private TaboolaFeedViewHolder mTaboolaViewHolder;
    private OutbrainCMSItem mOutbrainCMSItem;
    private OutbrainCMSItemViewHolder mOutbrainCMSItemViewHolder;
    private TaboolaCMSItem mTaboolaCMSItem;
    /**
     * Ad slots for this article, fetched once by getHuecosList and cached; emptied and nulled in
     * onDetach so a new attach fetches them again.
     */
    protected List<UEAdItem> mListHuecos;
    /**
     * Container inflated for the "roba_melsadex" slot; its children are removed on detach and
     * destroy.
     */
    private FrameLayout mMelsadexView;
    /**
     * Created by addMoreNewsContent above the related item at position 5; fragmentIsVisibleToUser
     * refills it with a new ad view each time.
     */
    private LinearLayout mHuecoInEvidenzaContainer;
    /**
     * Slot whose configured position is 10000; getHuecosPositions keeps it out of the list and
     * loads it into mHuecoInEvidenzaContainer instead.
     */
    private UEAdItem mHuecoOverInEvidenza;
    /**
     * Player holder that is currently fullscreen, set through setCurrentFullscreenDailymotion and
     * used to switch back in exitFullscreenVideoDailymotion.
     */
    private DailymotionViewHolder mFullscreenDailymotionVH;
    /**
     * Container for a player loaded by provider; hidden in onCreateView and shown only by
     * loadDailymotionVideo.
     */
    protected FrameLayout mVideoProviderContainer;
    /**
     * Publication date captured while binding the signatures cell; onNoticiaVideoClick reads it,
     * so it is set only once that cell has been bound.
     */
    private String mPublicationDate;
    /**
     * Last cell bound to a Dailymotion holder, kept so fragmentIsVisibleToUser can bind it again
     * once visibleToUserSent becomes true.
     */
    private CMSCell cmsCellDailymotion;
    private DailymotionViewHolder dailymotionViewHolderInstance;

    /**
     * Color resource passed to the title and ladillo holders; set in onCreateView before the base
     * creates any holder.
     */
    private int colorSection;
    /**
     * Weight of the lead media used in ad positioning: plus one for the main image and plus two
     * for each video entry, accumulated by getCellsList.
     */
    private int countMainMultimediaElement;
    /**
     * Set true as soon as an Outbrain request is attempted and back to false on failure, so the
     * several callers that fetch check it to avoid duplicate requests.
     */
    public boolean outbrainReady = false;
    /**
     * Set true only after a Taboola holder has actually been bound; until then fetchTaboolaInfo is
     * retried from populateCMSItem and fragmentIsVisibleToUser.
     */
    public boolean taboolaReady = false;

    /**
     * Per ad-unit count of loads in ads simulation mode; the second load of unit "x" shows the
     * label "x (2)".
     */
    Map<String, Integer> numCount = new HashMap<>();

    /**
     * Created lazily by getStickyManager from the fragment's root view; decides which slots are
     * sticky and loads the sticky ad.
     */
    protected IStickyManager mStickyManager;

    // tipos de celda propios, a continuacion de los del fragment base
    protected int TYPE_INSTAGRAM_CMS_ITEM_CELL = super.getViewTypeCountCustomization();
    /**
     * The four own view types follow the base count in order; getViewTypeCountCustomization adds 4
     * to match. With a base count of 20 they are 20, 21, 22 and 23.
     */
    protected int TYPE_ELEMENT_VIDEO = TYPE_INSTAGRAM_CMS_ITEM_CELL + 1;
    protected int TYPE_ELEMENT_LIVE = TYPE_INSTAGRAM_CMS_ITEM_CELL + 2;
    protected int TYPE_RECOMMENDED_CMS_ITEM_CELL = TYPE_INSTAGRAM_CMS_ITEM_CELL + 3;

    /**
     * Host callbacks for image, favourite and snackbar actions, plus the menu item that supplies
     * the ad model and analytics id and the list of extra news.
     */
    public interface OnNoticiaDetailListener {
        void onNoticiaImageClick(View v, MultimediaImagen image);

        void onNoticiaFavClick(CMSItem item, String url);

        void onNoticiaShowFavSnackBar(View view);

        com.ue.projects.framework.uemenu.datatypes.MenuItem getMenuItem();

        CMSList getMoreNews();
    }

    /**
     * Optional host callback for opening a related article; when absent, addMoreNewsContent opens
     * CMSSingleDetailActivity itself.
     */
    public interface OnRelacionadosListener {
        void onNoticiaClicked(CMSItem item);
    }

    public NoticiaDetailFragment() {
        super();
        // Created up front so Outbrain results received before the view is built have a place to
        // be stored.
        mOutbrainCMSItem = new OutbrainCMSItem();
    }

    // create a new Object with Extras
    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String url, String cmsItemID
            , String sectionTitle, boolean isMoreNews, String sectionID, String sectionLink) {
        // All shorter overloads end here; they pass null for the missing strings and true for
        // isMoreNews, and the values travel in the arguments bundle.
        NoticiaDetailFragment fragment = new NoticiaDetailFragment();
        fragment.setArguments(getBundleArgs(noticiaItem, url, cmsItemID, sectionTitle, isMoreNews, sectionID, sectionLink));
        return fragment;
    }

    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String cmsItemID,
                                                    String sectionTitle, boolean isMoreNews, String sectionID, String sectionLink) {
        return newInstance(noticiaItem, null, cmsItemID, sectionTitle, isMoreNews, sectionID, sectionLink);
    }

    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String cmsItemID,
                                                    String sectionTitle, String sectionID) {
        return newInstance(noticiaItem, null, cmsItemID, sectionTitle, true, sectionID, null);
    }

    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String sectionID) {
        return newInstance(noticiaItem, null, null, null, true, sectionID, null);
    }

    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem) {
        // Takes the section from the item itself, so noticiaItem must not be null in this
        // overload.
        return newInstance(noticiaItem, null, null, null, true, noticiaItem.getSectionId(), null);
    }

    public static NoticiaDetailFragment newInstance(String cmsItemUrl) {
        // Used when only the article URL is known; item, id and section are all null and are
        // resolved after loading.
        return newInstance(null, cmsItemUrl, null, null, true, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Taboola cell is configured only when AdHelper enables Taboola and the master config
        // has a Taboola section; otherwise mTaboolaCMSItem stays null and addTaboolaContent adds
        // nothing.
        if (AdHelper.isTaboolaEnable(getContext())) {
            UETaboolaConfig taboolaConfig = UEMaster.getMaster(getContext()).getmConfig().getTaboolaConfig();
            if (taboolaConfig != null) {
                String pageType = taboolaConfig.getPageType();
                String placement = taboolaConfig.getPlacement();
                // For video pages the page type becomes "video" and the placement text changes
                // "Article" to "Video"; for example "Below Article Thumbnails" becomes "Below
                // Video Thumbnails".
                if (isTypeVideo()) {
                    pageType = TYPE_VIDEO.toLowerCase();
                    placement = taboolaConfig.getPlacement() != null ? taboolaConfig.getPlacement().replace(TYPE_ARTICLE, TYPE_VIDEO) : taboolaConfig.getPlacement();
                }

                // A null usaTaboola flag counts as false, and a missing or empty item link is sent
                // as an empty string.
                mTaboolaCMSItem = new TaboolaCMSItem(taboolaConfig.getUsaTaboola() != null && taboolaConfig.getUsaTaboola(),
                        taboolaConfig.getPublisher(),
                        pageType,
                        taboolaConfig.getMode(),
                        placement,
                        cmsItem != null && !TextUtils.isEmpty(cmsItem.getLink()) ? cmsItem.getLink() : "");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onOptionsItemSelected receives the favourite action.
        setHasOptionsMenu(true);

        // Set before the base builds its views, since holder creation reads colorSection.
        colorSection = R.color.noticia_background;

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        this.errorText.setPadding(10, 10, 10, 10);

        if (rootView != null) {
            // The base layout's photo caption is hidden; captions are not shown in this detail.
            rootView.findViewById(R.id.ue_noticias_detail_pie_foto).setVisibility(View.GONE);

            // Floating layout that onScrollChanged fills with the bottom banner while its inline
            // slot is off screen.
            mTopleftLayout = rootView.findViewById(R.id.layout_topleft);

            mVideoProviderContainer = rootView.findViewById(R.id.video_provider_container);
            if (mVideoProviderContainer != null) mVideoProviderContainer.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listener lookup first walks the parent fragments; the hosting activity is used only when
        // none of them provides one.
        if ((mOnNoticiaDetailListener = Utils.getOnNoticiaDetailListenerFromParents(this.getParentFragment())) == null) {
            if (context instanceof OnNoticiaDetailListener) {
                mOnNoticiaDetailListener = (OnNoticiaDetailListener) context;
            }
        }
        // Kept from any earlier attach; only filled from the context when still null.
        if (mRelacionadosListener == null) {
            if (context instanceof OnRelacionadosListener) {
                mRelacionadosListener = (OnRelacionadosListener) context;
            }
        }
    }

    @Override
    public void onDetach() {
        // Listener references and cached ad and recommendation data are released here so a
        // detached fragment holds no host or ad objects; mListHuecos is rebuilt on the next
        // request.
        mListener = null;
        mOnNoticiaDetailListener = null;
        if (mListHuecos != null) {
            mListHuecos.clear();
            mListHuecos = null;
        }
        if (mOutbrainCMSItem != null) {
            mOutbrainCMSItem.removeAllItems();
            mOutbrainCMSItem = null;
        }
        if (mTaboolaViewHolder != null) {
            // The Taboola holder is recycled and dropped, so addTaboolaContent creates a new one
            // if the content is built again.
            mTaboolaViewHolder.recycleHolder();
            mTaboolaViewHolder = null;
        }

        if (mMelsadexView != null) mMelsadexView.removeAllViews();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        if (mMelsadexView != null) mMelsadexView.removeAllViews();
        super.onDestroy();
    }

    private View mTopleftLayout;
    private View mTopleftHuecoContainer;

    /**
     * Moves the bottom banner between its inline slot and the floating top-left layout depending
     * on whether that slot is visible on screen.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Does nothing until getHuecoView has set the inline slot for a non-sticky "bottom" ad.
        if (mTopleftHuecoContainer != null && mScrollView != null) {
            Rect rectFrameInList = new Rect();
            mScrollView.getHitRect(rectFrameInList);
            // getLocalVisibleRect returns true when any part of the inline slot is visible; the
            // banner then goes back inline.
            if (mTopleftHuecoContainer.getLocalVisibleRect(rectFrameInList)){
                View bannerAd = mTopleftLayout.findViewById(R.id.bannerview);
                // In ads simulation mode the text label is moved instead of the banner view.
                if (Utils.isAdsSimulation()) bannerAd = mTopleftLayout.findViewById(R.id.textView);
                if (bannerAd != null) {
                    if (mTopleftLayout instanceof ViewGroup)
                        ((ViewGroup)mTopleftLayout).removeView(bannerAd);

                    if (mTopleftHuecoContainer instanceof ViewGroup)
                        ((ViewGroup)mTopleftHuecoContainer).addView(bannerAd);

                    // With the banner inline, the floating layout is hidden and the bottom padding
                    // it needed is removed from the content.
                    mTopleftLayout.setVisibility(View.GONE);
                    mNoticiaContentView.setPadding(0, 0, 0, 0);
                }
            }else{
                View bannerAd = mTopleftHuecoContainer.findViewById(R.id.bannerview);
                if (Utils.isAdsSimulation()) bannerAd = mTopleftHuecoContainer.findViewById(R.id.textView);
                if (bannerAd != null) {
                    if (mTopleftHuecoContainer instanceof ViewGroup) {
                        // The inline slot keeps the banner's height as blank space so the content
                        // does not jump when the banner leaves it.
                        mTopleftHuecoContainer.setMinimumHeight(bannerAd.getMeasuredHeight()); // espacio en blanco
                        ((ViewGroup)mTopleftHuecoContainer).removeView(bannerAd);
                    }

                    if (mTopleftLayout instanceof ViewGroup) {
                        ((ViewGroup)mTopleftLayout).addView(bannerAd);
                        mTopleftLayout.setVisibility(View.VISIBLE);
                        // The content gets bottom padding of banner height plus 40 so the floating
                        // banner does not cover its end.
                        mNoticiaContentView.setPadding(0, 0, 0, bannerAd.getMeasuredHeight() + 40);
                    }
                }
                if (mTopleftLayout instanceof ViewGroup  && getActivity() instanceof BaseInterface) {
                    Toolbar toolbar = ((BaseInterface)getActivity()).getToolbar();
                    // With the toolbar in place (translation 0) the floating layout is pushed
                    // below it by toolbar height plus 40; with the toolbar moved away it takes no
                    // top padding.
                    if (toolbar.getTranslationY() == 0) {
                        mTopleftLayout.setPadding(0, toolbar.getHeight() + 40, 0, 0);
                    } else{
                        mTopleftLayout.setPadding(0, 0, 0, 0);
                    }

                }
                // Runs on every off-screen scroll, also when the banner was already floating, so
                // the reserved height and padding follow its current measured height.
                bannerAd = mTopleftLayout.findViewById(R.id.bannerview);
                if (Utils.isAdsSimulation()) bannerAd = mTopleftLayout.findViewById(R.id.textView);
                if (mTopleftHuecoContainer instanceof ViewGroup && bannerAd != null) {
                    mTopleftHuecoContainer.setMinimumHeight(bannerAd.getMeasuredHeight() + 40); // espacio en blanco
                    mNoticiaContentView.setPadding(0, 0, 0, bannerAd.getMeasuredHeight() + 40);
                }
            }
        }
    }

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    @Override
    protected Integer[] getHuecosPositions() {
        // Positions come back from AdHelper as one value per slot in the same order as
        // getHuecosList; each is rewritten here to a cell index, or -1 for slots not placed in the
        // list.
        Integer[] displayParameters = AdHelper.getInstance().getAdsPositionsByModel(ADUNIT_PREFIX, getAdUnit(), getAdModel());
        List<UEAdItem> uemasterListAdItems = getHuecosList();
        if (displayParameters != null) {
            int size = displayParameters.length;
            // countElements counts only body elements, not the title, entradilla, signatures or
            // lead media.
            int countElements = getNoticiaItem().getElementsArray().size();
            Integer lastPosition = null;
            int fixedIndex = -1;
            int countAdsPositions = 0;
            for (int i = 0; i < size; i++) {
                // Value 10000 marks the In Evidenza slot; its index in the slot list selects the
                // ad item kept for addMoreNewsContent.
                if (displayParameters[i] == 10000) {
                    // hueco sobre la seccion In Evidenza, no se coloca en la lista
                    mHuecoOverInEvidenza = uemasterListAdItems.get(i);
                    displayParameters[i] = -1;
                } else if (displayParameters[i] == -1) {
                    // hueco fijo al final del contenido
                    fixedIndex = i;
                } else if (displayParameters[i] != -1) {

                    // The configured value is a paragraph number; getParagraphBeginning turns it
                    // into an element index, with -1 meaning it cannot be placed.
                    int pos = getNoticiaItem().getParagraphBeginning(displayParameters[i]);

                    // An article with no body but with lead media puts its paragraph-1 slot right
                    // under the media.
                    if ((countElements == 0) && (displayParameters[i] == 1) && this.countMainMultimediaElement > 0) {
                        // no hay cuerpo pero si multimedia: se pone justo debajo de la multimedia
                        pos = 0;
                    }

                    // Example: cells before body 3, paragraphs 1 and 3 starting at elements 0 and
                    // 2. The first slot lands at 0+3+0=3; the second at 2+3+1=6, since one slot is
                    // already placed.
                    if (pos != -1) {
                        // los huecos ya colocados desplazan a los siguientes
                        pos = pos + (displayParameters[i] != 0 ? getCountBeforeElements() : 0) + countAdsPositions;
                        // no poner dos huecos seguidos
                        if (lastPosition != null && lastPosition == pos - 1) {
                            pos += 1;
                        }

                        int originalPosition = displayParameters[i];
                        displayParameters[i] = pos;
                        lastPosition = pos;
                        // Only slots with a non-negative configured value add to the shift applied
                        // to later slots.
                        if (originalPosition >= 0) {
                            ++countAdsPositions;
                        }

                    } else {
                        displayParameters[i] = -1;
                    }
                }
            }
            // The end slot goes after all cells and placed slots; with 3 cells before, 5 elements,
            // media weight 1 and 2 placed slots it lands at 11.
            if (fixedIndex != -1) {
                displayParameters[fixedIndex] = getCountBeforeElements() + countElements + countMainMultimediaElement + countAdsPositions;
            }
        }

        return displayParameters;
    }

    @Override
    protected List<UEAdItem> getHuecosList() {

        // Fetched only once per attach; the content URL is sent with the request.
        if (mListHuecos == null) {
            mListHuecos = AdHelper.getInstance().getAdsListByModelWithPrefix(ADUNIT_PREFIX, getAdUnit(), getAdModel(), getContentUrl());

            if (getStickyManager() != null) {
                // The sticky manager receives the list to set fixed positions on its slots before
                // they are placed.
                getStickyManager().setFixedPosition(mListHuecos);
            }
        }
        return mListHuecos;
    }

    private String getContentUrl() {
        // The redirect link is sent to ads only when it belongs to the site; otherwise the site's
        // base URL is used.
        String contentUrl = cmsItem.getLinkRedireccion();

        // check if the content url is valid
        if (!contentUrl.startsWith("https://www.news-site.example")) {
            contentUrl = "https://www.news-site.example";
        }

        return contentUrl;
    }

    private String getAdModel() {
        if (isTypeVideo())
            return AD_MODEL_VIDEO;
        return AD_MODEL;
    }

    private boolean isTypeVideo() {
        // Video detection depends only on the section name equalling "video".
        return cmsItem != null && TextUtils.equals(cmsItem.getSectionName(), TYPE_VIDEO.toLowerCase());
    }

    @Override
    public void startLoadHuecos() {
        super.startLoadHuecos();
        // Full-screen ads are requested on each ad load, before the sticky check.
        showFullScreenAds();
        if (mListHuecos != null && (mAdapter != null)) {
            if (getStickyManager() != null) {
                // Since reloadAdsWhenVisibilityChanges returns true here, the sticky ad is loaded
                // again on every call once the slots and adapter exist.
                if (!getStickyManager().isStickyLoaded() || reloadAdsWhenVisibilityChanges()) {
                    getStickyManager().loadSticky();
                }
            }
        }
    }

    @Override
    protected View getHuecoView(int indexToLoadHueco, UEAdItem huecoFromIndex, ViewGroup parent) {
        View view = null;
        if (getActivity() != null) {
            //con MELSADEX.TV
            if (TextUtils.equals("roba_melsadex", huecoFromIndex.getId())) {
                mMelsadexView = (FrameLayout) View.inflate(getContext(), R.layout.melsadex_layout_list_item, null);
                return mMelsadexView;
            } else {
                view = View.inflate(getContext(), R.layout.dfp_roba_list_item, null);

                // Only a non-sticky slot fixed at "bottom" stays visible, and its banner area
                // becomes the inline slot used by onScrollChanged; all other slots are hidden.
                if (!getStickyManager().isAdUnitSticky(huecoFromIndex) && TextUtils.equals("bottom", huecoFromIndex.getFixedPosition())) {
                    mTopleftHuecoContainer = view.findViewById(R.id.layout_banner);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    @Override
    protected void loadHueco(View viewReference, UEAdItem dfpItem) {
        if (viewReference != null) {
            Log.d("UECMSItemDetailFragment", "loadHueco: " + dfpItem.getAdUnitId());
            // Sticky slots are loaded by the sticky manager, so their list views stay hidden.
            if (!getStickyManager().isAdUnitSticky(dfpItem)) {
                if (!Utils.isAdsSimulation()) {
                    AdHelper.getInstance().loadBannerView(dfpItem, viewReference, true);
                } else {
                    TextView text = null;
                    // In simulation, a "bottom" slot writes its label into whichever of the
                    // floating layout or inline slot currently holds children, and otherwise into
                    // its own view.
                    if (dfpItem.getFixedPosition().equals("bottom")) {
                        if (mTopleftLayout != null && mTopleftLayout instanceof ViewGroup && ((ViewGroup)mTopleftLayout).getChildCount() > 0)
                            text = mTopleftLayout.findViewById(R.id.textView);
                        else if (mTopleftHuecoContainer != null && mTopleftHuecoContainer instanceof ViewGroup && ((ViewGroup)mTopleftHuecoContainer).getChildCount() > 0)
                            text = mTopleftHuecoContainer.findViewById(R.id.textView);
                        else
                            text = viewReference.findViewById(R.id.textView);
                    } else
                        text = viewReference.findViewById(R.id.textView);

                    if (text != null && numCount != null) {
                        int num = numCount.containsKey(dfpItem.getAdUnitId()) ? numCount.get(dfpItem.getAdUnitId()) + 1 : 1;
                        numCount.put(dfpItem.getAdUnitId(), num);
                        text.setText(dfpItem.getAdUnitId().concat(" (" + num + ")"));
                        text.setVisibility(View.VISIBLE);
                        viewReference.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                viewReference.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void pauseHueco(View view) {
        // The in-read view is kept as the container's tag; pausing and resuming it here only logs
        // its id.
        if (view.getId() == R.id.ue_melsadex_container) {
            InReadAdView melsadex = (InReadAdView) view.getTag();
            if (melsadex == null) return;
            Log.d("UECMSItemDetailFragment", "PauseHueco - Melsadex id: " + melsadex.getId());
        } else {
            // Other slots pause their banner view when one is found.
            UEBannerView loadDFPBannerView = view.findViewById(R.id.bannerview);
            if (loadDFPBannerView != null) loadDFPBannerView.pause();
        }
    }

    @Override
    protected void resumeHueco(View view) {
        if (view.getId() == R.id.ue_melsadex_container) {
            InReadAdView melsadex = (InReadAdView) view.getTag();
            if (melsadex == null) return;
            Log.d("UECMSItemDetailFragment", "Resuma Hueco - Melsadex id:" + melsadex.getId());
        } else {
            UEBannerView loadDFPBannerView = view.findViewById(R.id.bannerview);
            if (loadDFPBannerView != null) loadDFPBannerView.resume();
        }
    }

    @Override
    public void refreshDataChildren(Bundle data) {
        // si solo tenemos la version lite se carga la noticia completa
        if (cmsItem != null && cmsItem.isLiteVersion()) {
            String jsonURL = Utils.generateJsonNoticia(getNoticiaItem().getId(), getNoticiaItem().getSectionId());
            launchCMSItemTask(jsonURL);
        }

        // Outbrain is requested on every refresh unless a request is already under way or done.
        if (!outbrainReady) fetchOutbrainInfo(getString(R.string.outbrain_id));
    }

    @Override
    protected int getViewTypeCountCustomization() {
        return 4 + super.getViewTypeCountCustomization();
    }

    @Override
    protected int getItemViewTypeCustomization(CMSCell item, int position) {
        // Order matters: a Dailymotion multimedia is matched before the general video type, so it
        // gets the Dailymotion cell.
        if (item instanceof ElementInstagram) return TYPE_INSTAGRAM_CMS_ITEM_CELL;
        else if (item instanceof ElementLive) return TYPE_ELEMENT_LIVE;
        else if (item instanceof DailymotionMultimedia) return TYPE_ELEMENT_DAILYMOTION;
        else if (item instanceof MultimediaVideo) return TYPE_ELEMENT_VIDEO;
        else if (item instanceof OutbrainCMSItem) return TYPE_RECOMMENDED_CMS_ITEM_CELL;
        else return super.getItemViewTypeCustomization(item, position);
    }

    @Override
    public ArrayList<CMSCell> getCellsList() {
        ArrayList<CMSCell> elementos = new ArrayList<>();
        // Title is always the first cell, followed by the entradilla when not empty and then the
        // signatures.
        ElementTitulo tituloCell = new ElementTitulo(cmsItem.getTitulo(), cmsItem.getCintillo());
        int countBeforeParagraph = 1; // titulo
        elementos.add(tituloCell);
        if (!TextUtils.isEmpty(cmsItem.getEntradilla())) {
            ElementEntradilla element = new ElementEntradilla(cmsItem.getEntradilla());
            elementos.add(element);
            countBeforeParagraph++;
        }

        String publishedAt = cmsItem.getPublishedAt();
        ElementFirmas elemento = new ElementFirmas(getNoticiaItem().getFirmas(), publishedAt);
        elementos.add(elemento);
        ++countBeforeParagraph; // firmas count after entradilla
        // The base gets the count of cells before the title line before any video adjustment.
        super.setCountBeforeTitleLine(countBeforeParagraph);
        MultimediaImagen multi = getImagePrincipalVertical();
        if (multi != null) {
            elementos.add(multi);
            // countMainMultimediaElement is a field and keeps growing if this method runs again.
            this.countMainMultimediaElement++;
        }

        Map<String, Multimedia> multimediaArray = getNoticiaItem().getMultimedia();
        // Every video or Dailymotion entry in the multimedia map is added after the lead image,
        // each lowering the before-paragraph count by one and raising the media weight by two.
        for (Map.Entry<String, Multimedia> e : multimediaArray.entrySet()) {
            // si hay otras multimedia con video ahi meterlas
            Multimedia mTmp = e.getValue();
            if (mTmp instanceof GazzanetMultimediaVideo || mTmp instanceof DailymotionMultimedia) {
                elementos.add(mTmp);
                --countBeforeParagraph;
                this.countMainMultimediaElement += 2;
            }
        }

        // Example: title, entradilla, signatures give 3; an image gives weight 1; one video brings
        // the count to 2 and the weight to 3.
        super.setCountBeforeElements(countBeforeParagraph);
        elementos.addAll(getNoticiaItem().getElementsArray());

        return elementos;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {

        // Only the Instagram, live and video types are created here; every other type, own or
        // base, is left to the base.
        if (viewType == TYPE_INSTAGRAM_CMS_ITEM_CELL) {
            return onCreateViewHolderInstagramCell(parent);
        } else if (viewType == TYPE_ELEMENT_LIVE) {
            return onCreateViewHolderLiveCell(parent);
        } else if (viewType == TYPE_ELEMENT_VIDEO) {
            return onCreateViewHolderVideoCell(parent, viewType);
        }

        return super.onCreateViewHolderItem(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderWebViewCell(ViewGroup parent) {
        return WebViewWithBaseURLViewHolder.onCreateViewHolderWebViewCell(parent);
    }

    /**
     * Web view cells are bound with the site's base URL so relative links inside the HTML resolve
     * against it.
     */
    @Override
    protected void onBindViewHolderWebViewCell(WebViewCellViewHolder holder, CMSCell item) {
        if (holder instanceof WebViewWithBaseURLViewHolder) {
            ((WebViewWithBaseURLViewHolder) holder).onBindViewHolderWebViewCell(item, "https://www.news-site.example");
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderOutbrainCMSItem(ViewGroup parent) {
        return OutbrainCMSItemViewHolder.onCreateViewHolderOutbrainCMSItem(parent);
    }

    private void onBindViewHolderOutbrainCMSItems(OutbrainCMSItemViewHolder holder, CMSCell item) {
        holder.onBindViewHolderOutbrainCMSItems(item, this);
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell cellsItem) {
        // Video and live holders are bound here; all other holders go to the base.
        if (holder instanceof MultimediaVideoCellViewHolder) {
            onBindViewHolderVideoCell(holder, cellsItem);
        } else if (holder instanceof LiveViewHolder) {
            onBindViewHolderLiveCell(holder, cellsItem);
        } else {
            super.onBindViewHolderItem(holder, position, cellsItem);
        }
    }

    @Override
    public MultimediaImagen getImagePrincipalVertical() {
        // The lead image is the multimedia entry under key "1", used only when that entry is an
        // image.
        Multimedia image = getNoticiaItem().getMultimedia().get("1");
        if (image instanceof MultimediaImagen) {
            return (MultimediaImagen) image;
        } else {
            return null;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType) {
        return TituloViewHolder.onCreateViewHolderTitle(parent, viewType, colorSection);
    }

    @Override
    protected void onBindViewHolderTitle(com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder holder, int pos, CMSCell tituloCell, boolean isDetail) {
        // Binding is skipped once the fragment is detached or before the article exists.
        if (getActivity() == null || getNoticiaItem() == null)
            return;

        ((TituloViewHolder) holder).onBindViewHolderTitle(pos, tituloCell, getNoticiaItem().getAntetitulo());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderEntradilla(ViewGroup parent, int viewType) {
        return EntradillaItemViewHolder.onCreateViewHolderEntradillaCell(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent, int viewType) {
        return FirmasViewHolder.onCreateViewHolderFirmas(parent, viewType);
    }

    @Override
    protected void onBindViewHolderFirmas(com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder holder, int pos, CMSCell firmasCell) {
        if (getActivity() == null || getNoticiaItem() == null)
            return;
        // Stores the full publication date for later use by onNoticiaVideoClick and passes the
        // hour alone in HH:mm form.
        mPublicationDate = getNoticiaItem().getPublishedAt();
        String timeOnly = getNoticiaItem().getPublishedAt("HH:mm");
        ((FirmasViewHolder) holder).onBindViewHolderFirmas(firmasCell, mPublicationDate, timeOnly, getNoticiaItem().getLink(), getNoticiaItem().getType());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderLadilloCell(ViewGroup parent, int viewType) {
        // requireContext throws when the fragment is not attached, so this holder must be created
        // while attached.
        return LadilloViewHolder.onCreateViewHolderLadilloCell(parent, viewType, ContextCompat.getColor(requireContext(), colorSection));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent, int viewType) {
        return TextItemViewHolder.onCreateViewHolderTextCell(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderVideoCell(ViewGroup parent, int viewType) {
        // visibleToUserSent tells the new video holder whether the fragment has already been
        // shown.
        return MCMultimediaVideoViewHolder.onCreateViewHolderMultimediaVideoCell(parent, visibleToUserSent);
    }

    private TaboolaFeedViewHolder onCreateViewHolderTaboolaCMSItem(ViewGroup parent) {
        return TaboolaFeedViewHolder.Companion.onCreateViewHolder(parent);
    }


    @Override
    protected void onBindViewHolderVideoCell(RecyclerView.ViewHolder holder, CMSCell cell) {

        // App videos are bound as they are; other video cells are looked up again by id in the
        // article's multimedia map and bound only when that entry is a video.
        if (cell instanceof GazzanetMultimediaVideo) {
            GazzanetMultimediaVideo gazzanetMultimediaVideo = (GazzanetMultimediaVideo) cell;
            if (holder instanceof MCMultimediaVideoViewHolder) {
                ((MCMultimediaVideoViewHolder) holder).onBindViewHolderMultimediaVideoCell(getContext(), gazzanetMultimediaVideo, this);
            }
        } else if (cell instanceof MultimediaVideo) {
            MultimediaVideo element = (MultimediaVideo) cell;
            Multimedia multimedia = getNoticiaItem().getMultimedia().get(element.getId());

            if (multimedia instanceof MultimediaVideo)
                ((MCMultimediaVideoViewHolder) holder).onBindViewHolderMultimediaVideoCell(getContext(), (MultimediaVideo) multimedia, this);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderDailymotionCell(ViewGroup parent) {
        // The last created holder is kept for rebinding in fragmentIsVisibleToUser.
        dailymotionViewHolderInstance = DailymotionViewHolder.Companion.onCreateViewHolder(parent, false, visibleToUserSent);
        return dailymotionViewHolderInstance;
    }

    @Override
    protected void onBindViewHolderDailymotionCell(DailymotionCellViewHolder holder, CMSCell item) {
        // The bound cell is remembered so fragmentIsVisibleToUser can bind it again once the
        // fragment is visible.
        cmsCellDailymotion = item;
        if (holder instanceof DailymotionViewHolder) {
            DailymotionMultimedia mDailymotionMultimedia = null;
            MultimediaVideo mMultimediaVideo = null;

            // A plain video cell is wrapped in a DailymotionMultimedia that reuses its id, and its
            // external URL is set to the article link.
            if (item instanceof DailymotionMultimedia) {
                mDailymotionMultimedia = (DailymotionMultimedia) item;
            } else if (item instanceof MultimediaVideo) {
                mMultimediaVideo = (MultimediaVideo) item;
                mMultimediaVideo.setExternalUrl(cmsItem != null ? cmsItem.getLink() : null);
                mDailymotionMultimedia = new DailymotionMultimedia();
                mDailymotionMultimedia.setVideoId(mMultimediaVideo.getId());
            }

            if (mDailymotionMultimedia != null) {
                ((DailymotionViewHolder) holder).onBindViewHolder(getActivity(), mDailymotionMultimedia, mMultimediaVideo, cmsItem != null ? cmsItem.getSectionId() : "", this, this, this, visibleToUserSent);
            } else
                holder.onBindViewHolderDailymotionCell(item, this);
        }

        holder.onBindViewHolderDailymotionCell(item, this);
    }

    @Override
    public void toggleStatusBar(boolean isOnFullscreen, boolean fromPlayer) {
        // Forwarded only when the activity implements the listener; otherwise nothing happens.
        if (getActivity() instanceof ToggleStatusBarListener) {
            ((ToggleStatusBarListener) getActivity()).toggleStatusBar(isOnFullscreen, fromPlayer);
        }
    }

    @Override
    public ViewGroup getFullscreenContainer() {
        // Returns null when the activity offers no fullscreen container, which
        // onConfigurationChanged checks before use.
        if (getActivity() instanceof VideoFullscreenListener) {
            return (((VideoFullscreenListener) getActivity()).getFullscreenContainer());
        }
        return null;
    }

    @Override
    public void exitFullscreenVideoDailymotion() {

        if (mFullscreenDailymotionVH != null) {
            // switchFullscreen on the remembered holder takes it out of fullscreen.
            mFullscreenDailymotionVH.switchFullscreen(getActivity(), this);
        }

    }

    @Override
    public void setCurrentFullscreenDailymotion(DailymotionViewHolder dailymotionViewHolder) {
        mFullscreenDailymotionVH = dailymotionViewHolder;
    }

    @Override
    protected void loadVideoByProvider(MultimediaVideo multimediaVideo) {
        // Videos marked "dailymotion" are played here; other providers are left to the base.
        if (multimediaVideo.getVideoProvider().equals("dailymotion")) {
            loadDailymotionVideo(multimediaVideo);
        } else {
            super.loadVideoByProvider(multimediaVideo);
        }
    }

    protected void loadDailymotionVideo(MultimediaVideo multimediaVideo) {
        // The lead image is hidden and the provider container shown, so the player takes its
        // place.
        if (noticiaImagenContainer != null) {
            noticiaImagenContainer.setVisibility(View.GONE);
        }
        if (mVideoProviderContainer != null) {
            mVideoProviderContainer.setVisibility(View.VISIBLE);
            DailymotionMultimedia dailymotionMultimedia = new DailymotionMultimedia();
            dailymotionMultimedia.setVideoId(multimediaVideo.getId());
            multimediaVideo.setExternalUrl(cmsItem != null ? cmsItem.getLink() : "");

            // A new holder is created and bound, then its view is added to the container; it also
            // becomes the holder used for later rebinding.
            dailymotionViewHolderInstance = DailymotionViewHolder.onCreateViewHolder(mVideoProviderContainer, false, false, visibleToUserSent);
            dailymotionViewHolderInstance.onBindViewHolder(getActivity(), dailymotionMultimedia, multimediaVideo, cmsItem.getSectionId(), this, this, this, visibleToUserSent);

            mVideoProviderContainer.addView(dailymotionViewHolderInstance.itemView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A player inside the fullscreen container is resized to 16:9 for the new orientation.
        if (getFullscreenContainer() != null && getActivity() != null) {
            PlayerView dmWebView = getFullscreenContainer().findViewById(R.id.dm_player_web_view);
            if (dmWebView != null) {
                VideoUtils.INSTANCE.resizeViewOrientation(getActivity(), dmWebView, newConfig.orientation, 16, 9);
            }
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderLiveCell(ViewGroup parent) {
        return LiveViewHolder.onCreateViewHolderLive(parent);
    }


    protected void onBindViewHolderLiveCell(RecyclerView.ViewHolder holder, CMSCell item) {
        // The cell is cast before the holder is checked, so only live cells may reach this method.
        ElementLive data = (ElementLive) item;
        if (holder instanceof LiveViewHolder) {
            ((LiveViewHolder) holder).onBindViewHolderLive(data);
        }
    }

    @Override
    public void onOutbrainItemClickListener(View view, String contentUrl, String url) {
        // Clicks after detach are ignored; otherwise the link opens in a Chrome custom tab.
        if (getActivity() == null || !isAdded()) return;
        Utils.openOnChromeCustomTab(getActivity(), url);
    }

    @Override
    public void onOutbrainTitleClickListener(View view, String url) {
        if (getActivity() == null || !isAdded()) return;
        Utils.openOnChromeCustomTab(getActivity(), url);
    }

    @Override
    public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse obRecommendationsResponse) {
        // Results that arrive after detach are dropped; mOutbrainCMSItem is null by then.
        if (!isAdded()) return;
        if (getActivity() == null) return;

        if (obRecommendationsResponse != null) {
            int sizeItemsStored = 0;
            // Obtenemos la información del objeto request utilizado en este Outbrain rec
            OBRequest request = obRecommendationsResponse.getRequest();
            // For the sponsored widget the number of items already stored is passed as the first
            // argument to addCmsItems; for other widgets 0 is passed.
            if (request.getWidgetJsId().equals(getString(R.string.outbrain_sponsored_id))) {
                if (mOutbrainCMSItem.getCmsItems() != null && mOutbrainCMSItem.getCmsItems().size() > 0)
                    sizeItemsStored = mOutbrainCMSItem.getCmsItems().size();
            }

            ArrayList<OBRecommendation> records = obRecommendationsResponse.getAll();

            mOutbrainCMSItem.addCmsItems(sizeItemsStored, records);

        }
        // addOutbrainContent is posted to the content view so the widget is added on the UI
        // thread.
        if (isAdded() && contentView != null && mOutbrainCMSItem != null) {
            contentView.post(this::addOutbrainContent);
        }
    }

    @Override
    public void onOutbrainRecommendationsFailure(Exception e) {
        e.printStackTrace();
        // Clearing the flag lets the next refresh, visibility or populate call request again.
        outbrainReady = false; // para que me deje cargar otra vez
    }

    private void fetchOutbrainInfo(String widgetID) {
        try {
            // Set before the checks, so a call while detached also counts as done until a failure
            // clears it.
            outbrainReady = true;

            if (getActivity() != null && isAdded()) {
                // The article link is used when the item is known, else the URL the fragment was
                // opened with.
                String url = cmsItem != null ? cmsItem.getLink() : cmsItemURL;
                OBRequest request = new OBRequest(url, widgetID);
                request.setWidgetIndex(OUTBRAIN_WIDGET_INDEX);
                Outbrain.fetchRecommendations(request, this);
            }
        } catch (OutbrainException e) {
            e.printStackTrace();
        }
    }

    private void fetchTaboolaInfo() {
        // Binds only when the Taboola holder already exists; before addTaboolaContent creates it
        // nothing happens and taboolaReady stays false.
        if (isAdded() && contentView != null) {
            onBindViewHolderTaboola(mTaboolaViewHolder, mTaboolaCMSItem);
        }
    }

    protected void onBindViewHolderTaboola(TaboolaFeedViewHolder holder, CMSCell item) {
        if (holder != null) {
            holder.onBindViewHolder(item);
            // taboolaReady becomes true only after a real bind.
            taboolaReady = true;
        }
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        // Set before the ad and video work below so holders bound from here see the fragment as
        // visible.
        visibleToUserSent = true;
        if (getActivity() != null) {

            // Each time the fragment becomes visible the In Evidenza slot gets a fresh ad view and
            // is loaded again.
            if (mHuecoInEvidenzaContainer != null) {
                View listItem = View.inflate(getContext(), R.layout.dfp_roba_list_item, null);
                mHuecoInEvidenzaContainer.removeAllViews();
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mHuecoInEvidenzaContainer.addView(listItem, buttonLayoutParams);
                loadHueco(listItem, mHuecoOverInEvidenza);
            }

            // Taboola takes precedence; Outbrain is fetched here only when Taboola is disabled or
            // already bound.
            if (cmsItem != null && this.itemLoaded) {
                if (AdHelper.isTaboolaEnable(getContext()) && !taboolaReady) {
                    fetchTaboolaInfo();
                } else if (!outbrainReady && isAdded()) {
                    fetchOutbrainInfo(getString(R.string.outbrain_id));
                }
            }

            if (mOnNoticiaDetailListener != null && mOnNoticiaDetailListener.getMenuItem() != null) {
                mOnNoticiaDetailListener.onNoticiaShowFavSnackBar(getView());
            }
        }
        // Rebinding the remembered Dailymotion cell passes the new visibility state to its player.
        if(dailymotionViewHolderInstance != null && cmsCellDailymotion != null) {
            onBindViewHolderDailymotionCell(dailymotionViewHolderInstance, cmsCellDailymotion);
        }
    }

    private void showFullScreenAds() {
        // fromPager is true when the article was reached by swiping left or right in the pager.
        boolean fromPager = mPagerDirection == DETAIL_PAGER_DIRECTION_LEFT || mPagerDirection == DETAIL_PAGER_DIRECTION_RIGHT;
        AdHelper.getInstance().requestFullScreenAds(ADUNIT_PREFIX, getActivity(), getAdUnit(), "post", cmsItem.getLink(), fromPager);
    }

    private String getAdUnit() {
        // The host menu item's ad model is used when there is one; otherwise "portada".
        if (mOnNoticiaDetailListener != null && mOnNoticiaDetailListener.getMenuItem() != null)
            return mOnNoticiaDetailListener.getMenuItem().getAdModel();
        return "portada";
    }

    @Override
    protected void populateCMSItem() {
        // Recommendations are requested before the base populates the article, Taboola when
        // enabled and otherwise Outbrain.
        if (isAdded()) {
            if (AdHelper.isTaboolaEnable(getContext())) {
                if (!taboolaReady) fetchTaboolaInfo();
            } else {
                if (!outbrainReady) fetchOutbrainInfo(getString(R.string.outbrain_id));
            }
        }

        super.populateCMSItem();
    }

    @Override
    public void sendAnalytics() {
        if (getActivity() != null) {
            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            // Only the app's own tracker type receives the article event; the analytics id is
            // empty when the host has no menu item.
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                String analiticsId = "";
                if (mOnNoticiaDetailListener.getMenuItem() != null)
                    analiticsId = mOnNoticiaDetailListener.getMenuItem().getIdAnalitica();
                ((GazzanetOmnitureTracker) tracker).trackArticolo(getContext(), analiticsId, getNoticiaItem());
            }
        }
    }

    @Override
    protected void onNoticiaVideoClick(String newsLink, MultimediaVideo multimediaItem) {

        // Only app videos open the player activity; other video types do nothing here.
        if (multimediaItem instanceof GazzanetMultimediaVideo) {
            String urlFromApi = ((GazzanetMultimediaVideo) multimediaItem).getVideoUrl();
            String url = null;
            // An ad tag URL is added only for videos that carry advertising and when the ad
            // structure is available.
            if (multimediaItem.hasPublicidad()) {
                if (UEDFPStructureContainer.getInstance() != null && UEDFPStructureContainer.getInstance().isDFPStructureAvailable()) {
                    url = AdHelper.getInstance().getVideoAdsUrl();
                }
            }

            final Intent intent = new Intent(getContext(), UEIMAVideoActivity.class);
            VideoAnalyticListener listener = new VideoAnalyticListener();
            if (!TextUtils.isEmpty(url)) {
                // en las paginas de video se cambia el tipo_pagina de la URL de publicidad
                if (isTypeVideo()) {
                    // On video pages the page type in the ad tag changes from articolo to video.
                    url = url.replace("tipo_pagina%3Darticolo", "tipo_pagina%3Dvideo");
                }
                intent.putExtra("url_ads", url);
            }

            // Everything the player activity needs travels as intent extras, including the
            // analytics listener object.
            String channelName = getString(R.string.app_name);
            String appName = getString(R.string.notification_name);
            // en analitica quieren que la url sea sin json
            String urlNoticia = cmsItemURL.replace(".json", ".html");
            // Analitica no acepta los '/' en las fechas
            String publicationDate = mPublicationDate.replace("/", ":");

            intent.putExtra("url_video", urlFromApi);
            intent.putExtra("url", urlNoticia);
            intent.putExtra("section", mSeccion);
            intent.putExtra("publicationDate", publicationDate);
            intent.putExtra("listener", listener);
            intent.putExtra("channel", channelName);
            intent.putExtra("site", appName);

            // A failure to start the player is printed and otherwise ignored.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNoticiaImageClick(View v, MultimediaImagen image) {
        // Image clicks are forwarded only when the host has a menu item.
        if (mOnNoticiaDetailListener != null && mOnNoticiaDetailListener.getMenuItem() != null) {
            mOnNoticiaDetailListener.onNoticiaImageClick(v, image);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == R.id.action_fav
                && getContext() != null && isAdded() && getNoticiaItem() != null && getNoticiaItem().getLink() != null) {

            // The favourite action downloads the article JSON and hands it to the host, which only
            // happens while still attached; network errors are only logged.
            String jsonURL = Utils.generateJsonNoticia(getNoticiaItem().getId(), getNoticiaItem().getSectionId());
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(jsonURL == null ? "" : jsonURL, true, new VolleyConnectionListener() {
                @Override
                public void onSuccess(String response) {
                    if (isAdded() && mOnNoticiaDetailListener != null) {
                        mOnNoticiaDetailListener.onNoticiaFavClick(getNoticiaItem(), response);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Log.d("UECMSItemDetailFragment", "onError: " + error.toString());
                }
            });
        }
        // The base still handles every item, including the favourite one.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSubtituloClick(String url) {
        Utils.openOnChromeCustomTab(getActivity(), url);
    }

    @Override
    public void onSumarioTitleClick(String url) {
        Utils.openOnChromeCustomTab(getActivity(), url);
    }

    @Override
    public String getJSONFromUrl() {
        // Utils de Gazzanet y no el del paquete uecmsparser
        String jsonUrl = Utils.generateJsonNoticia(cmsItem.getId(), cmsItem.getSectionId());

        // Si cmsItemUrl no es válida enviamos la url que hay en el objeto item
        if (TextUtils.isEmpty(jsonUrl))
            jsonUrl = cmsItem.getLink();

        return jsonUrl;
    }

    @Override
    protected void showErrorView() {

        // si falla articolo_new.json se reintenta con articolo.json
        if (cmsItemURL != null && cmsItemURL.endsWith("articolo_new.json")) {
            cmsItemURL = cmsItemURL.replaceAll("articolo_new.json", "articolo.json");
            launchCMSItemTask(cmsItemURL);
        } else {
            super.showErrorView();
        }

    }

    @Override
    protected void sendMessage(Exception ex) {
    }

    @Override
    protected CMSItem parseItem(String json, String url, String id_section) {

        CMSItem cmsItem = null;
        // Empty JSON yields null; parsed items get the URL used to load them as their link.
        if (!TextUtils.isEmpty(json)) {
            GazzanetParse parser = new GazzanetParse();
            cmsItem = parser.parseItem(getContext(), json, false, url);
            cmsItem.setLink(cmsItemURL);
            // Items without a section inherit the one of the article passed in.
            if (TextUtils.isEmpty(cmsItem.getSectionId())) {
                // si el item no trae sección se usa la de la noticia
                cmsItem.setSectionId(getNoticiaItem().getSectionId());
            }
        }
        return cmsItem;
    }

    // añade los comentarios y las noticias relacionadas al final del contenido
    @Override
    protected void onPopulateCMSItemFinish() {
        super.onPopulateCMSItemFinish();
        // Comments are appended first and the related news after them, so comments sit above the
        // related block.
        addCommentsToNoticiaContent();
        addMoreNewsContent();
    }

    private void addOutbrainContent() {
        // The Outbrain view is created and added only once; later calls just bind the new items
        // into it.
        if (mOutbrainCMSItemViewHolder == null) {
            RecyclerView.ViewHolder holder = onCreateViewHolderOutbrainCMSItem(mNoticiaContentView);
            View view = holder.itemView;
            mOutbrainCMSItemViewHolder = new OutbrainCMSItemViewHolder(view);
            mNoticiaContentView.addView(view);
        }
        onBindViewHolderOutbrainCMSItems(mOutbrainCMSItemViewHolder, mOutbrainCMSItem);
    }

    private void addTaboolaContent() {
        // Nothing is added when onCreate built no Taboola cell.
        if (mTaboolaCMSItem != null) {
            if (mTaboolaViewHolder == null) {
                mTaboolaViewHolder = onCreateViewHolderTaboolaCMSItem(mNoticiaContentView);
            }
            View itemView = mTaboolaViewHolder.itemView;
            // The reused view is removed from any earlier parent first, since a view can have only
            // one parent.
            ViewParent parent = itemView.getParent();

            // si ya estaba añadida a otro padre se quita antes
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(itemView);
            }

            mNoticiaContentView.addView(mTaboolaViewHolder.itemView);
            onBindViewHolderTaboola(mTaboolaViewHolder, mTaboolaCMSItem);
        }
    }

    private void addMoreNewsContent() {

        // Returns when the host has no extra news; the host listener itself must be set.
        if (mOnNoticiaDetailListener.getMoreNews() == null) return;
        int position = 0;

        for (CMSItem cmsItemRelacionado : mOnNoticiaDetailListener.getMoreNews().getCMSList()) {
            String title = null;

            // Related items 0, 1 and 5 get a section header; item 5 also gets the In Evidenza ad
            // above it.
            if (position == 0) {
                title = getString(R.string.title_video_piu_visto);
            } else if (position == 1) {
                title = getString(R.string.title_consigliati);
            } else if (position == 5) {
                title = getString(R.string.title_in_evidenza);
                if (mHuecoOverInEvidenza != null && getActivity() != null) {
                    // The ad container is created once; its ad is loaded here only when the
                    // fragment is already active, otherwise fragmentIsVisibleToUser loads it.
                    if (mHuecoInEvidenzaContainer == null) {
                        mHuecoInEvidenzaContainer = new LinearLayout(getContext());
                        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        buttonLayoutParams.gravity = Gravity.CENTER;
                        mNoticiaContentView.addView(mHuecoInEvidenzaContainer, buttonLayoutParams);
                        if (fragmentActive) {
                            View listItem = View.inflate(getContext(), R.layout.dfp_roba_list_item, null);
                            mHuecoInEvidenzaContainer.removeAllViews();
                            LinearLayout.LayoutParams buttonLayoutParams2 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            mHuecoInEvidenzaContainer.addView(listItem, buttonLayoutParams2);
                            loadHueco(listItem, mHuecoOverInEvidenza);
                        }
                    }
                }
            }

            if (title != null) {
                View sectionPortadilla = View.inflate(getContext(), R.layout.section_portadilla_item, null);
                SectionPortadillaViewHolder sectionPortadillaViewHolder = new SectionPortadillaViewHolder(sectionPortadilla);
                sectionPortadillaViewHolder.onBindViewHolderSection(title);
                mNoticiaContentView.addView(sectionPortadilla);

                //En caso de que no sea con contenido Taboola, añadimos Outbrain
                if (!AdHelper.isTaboolaEnable(getContext()) && TextUtils.equals(title, getString(R.string.title_consigliati))) { // solo una vez
                    if (mOutbrainCMSItem != null) addOutbrainContent();
                }
            }

            View portadillaNoticiaItemView = View.inflate(getContext(), R.layout.portadilla_noticia_item, null);
            NoticiaItemViewHolder vh = new NoticiaItemViewHolder(portadillaNoticiaItemView, false);
            vh.onBind(-1, cmsItemRelacionado, null, new NoticiaItemInteractionListener() {
                @Override
                public void onShareItemClicked(CMSItem item) {
                    Utils.shareCMSItem(requireContext(), item);
                }

                @Override
                public void onNoticiaClick(int pos, View v) {
                    // Unsupported items open in a Chrome custom tab, with a plain ACTION_VIEW
                    // intent as fallback; supported ones go to the host listener or else a new
                    // detail activity.
                    if (!Utils.isCMSItemSoportado(cmsItemRelacionado) && getActivity() != null) {
                        com.ue.projects.framework.uecoreeditorial.utils.Utils.openOnChromeCustomTab(getActivity(), cmsItemRelacionado.getLink(), new CustomTabActivityHelper.CustomTabFallback() {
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
                    } else if (mRelacionadosListener != null) {
                        mRelacionadosListener.onNoticiaClicked(cmsItemRelacionado);
                    } else {

                        Bundle args = new Bundle(); // Creacion de un bundle para el intent
                        args.putParcelable("arg_cms_item", cmsItemRelacionado);

                        Intent cmsItemDetailIntent = new Intent(getActivity(), CMSSingleDetailActivity.class); // Create an intent
                        cmsItemDetailIntent.putExtras(args);
                        // Adding the bundle to the intent
                        startActivityForResult(cmsItemDetailIntent, 3741); // Starting the activity
                    }
                }

                @Override
                public void onOpinionClick(int pos, View v) {

                }

                @Override
                public void onAlbumClick(int pos, View v) {

                }

                @Override
                public void onPremiumWidgetItemClick(View view) {

                }

                @Override
                public void onFlexWidgetItemClick(String link) {

                }

                @Override
                public void onBlogWidgetItemClick(BlogItem blogItem) {

                }

                @Override
                public View onCreateViewStoriesWidget(StoriesWidget storiesWidget) {
                    return null;
                }

                @Override
                public void onSectionLinkClick(SectionLink sectionLink) {

                }
            });
            mNoticiaContentView.addView(portadillaNoticiaItemView);
            position++;
        }

        // The Taboola feed is placed after all related items.
        if (AdHelper.isTaboolaEnable(getContext())) {
            addTaboolaContent();
        }
    }

    private void addCommentsToNoticiaContent() {
        View commenti = View.inflate(getContext(), R.layout.noticia_detail_commenti, null);
        CommentsViewHolder commentsViewHolder = new CommentsViewHolder(commenti);
        // The menu item from the host is passed to the comments holder, so the host listener must
        // be set.
        commentsViewHolder.onBind(getNoticiaItem(), mOnNoticiaDetailListener.getMenuItem(), this);
        mNoticiaContentView.addView(commenti);
        // Tapping the comments counter scrolls to the top of the comments view.
        if (mNoticiaContentView.findViewById(R.id.comments_container) != null) {
            mNoticiaContentView.findViewById(R.id.comments_container).setOnClickListener(v ->
                    mScrollView.scrollTo(0, commenti.getTop())
            );
        }
    }

    // implements CommentsViewHolder.OnCommentListener
    @Override
    public void updateNumComments(int countComments) {
        // Updates the comment count shown in the content when the counter view exists.
        if (mNoticiaContentView != null) {
            TextView numeroDeComentariosTextView = mNoticiaContentView.findViewById(R.id.numComments);
            if (numeroDeComentariosTextView != null) {
                numeroDeComentariosTextView.setText(String.valueOf(countComments));
            }
        }
    }

    @Override
    public void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Request code 517 is matched in onActivityResult to resume commenting after login.
        startActivityForResult(intent, 517);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Sesión iniciada desde "Accedi": se muestra el editor de comentarios
        if (requestCode == 517 && resultCode == Activity.RESULT_OK && mNoticiaContentView != null) {
            mNoticiaContentView.findViewById(R.id.accedi_per_commentare).setVisibility(View.GONE);
            mNoticiaContentView.findViewById(R.id.commenta_btn).performClick();
        }
    }

    @Override
    protected boolean reloadAdsWhenVisibilityChanges() {
        // Makes startLoadHuecos reload the sticky ad every time, not only the first time.
        return true;
    }

    @Override
    protected String getRulesJson(boolean uEMasterHaveBeenLoaded) {
        // Rules are always read from the bundled reglas-gazzanet.json, whatever the flag says.
        return com.ue.projects.framework.uecmsparser.utils.Utils.getResourceFromTestAssets(this.getClass(), "reglas-gazzanet.json");
    }

    @Override
    protected int getErrorDrawableResource() {
        return super.getErrorDrawableResource();
    }

    protected IStickyManager getStickyManager() {
        // Created from getView on first use, so it depends on the view existing at that time.
        if (mStickyManager == null)
            mStickyManager = StickyManager.newInstance(getView());
        return mStickyManager;
    }

    @Override
    protected int getErrorTextResource() {
        return R.string.error_notizie_text;
    }

    @Override
    protected int getLastPositionToPreload() {
        // Returned to the base as the last position it preloads.
        return 8;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_gazza_noticia_detail;
    }

}
