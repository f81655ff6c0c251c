/*
 * Renders one news article as a vertical stack of native views inside a scroll view, calling a
 * RecyclerView adapter's create and bind methods directly and adding each itemView to a
 * LinearLayout. populateCMSItem builds the adapter, fillListWith sets up the header (landscape
 * image, video thumbnail or embedded web player), and addNativeCells then creates every holder,
 * binding the first few at once and queueing the rest until they scroll into view. getCellsList
 * fixes the cell order, getItemViewTypeCustomization maps each cell to one of 35 view types
 * stacked after the parent's, and onCreateViewHolderItem and onBindViewHolderItem route each type
 * or holder to its factory and binder. Scroll events drive lazy binding of queued cells and ad
 * slots and a parallax shift of the header; once both the content and the header image report
 * completion, a posted moveToTittle brings the title into view. Several click and loading methods
 * are empty hooks that subclasses fill in.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAd;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAmazon;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardCompetitor;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardPlayer;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDazn;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosarioTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementQualifio;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.asyntask.GetViewsNoticiaAsyncTask;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementApoyos;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementImagenPrincipal;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementSubTitulos;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.datatype.DailymotionMultimedia;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.AmazonItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ApoyosCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CardCompetitorItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CardPlayerItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CitaCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ClavesCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ClavesTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DAZNCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DailymotionCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.EntrevistaCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.EntrevistaTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.FichaCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.FichaTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GlosarioCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GlosarioTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GraphWebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenPrincipalCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenPrincipalVerticalViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.InstagramCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.LadilloCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MediaProCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MultimediaVideoCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.OListCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.QualifioItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.RankingCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.RankingTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.SubTitulosViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.SumarioCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TextCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TwitterTweetViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.UListCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.WebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAdsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UECardClickInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.views.ScrollViewObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing the detail of a single noticia.
 *
 * @param <H> class of the "stub huecos" contained in this list
 */

public class UENoticiaDetailFragment<H> extends UECMSItemDetailFragment<H>
        implements ScrollViewObservable.OnScrollViewObservableEventListener,
        GetViewsNoticiaAsyncTask.OnGetNoticiasListener,
        UECMSItemDetailFragment.OnCMSHolderActionListener,
        UEVideoFullscreenListener,
        UECardClickInterface {

    /**
     * Must equal the number of view type constants declared below (offsets 0 to 34 from
     * TYPE_ELEMENT_TEXT, so 35); getViewTypeCountCustomization adds it to the parent's count, so
     * adding an offset of 35 or more requires raising this value to keep the reported count above
     * every id in use.
     */
    public static final int NUM_TYPES = 35;

    /**
     * Number of cells getCellsList places before the article body: title, entradilla, subtitles,
     * byline and any principal vertical image or graphic. It is reset to 0 at the start of every
     * getCellsList call and read back through getCountBeforeElements.
     */
    protected int count_before_elements = 0;
    /**
     * Cells up to and including the byline (ElementFirmas), captured in getCellsList before any
     * principal vertical image is counted, so it never includes that image.
     */
    protected int count_before_title_line;
    /**
     * Latches raised through launchMoveToTittle and some image callbacks; moveToTittle is posted
     * only when both are true, so the title jump waits for the content cells and for the header
     * image.
     */
    protected boolean loadImageFinished = false;
    protected boolean loadViewsFinished = false;

    protected View mNoticiaDetailRelativelayout;
    protected LinearLayout mNoticiaContentView;
    protected ScrollView mScrollView;

    /**
     * Header web player used only by the web-player branch of loadVideoByProvider; onDestroy stops
     * and destroys it.
     */
    protected WebView mWebView;
    protected View noticiaImagenContainer;
    protected ImageView mImageHorizontal;
    protected ImageView mPlayIcon;
    protected View mImagenTextContainer;
    protected TextView mImagenAutor;
    protected TextView mImagenTitle;
    /**
     * itemView of the holder at position 0 of the cell list, used by moveToTittle as the anchor to
     * scroll to. When getCellsList inserts a vertical graphic at index 0, this is that graphic
     * rather than the title.
     */
    protected View mTitleView;
    /**
     * When present, ad-column holders and HuecoViewHolders are added here instead of the content
     * layout; its presence also makes hasAtomosAds return false.
     */
    protected LinearLayout mDFPContainer;

    /**
     * When present, its top replaces the content view's top in getContentTop.
     */
    protected ViewGroup mContainerTwoColumns;

    /**
     * Holders from the last completed addNativeCells, in creation order; checkViewsPendingToLoad
     * indexes into it with the position stored for each queued view, and containsAmazonViews scans
     * it.
     */
    protected ArrayList<RecyclerView.ViewHolder> mHolders;
    /**
     * Cancelled by launchCreateViewsForContent and onDetach, and cleared once addNativeCells has
     * attached its views.
     */
    protected GetViewsNoticiaAsyncTask mViewsTask;

    /**
     * Set by setVideoFullscreen; isScrollEnabled returns its negation, so scrolling is refused
     * while a video is fullscreen.
     */
    protected boolean mIsVideoFullscreen;
    private UEWebChromeClient mWebChromeClient;
    protected View topScrollChild;
    /**
     * URL last requested for the header image. The header click handler compares the fullscreen
     * variant against it, so once that variant has been loaded later clicks skip the reload and go
     * straight to onNoticiaImageClick.
     */
    protected String urlToLoad;

    /**
     * The first id comes from the parent's count read through super, a non-virtual call, so a
     * subclass overriding getViewTypeCountCustomization does not shift these ids. Example: if the
     * parent reports 10, TYPE_ELEMENT_TEXT is 10, TYPE_ELEMENT_AMAZON is 44 and this class reports
     * 45.
     */
    protected final int TYPE_ELEMENT_TEXT = super.getViewTypeCountCustomization();
    protected final int TYPE_ELEMENT_CLAVES = TYPE_ELEMENT_TEXT + 1;
    protected final int TYPE_ELEMENT_CLAVES_TITLE = TYPE_ELEMENT_TEXT + 2;
    protected final int TYPE_ELEMENT_ENTREVISTA = TYPE_ELEMENT_TEXT + 3;
    protected final int TYPE_ELEMENT_ENTREVISTA_TITLE = TYPE_ELEMENT_TEXT + 4;
    protected final int TYPE_ELEMENT_RANKING = TYPE_ELEMENT_TEXT + 5;
    protected final int TYPE_ELEMENT_RANKING_TITLE = TYPE_ELEMENT_TEXT + 6;
    protected final int TYPE_ELEMENT_GLOSARIO = TYPE_ELEMENT_TEXT + 7;
    protected final int TYPE_ELEMENT_GLOSARIO_TITLE = TYPE_ELEMENT_TEXT + 8;
    protected final int TYPE_ELEMENT_FICHA = TYPE_ELEMENT_TEXT + 9;
    protected final int TYPE_ELEMENT_FICHA_TITLE = TYPE_ELEMENT_TEXT + 10;
    protected final int TYPE_ELEMENT_YOUTUBE = TYPE_ELEMENT_TEXT + 11;
    protected final int TYPE_ELEMENT_ULIST = TYPE_ELEMENT_TEXT + 12;
    protected final int TYPE_ELEMENT_OLIST = TYPE_ELEMENT_TEXT + 13;
    protected final int TYPE_ELEMENT_IMAGEN_PRINCIPAL = TYPE_ELEMENT_TEXT + 14;
    protected final int TYPE_ELEMENT_IMAGEN_PRINCIPAL_VERTICAL = TYPE_ELEMENT_TEXT + 15;
    protected final int TYPE_ELEMENT_TWITTER_TWEET = TYPE_ELEMENT_TEXT + 16;
    protected final int TYPE_SUBTITULO = TYPE_ELEMENT_TEXT + 17;
    protected final int TYPE_ELEMENT_LADILLO = TYPE_ELEMENT_TEXT + 18;
    protected final int TYPE_ELEMENT_SUMARIO = TYPE_ELEMENT_TEXT + 19;
    protected final int TYPE_ELEMENT_CITA = TYPE_ELEMENT_TEXT + 20;
    protected final int TYPE_ELEMENT_DAILYMOTION = TYPE_ELEMENT_TEXT + 21;
    protected final int TYPE_ELEMENT_INSTAGRAM = TYPE_ELEMENT_TEXT + 22;
    protected final int TYPE_ELEMENT_APOYOS = TYPE_ELEMENT_TEXT + 23;
    protected final int TYPE_ELEMENT_WEBVIEW = TYPE_ELEMENT_TEXT + 24;
    protected final int TYPE_ELEMENT_WEBVIEW_GRAPH = TYPE_ELEMENT_TEXT + 25;
    protected final int TYPE_ELEMENT_MEDIAPRO = TYPE_ELEMENT_TEXT + 26;
    protected final int TYPE_ELEMENT_DAZN = TYPE_ELEMENT_TEXT + 27;
    protected final int TYPE_ELEMENT_VIDEO = TYPE_ELEMENT_TEXT + 28;
    protected final int TYPE_ELEMENT_QUALIFIO = TYPE_ELEMENT_TEXT + 29;
    protected final int TYPE_ELEMENT_CARD_PLAYER = TYPE_ELEMENT_TEXT + 30;
    protected final int TYPE_ELEMENT_CARD_PLAYER_SMALL = TYPE_ELEMENT_TEXT + 31;
    protected final int TYPE_ELEMENT_CARD_COMPETITOR = TYPE_ELEMENT_TEXT + 32;
    protected final int TYPE_ELEMENT_CARD_COMPETITOR_SMALL = TYPE_ELEMENT_TEXT + 33;
    protected final int TYPE_ELEMENT_AMAZON = TYPE_ELEMENT_TEXT + 34;

    /**
     * Running counter passed to ClavesCellViewHolder, incremented on every claves bind and reset
     * only by changeFontSize. Numbers therefore follow bind order, which for queued cells is the
     * order in which they become visible.
     */
    protected int num_position = 0;

    public int getPlayIconResource() {
        return R.drawable.ic_icon_video_xl;
    }

    /**
     * Creates the fragment and stores all seven values in its arguments through getBundleArgs;
     * every public overload ends up here.
     */
    private static UENoticiaDetailFragment newInstance(
            NoticiaItem cmsItem,
            String tag,
            String mSeccion,
            String fechaPublicacion,
            boolean loadJSON,
            String tagName,
            String formatName) {
        UENoticiaDetailFragment UENoticiaDetailFragment = new UENoticiaDetailFragment();
        Bundle args = getBundleArgs(cmsItem, tag, mSeccion, fechaPublicacion, loadJSON, tagName, formatName);
        UENoticiaDetailFragment.setArguments(args);
        return UENoticiaDetailFragment;
    }

    /**
     * Forwards with null in the second slot, so this method's tag, mSeccion and url reach the
     * private factory as its mSeccion, fechaPublicacion and formatName, and its tag stays null.
     */
    public static UENoticiaDetailFragment newInstance(
            NoticiaItem cmsItem,
            String tag,
            String mSeccion,
            boolean loadJSON,
            String tagName,
            String url) {
        return newInstance(cmsItem,
                null,
                tag,
                mSeccion,
                loadJSON,
                tagName,
                url);
    }

    /**
     * Same shifted mapping with loadJSON fixed to true and no format name: this method's tag
     * becomes mSeccion and its mSeccion becomes fechaPublicacion.
     */
    public static UENoticiaDetailFragment newInstance(
            NoticiaItem cmsItem,
            String tag,
            String mSeccion,
            String tagName) {
        return UENoticiaDetailFragment.newInstance(cmsItem,
                null,
                tag,
                mSeccion,
                true,
                tagName,
                null);
    }


    /**
     * Only tagName is filled, taking this method's mSeccion; tag, section and date stay null and
     * loadJSON is true.
     */
    public static UENoticiaDetailFragment newInstance(NoticiaItem cmsItem, String mSeccion) {
        return UENoticiaDetailFragment.newInstance(cmsItem, null, null, null, true, mSeccion, null);
    }

    /**
     * cmsItem must not be null because its section id is read here; that id ends up as tagName
     * through the overload above.
     */
    public static UENoticiaDetailFragment newInstance(NoticiaItem cmsItem) {
        return UENoticiaDetailFragment.newInstance(cmsItem, cmsItem.getSectionId());
    }

    /**
     * Builds a fragment with no item; the given value is stored as the tag argument, loadJSON is
     * true and everything else is null.
     */
    public static UENoticiaDetailFragment newInstance(String mSeccion) {
        return UENoticiaDetailFragment.newInstance(
                null,
                mSeccion,
                null,
                null,
                true,
                null,
                null);
    }

    /**
     * Ad slots whose loading startLoadHueco postponed because they were off screen;
     * checkHuecosPendingToLoad removes and loads each one when its view becomes visible.
     */
    List<Pair<View, H>> huecosPendingToLoad = new ArrayList<>();


    /**
     * Loads a slot at once when its view is on screen, hasToPreload accepts it, or its adapter
     * position lies before getLastPositionToPreload; otherwise queues it. With the default limit
     * of 6, positions 0 to 5 load immediately and position 6 onward waits for scrolling. A null
     * view is neither loaded nor queued.
     */
    @Override
    protected void startLoadHueco(View huecosView, H hueco) {

        if (huecosView != null) {
            boolean isAlreadyShownWithAdapterLimits = false;

            if (mAdapter != null) {
                Integer position = mAdapter.getPositionInAdapter(huecosView);
                int lastPositionToPreload = getLastPositionToPreload();
                // Needs a known position and a non-negative limit; a subclass returning a negative
                // limit disables this shortcut, so slots then load only when visible or preloaded.
                isAlreadyShownWithAdapterLimits = position != null && lastPositionToPreload >= 0 && position < lastPositionToPreload;
            }

            if (isViewVisible(huecosView) || hasToPreload(hueco) || isAlreadyShownWithAdapterLimits) {
                loadHueco(huecosView, hueco);
            } else {
                huecosPendingToLoad.add(new Pair<>(huecosView, hueco));
            }
        }

    }



    /**
     * True when any part of v is drawn inside the scroll view; otherwise falls back to testing
     * that v lies strictly inside the scroll view's visible window. Side effect: a view whose
     * minimum height is 0 is given a minimum of 1. Requires mScrollView to be set.
     */
    protected boolean isViewVisible(View v) {
        if (v.getMinimumHeight() == 0) {
            v.setMinimumHeight(1);
        }
        Rect scrollBounds = new Rect();
        mScrollView.getHitRect(scrollBounds);

        // getLocalVisibleRect overwrites scrollBounds with its own result; the hit rect filled
        // above is only the rectangle passed in.
        if (v.getLocalVisibleRect(scrollBounds)) {
            return true;
        }

        // Fallback using the scrolled drawing rect. Example: window 500 to 1500, view y 600 and
        // height 200 gives 500 < 600 and 1500 > 800, so visible; a view touching either edge
        // counts as not visible here.
        mScrollView.getDrawingRect(scrollBounds);

        float top = v.getY();
        float bottom = top + v.getHeight();
        return scrollBounds.top < top && scrollBounds.bottom > bottom;

    }

    /**
     * Unchecked cast of the parent's cmsItem: null passes through, any other CMS item type throws
     * ClassCastException.
     */
    protected NoticiaItem getNoticiaItem() {
        return (NoticiaItem) cmsItem;
    }

    /**
     * Null when no item is loaded, otherwise whatever list the item returns.
     */
    protected List<ElementAd> getAds() {

        if (getNoticiaItem() == null) {
            return null;
        }

        return getNoticiaItem().getAds();
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_ue_noticia_detail;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation is done by the parent; each lookup below may yield null when the layout lacks
        // that id, and most later uses null-check these fields.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView != null) {

            mNoticiaDetailRelativelayout = rootView.findViewById(R.id.noticia_detail_relativelayout);

            mScrollView = rootView.findViewById(R.id.ue_cms_item_detail_scroll);
            // Prefers the custom observable scroll view; on API 23 and above a plain ScrollView
            // forwards to onScrollChanged. Below API 23 with a plain ScrollView no scroll callback
            // is set, so queued cells and slots are drained only from fragmentIsVisibleToUser.
            if (mScrollView != null && mScrollView instanceof ScrollViewObservable) {
                ((ScrollViewObservable) mScrollView).setOnScrollViewObservableEventListener(this);
            } else if (mScrollView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                });
            }

            topScrollChild = rootView.findViewById(R.id.ue_top_scroll_child);

            if (topScrollChild != null) {
                // Adds the dimension to the top padding already present rather than replacing it,
                // e.g. 8 px from the layout plus 56 px gives 64 px.
                int result = (int) getResources().getDimension(getTopPaddingResource());
                topScrollChild.setPadding(topScrollChild.getPaddingLeft(),
                        topScrollChild.getPaddingTop() + result,
                        topScrollChild.getPaddingRight(),
                        topScrollChild.getPaddingBottom());
            }

            mWebView = rootView.findViewById(R.id.mediapro_webview);
            noticiaImagenContainer = rootView.findViewById(R.id.ue_noticia_detail_image_principal_container);
            mImageHorizontal = rootView.findViewById(R.id.ue_noticia_detail_image_principal_horizontal);
            mPlayIcon = rootView.findViewById(R.id.ue_noticias_detail_play_principal_icon);
            mImagenTextContainer = rootView.findViewById(R.id.ue_noticias_detail_imagen_text_container);
            mImagenAutor = rootView.findViewById(R.id.ue_noticias_detail_imagen_autor);
            mImagenTitle = rootView.findViewById(R.id.ue_noticias_detail_imagen_title);
            mNoticiaContentView = rootView.findViewById(R.id.ue_cms_item_detail_container);
            mDFPContainer = rootView.findViewById(R.id.ue_cms_item_detail_dfp_container);
            mContainerTwoColumns = rootView.findViewById(R.id.ue_cms_item_detail_container_two_columns);
        }

        return rootView;
    }

    /**
     * Queued cells and slots are re-checked only once the view has been scrolled; at scrollY 0
     * nothing is drained here.
     */
    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        if (mScrollView != null && mScrollView.getScrollY() > 0) {
            checkHuecosPendingToLoad();
            checkViewsPendingToLoad();
        }
    }

    @Override
    public View getContentView() {
        return mNoticiaContentView;
    }

    /**
     * Only logs; a subclass overrides it to send anything.
     */
    @Override
    public void sendAnalytics() {
        Log.d("UECMSItemDetailFragment", "sendAnalytics: Ok");
    }

    /**
     * Cancels the views task and strips texts, images and children from every container, including
     * the scroll view itself, so this view tree shows no content afterwards; super.onDetach runs
     * last.
     */
    @Override
    public void onDetach() {

        if (mViewsTask != null) {
            mViewsTask.cancel(true);
            mViewsTask = null;
        }

        if (mImagenAutor != null) {
            mImagenAutor.clearComposingText();
            mImagenAutor.setText(null);
        }

        if (mImagenTitle != null) {
            mImagenTitle.clearComposingText();
            mImagenTitle.setText(null);
        }

        if (mImageHorizontal != null) {
            mImageHorizontal.setImageDrawable(null);
        }

        if (mImagenTextContainer != null && mImagenTextContainer instanceof ViewGroup) {
            ((ViewGroup) mImagenTextContainer).removeAllViews();
        }
        if (noticiaImagenContainer != null && noticiaImagenContainer instanceof ViewGroup) {
            ((ViewGroup) noticiaImagenContainer).removeAllViews();
        }

        if (topScrollChild != null && topScrollChild instanceof ViewGroup) {
            ((ViewGroup) topScrollChild).removeAllViews();
        }

        if (mNoticiaContentView != null) {
            mNoticiaContentView.removeAllViews();
        }

        if (mScrollView != null) {
            mScrollView.removeAllViews();
        }

        super.onDetach();
    }

    /**
     * Calls recycleHolder on each UEViewHolder in mHolders; the null check in the loop condition
     * turns a missing list into a no-op and other holder types are skipped.
     */
    protected void recycleHolders() {
        for (int i = 0; (mHolders != null) && (i < mHolders.size()); ++i) {
            if (mHolders.get(i) instanceof UEViewHolder) {
                ((UEViewHolder) mHolders.get(i)).recycleHolder();
            }
        }
    }

    /**
     * Tears down web views before super.onDestroy: first any found in the content tree, then the
     * header player, and finally unregisters this fragment from the observable scroll view.
     */
    @Override
    public void onDestroy() {

        if (mNoticiaContentView != null) {
            stopWebViewsInContent(mNoticiaContentView);
        }

        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        if (mImageHorizontal != null) {
            mImageHorizontal.setImageDrawable(null);
        }

        if (mScrollView instanceof ScrollViewObservable) {
            ((ScrollViewObservable) mScrollView).setOnScrollViewObservableEventListener(null);
        }

        super.onDestroy();
    }

    /**
     * Depth-first walk: a WebView is stopped, emptied and destroyed and its own children are not
     * visited, since only non-WebView ViewGroups recurse.
     */
    private void stopWebViewsInContent(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View vAux = v.getChildAt(i);
            if (vAux instanceof WebView) {
                WebView w = (WebView) vAux;
                w.stopLoading();
                w.removeAllViews();
                w.destroy();
            } else if (vAux instanceof ViewGroup) {
                stopWebViewsInContent((ViewGroup) vAux);
            }
        }
    }

    /**
     * Computes the title's bottom in scroll content coordinates. If it lies below the first
     * screen, scrolls so the title bottom meets the viewport bottom unless the user is already
     * further down, in which case only the parallax offset is reapplied. Example: content top 600,
     * title bottom 300, viewport 800 gives y = 900 - 800 = 100; at scrollY 0 it scrolls to 100.
     * Requires mScrollView.
     */
    public void moveToTittle() {
        if (getActivity() == null || mTitleView == null) {
            return;
        }

        int y = getContentTop() + mTitleView.getBottom();

        // A title that already fits in the first screen needs no scroll; only the header parallax
        // is refreshed.
        if (y > mScrollView.getHeight()) {
            y -= mScrollView.getHeight();
            if (mScrollView.getScrollY() < y) {
                mScrollView.scrollTo(0, y);
            } else {
                setTranslationY(noticiaImagenContainer, mScrollView.getScrollY() * 0.8f);
            }
        } else {
            if (noticiaImagenContainer != null) {
                setTranslationY(noticiaImagenContainer, mScrollView.getScrollY() * 0.8f);
            }
        }
    }

    /**
     * Cancels an earlier async task without clearing the field, then builds the cells on the
     * calling thread through addNativeCells, unless the fragment is no longer attached.
     */
    private void launchCreateViewsForContent(RecyclerView.Adapter mAdapter) {
        if (mViewsTask != null) {
            mViewsTask.cancel(true);
        }
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        addNativeCells(mAdapter);
    }

    /**
     * Sets the shared text size modifier on UEViewHolder, then rebuilds every cell from the
     * current adapter, binding all positions immediately with no deferral. num_position is reset
     * so claves numbering restarts at 1. Unlike addNativeCells it neither tags views nor replaces
     * mHolders.
     */
    @Override
    public void changeFontSize(int fontSize) {
        UEViewHolder.setTextSizeMod(fontSize);
        if (mAdapter != null) {
            // Simply recreate all cells.
            showProgressView();
            mNoticiaContentView.removeAllViews();
            if (mDFPContainer != null) {
                mDFPContainer.removeAllViews();
            }

            int count = mAdapter.getItemCount();
            num_position = 0;
            for (int i = 0; i < count; i++) {
                RecyclerView.ViewHolder viewHolder = mAdapter.onCreateViewHolder(mNoticiaContentView, mAdapter.getItemViewType(i));
                mAdapter.onBindViewHolder(viewHolder, i);
                if (i == 0) {
                    mTitleView = viewHolder.itemView;
                }

                // Same routing rule as addNativeCells: ad-column and hueco holders go to
                // mDFPContainer when it exists.
                if (mDFPContainer != null &&
                        ((viewHolder instanceof UEViewHolder && ((UEViewHolder) viewHolder).isAdColumn()) ||
                                viewHolder instanceof SectionablePublicidadRecyclerAdapter.HuecoViewHolder)) {
                    mDFPContainer.addView(viewHolder.itemView);
                } else {
                    mNoticiaContentView.addView(viewHolder.itemView);
                }
            }
            showContentView();
        }
    }

    /**
     * Only prints the stack trace; onCellAddException routes every cell creation or bind failure
     * here, so a subclass can report them by overriding.
     */
    protected void sendMessage(Exception e) {
        e.printStackTrace();
    }

    /**
     * Final and empty: all cell work happens in onGetNoticiaViewsPostExecute, and subclasses
     * cannot move it here.
     */
    @Override
    public final void onGetNoticiaViewsDoInBackground(RecyclerView.Adapter... params) {
        // not used
    }

    /**
     * Only the first adapter passed in is used.
     */
    @Override
    public void onGetNoticiaViewsPostExecute(RecyclerView.Adapter... adapters) {
        addNativeCells(adapters[0]);
    }

    /**
     * Receives the position and the holder variable as it stood when the exception was thrown; if
     * creating the holder failed, that is the previous position's holder, or null at position 0.
     */
    protected void onCellAddException(int pos, RecyclerView.ViewHolder viewHolder, Exception e) {
        sendMessage(e);
    }

    /**
     * Created but unbound itemViews paired with their position; the position serves both as the
     * adapter position and as the index into mHolders when checkViewsPendingToLoad binds them.
     */
    List<Pair<View, Integer>> viewsPendingToLoad = new ArrayList<>();

    /**
     * Works in two passes: the first creates one holder per position, tags its itemView with its
     * view type and binds it unless deferred; the second adds every holder's view to the layout in
     * order. With the default limit 6, positions 0 to 5 are bound at once and positions 6 onward
     * are bound now only when hasToPreloadViewHolder says so, otherwise queued.
     */
    protected void addNativeCells(RecyclerView.Adapter adapter) {
        int count = adapter.getItemCount();
        ArrayList<RecyclerView.ViewHolder> holders = new ArrayList<>();
        RecyclerView.ViewHolder viewHolder = null;
        // Add elements individually.
        for (int i = 0; i < count && isAdded(); i++) {
            // If onCreateViewHolder throws, that cell is skipped entirely; if only the bind
            // throws, the holder is already in the list and its view is still added.
            try {
                viewHolder = adapter.onCreateViewHolder(mNoticiaContentView, adapter.getItemViewType(i));
                viewHolder.itemView.setTag(adapter.getItemViewType(i));

                holders.add(viewHolder);
                if (i >= getLastPositionToPreload() && getLastPositionToPreload() >= 0
                        && !hasToPreloadViewHolder(viewHolder)) {
                    viewsPendingToLoad.add(new Pair<>(viewHolder.itemView, i));
                } else {
                    adapter.onBindViewHolder(viewHolder, i);
                }

            } catch (InflateException | IllegalStateException e) {// Catch errors related to inflation
                onCellAddException(i, viewHolder, e);
            } catch (Exception e) {
                onCellAddException(i, viewHolder, e);
            }
        }

        // After a detach, returns before touching mHolders, mTitleView or any layout.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        mTitleView = null;
        mViewsTask = null;
        mHolders = holders;
        // Add elements individually.
        int iMax = holders.size();
        // With no holders the error view is shown and onPopulateCMSItemFinish is not called.
        if (iMax > 0) {
            mTitleView = holders.get(0).itemView;
        } else {
            showErrorView();
            return;
        }

        for (int i = 0; i < iMax; i++) {
            viewHolder = holders.get(i);
            if (mDFPContainer != null &&
                    ((viewHolder instanceof UEViewHolder && ((UEViewHolder) viewHolder).isAdColumn()) ||
                            viewHolder instanceof SectionablePublicidadRecyclerAdapter.HuecoViewHolder)) {
                mDFPContainer.addView(viewHolder.itemView);
            } else {
                mNoticiaContentView.addView(viewHolder.itemView);
            }
        }
        // Called only after every view is attached, so finishing logic such as the Amazon update
        // can find each cell in the layout.
        onPopulateCMSItemFinish();

    }

    /**
     * Positions at or after this index are deferred until visible. A negative value turns off
     * deferral of cells in addNativeCells, while in startLoadHueco it disables the position
     * shortcut.
     */
    protected int getLastPositionToPreload() {
        return 6;
    }

    /**
     * Default false: only visibility or position decides when a slot loads.
     */
    protected boolean hasToPreload(H hueco) {
        return false;
    }

    /**
     * Lets a UEViewHolder opt out of deferral through its own hasToPreload; other holder types are
     * always deferable.
     */
    protected boolean hasToPreloadViewHolder(RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof UEViewHolder && ((UEViewHolder) viewHolder).hasToPreload();
    }

    /**
     * False by default; passed to the MediaPro and DAZN holder factories and copied into
     * isMediaProNoticiaAndPremium by loadVideoByProvider.
     */
    protected boolean isAdvDisabled() {
        return false;
    }

    /**
     * Empty here; startLoadHueco and checkHuecosPendingToLoad both end up here, for immediate and
     * deferred slots alike, so a subclass performs the actual slot loading by overriding it.
     */
    protected void loadHueco(View huecosView, H hueco) {

    }

    /**
     * Each true argument latches its flag and a false one leaves it unchanged. Once both flags are
     * set, every call posts moveToTittle to the header image view's queue, so it runs after the
     * pending layout pass; mImageHorizontal must exist by then. Synchronized so updating and
     * testing the flags happen as one step.
     */
    synchronized void launchMoveToTittle(boolean loadViewsFinished2, boolean loadImageFinished2) {
        if (loadViewsFinished2) {
            loadViewsFinished = true;
        }
        if (loadImageFinished2) {
            loadImageFinished = true;
        }
        if (loadViewsFinished && loadImageFinished) {
            mImageHorizontal.post(new Runnable() {
                public void run() {
                    moveToTittle();
                }
            });
        }
    }

    /**
     * True only for a MultimediaImagen whose width is at least its height: 1200x800 and 800x800
     * pass, 600x900 fails and is shown instead as a vertical cell through
     * getImagePrincipalVertical.
     */
    protected boolean cargarImagenPrincipal(Multimedia multimedia) {
        boolean cargarImagen = false;
        if (multimedia instanceof MultimediaImagen) {
            MultimediaImagen imagePrincipal = (MultimediaImagen) multimedia;
            cargarImagen = imagePrincipal.getWidth() >= imagePrincipal.getHeight();
        }
        return cargarImagen;
    }

    /**
     * Chooses the header. A landscape principal image goes into mImageHorizontal, either as the
     * picture itself or as the thumbnail of the principal video; a portrait image leaves the
     * header alone because getCellsList adds it as a cell; with no image, a principal video goes
     * to loadVideoByProvider, otherwise the header is hidden. The content cells are built at the
     * end, but the early returns on a null context skip that step.
     */
    @Override
    protected void fillListWith(RecyclerView.Adapter mAdapter) {
        if (!isAdded()) {
            return;
        }
        if (getNoticiaItem() == null) {
            return;
        }
        NoticiaItem noticiaItem = getNoticiaItem();
        final Multimedia multimedia = noticiaItem.getFirstImagePrincipal();

        if (multimedia != null && multimedia instanceof MultimediaImagen) {
            MultimediaImagen imagePrincipal = (MultimediaImagen) multimedia;
            if (cargarImagenPrincipal(multimedia)) {
                if (noticiaImagenContainer != null) {
                    noticiaImagenContainer.setVisibility(View.VISIBLE);
                }

                if (!noticiaItem.hasVideoPrincipal()) {
                    if (mImageHorizontal != null) {
                        if (getContext() == null)
                            return;
                        // Posted so the measured width is known; the height keeps the image's
                        // aspect ratio. Example: width 1080 and a 1200x800 image give round(1080 *
                        // 800 / 1200) = 720. A 0x0 image passes the landscape test and yields 0
                        // here, since the float division gives NaN and Math.round(NaN) is 0.
                        mImageHorizontal.post(() -> {
                            int finalHeight = Math.round(
                                    (float) mImageHorizontal.getMeasuredWidth() * imagePrincipal.getHeight() / imagePrincipal.getWidth()
                            );

                            ViewGroup.LayoutParams layout = mImageHorizontal.getLayoutParams();
                            layout.height = finalHeight;
                            mImageHorizontal.setLayoutParams(layout);
                        });

                        if (!TextUtils.isEmpty(imagePrincipal.getUrl())) {
                            // The first request uses the non-fullscreen variant; its URL is
                            // remembered for the click handler's comparison.
                            urlToLoad = Utils.getPhantomImage(getContext(), imagePrincipal, false);
                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, mImageHorizontal, new AsyncLoadInterface() {
                                @Override
                                public void onSuccess() {
                                    // The click listener is attached only after a successful load,
                                    // so a failed load leaves the header without it.
                                    mImageHorizontal.setOnClickListener(v -> {
                                        Utils.preventMultiClick(v);
                                        // Fixes the current height as the minimum so the view
                                        // keeps its size while the fullscreen variant loads into
                                        // it; onNoticiaImageClick runs whether that reload
                                        // succeeds or fails.
                                        mImageHorizontal.setMinimumHeight(mImageHorizontal.getHeight());
                                        String newUrlFullScreen = Utils.getPhantomImage(getContext(), imagePrincipal, true);
                                        if (getContext() != null && !TextUtils.equals(newUrlFullScreen, urlToLoad)) {
                                            urlToLoad = newUrlFullScreen;
                                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, mImageHorizontal, new AsyncLoadInterface() {
                                                @Override
                                                public void onSuccess() {
                                                    onNoticiaImageClick(v, imagePrincipal);
                                                }

                                                @Override
                                                public void onError() {
                                                    onNoticiaImageClick(v, imagePrincipal);
                                                }
                                            });
                                        } else {
                                            onNoticiaImageClick(v, imagePrincipal);
                                        }
                                    });
                                    String autor = imagePrincipal.getAutor();
                                    String mBottomTitle = imagePrincipal.getTitulo();

                                    // The caption block is hidden only when author and title are
                                    // both empty; setTextToImageTitle separately hides the title
                                    // row when only the title is empty.
                                    if (TextUtils.isEmpty(autor) && TextUtils.isEmpty(mBottomTitle)) {
                                        if (mImagenTextContainer != null) {
                                            mImagenTextContainer.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (mImagenTextContainer != null) {
                                            mImagenTextContainer.setVisibility(View.VISIBLE);
                                        }
                                        setTextToImageTitle(mBottomTitle, false);
                                    }

                                    // The author is rendered as HTML; an empty author hides the
                                    // author row.
                                    if (mImagenAutor != null) {
                                        if (!TextUtils.isEmpty(autor)) {
                                            //noinspection deprecation
                                            mImagenAutor.setText(Html.fromHtml(autor));
                                            mImagenAutor.setVisibility(View.VISIBLE);
                                        } else {
                                            mImagenAutor.setVisibility(View.GONE);
                                        }
                                    }
                                    // Raises only the image flag; moveToTittle still waits for the
                                    // content flag. onError below is empty, so a failed load never
                                    // raises it.
                                    launchMoveToTittle(false, true);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                        }
                    }
                } else {
                    if (mImageHorizontal != null) {
                        if (getContext() == null)
                            return;
                        mImageHorizontal.post(() -> {
                            int finalHeight = Math.round(
                                    (float) mImageHorizontal.getMeasuredWidth() * imagePrincipal.getHeight() / imagePrincipal.getWidth()
                            );

                            ViewGroup.LayoutParams layout = mImageHorizontal.getLayoutParams();
                            layout.height = finalHeight;
                            mImageHorizontal.setLayoutParams(layout);
                        });
                        if (!TextUtils.isEmpty(imagePrincipal.getUrl())) {
                            urlToLoad = Utils.getPhantomImage(getContext(), imagePrincipal, false);
                            // In the video branch the thumbnail is loaded from the image's own
                            // URL, with 800 passed to the image loader as an extra argument.
                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), imagePrincipal.getUrl(), mImageHorizontal, 800, new AsyncLoadInterface() {
                                @Override
                                public void onSuccess() {
                                    mImagenTextContainer.setVisibility(View.VISIBLE);
                                    String autor = imagePrincipal.getAutor();
                                    String mBottomTitle = imagePrincipal.getTitulo();

                                    if (TextUtils.isEmpty(autor) && TextUtils.isEmpty(mBottomTitle)) {
                                        if (mImagenTextContainer != null) {
                                            mImagenTextContainer.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (mImagenTextContainer != null) {
                                            mImagenTextContainer.setVisibility(View.VISIBLE);
                                        }
                                        setTextToImageTitle(mBottomTitle, false);
                                    }

                                    // The author row is only touched when the author is non-empty;
                                    // otherwise its previous visibility stays.
                                    if (!TextUtils.isEmpty(autor) && !TextUtils.isEmpty(autor) && mImagenAutor != null) {
                                        if (!TextUtils.isEmpty(autor)) {
                                            //noinspection deprecation
                                            mImagenAutor.setText(Html.fromHtml(autor));
                                            mImagenAutor.setVisibility(View.VISIBLE);
                                        } else {
                                            mImagenAutor.setVisibility(View.GONE);
                                        }
                                    }
                                    launchMoveToTittle(false, true);
                                    loadImageFinished = true;
                                }

                                @Override
                                public void onError() {

                                }
                            });
                        }
                        // Play icon and click listener are set right away, not after the load, so
                        // the header opens the first principal video even if the thumbnail fails.
                        if (mPlayIcon != null) {
                            mPlayIcon.setVisibility(View.VISIBLE);
                        }
                        mImageHorizontal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.preventMultiClick(v);
                                onNoticiaVideoClick(mSeccion, getNoticiaItem().getFirstVideoPrincipal());
                            }
                        });
                    }
                }
            }
        } else {
            // No landscape image: a principal video is handed to loadVideoByProvider, and with
            // neither the header container is hidden.
            if (noticiaItem.hasVideoPrincipal()) {
                final MultimediaVideo videoPrincipal = getNoticiaItem().getFirstVideoPrincipal();
                if (videoPrincipal != null) {
                    loadVideoByProvider(videoPrincipal);
                }
            } else {
                if (noticiaImagenContainer != null) {
                    noticiaImagenContainer.setVisibility(View.GONE);
                }
            }
        }
        launchCreateViewsForContent(mAdapter);
    }

    /**
     * Three cases by provider string. The first literal hides the image header and delegates to
     * loadYoutubeVideo; the three web-player literals with a non-empty MediaPro or DAZN URL play
     * in mWebView; anything else, including those literals with both URLs empty, shows a thumbnail
     * with a play icon that opens onNoticiaVideoClick. getVideoProvider must not return null,
     * since equals is called on it.
     */
    protected void loadVideoByProvider(final MultimediaVideo videoPrincipal) {
        if (videoPrincipal.getVideoProvider().equals("youtube")) {
            if (noticiaImagenContainer != null) {
                noticiaImagenContainer.setVisibility(View.GONE);
            }
            loadYoutubeVideo(videoPrincipal);
        } else if ((videoPrincipal.getVideoProvider().equals("graphic") || videoPrincipal.getVideoProvider().equals("mediapro") || videoPrincipal.getVideoProvider().equals("dazn"))
                && (!TextUtils.isEmpty(videoPrincipal.getUrlMediaPro()) || !TextUtils.isEmpty(videoPrincipal.getUrlDazn()))) {
            // Mirrors isAdvDisabled into the parent's flag.
            isMediaProNoticiaAndPremium = isAdvDisabled() ? true : false;
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                mWebView.getSettings().setBuiltInZoomControls(false);
                mWebView.getSettings().setSaveFormData(true);
                mWebView.setVerticalScrollBarEnabled(true);

                // Extra settings apply only to the provider literal tested here: no cache, network
                // images blocked and form data not saved, overriding the general settings above.
                if (videoPrincipal.getVideoProvider().equals("mediapro")) {
                    WebSettings webSettings = mWebView.getSettings();
                    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webSettings.setBlockNetworkImage(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    webSettings.setGeolocationEnabled(false);
                    webSettings.setNeedInitialFocus(false);
                    webSettings.setSaveFormData(false);
                }

                // setSafeBrowsingEnabled exists only from API 26, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mWebView.getSettings().setSafeBrowsingEnabled(false);
                }
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.setAcceptFileSchemeCookies(true);
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                CookieManager.getInstance().acceptThirdPartyCookies(mWebView);


                // The cast requires the host context to be an Activity; this fragment is passed as
                // the fullscreen listener.
                mWebChromeClient = new UEWebChromeClient((Activity) getContext(), this);
                mWebView.setWebChromeClient(mWebChromeClient);

                // The MediaPro URL wins when both are present; otherwise DAZNCellViewHolder turns
                // the DAZN URL into HTML, which is loaded with a fixed base URL.
                if (!TextUtils.isEmpty(videoPrincipal.getUrlMediaPro())) {
                    MediaProCellViewHolder.loadMediaProUrl(getContext(), videoPrincipal.getUrlMediaPro(), mWebView, isAdvDisabled());
                } else if (!TextUtils.isEmpty(videoPrincipal.getUrlDazn())) {
                    mWebView.loadDataWithBaseURL("http://player.daznservices.com", DAZNCellViewHolder.getDaznContentFromUrl(videoPrincipal.getUrlDazn()), "text/html", "utf-8", null);
                }

                // Integer division happens before the multiply: width 1080 gives 1080 / 16 = 67,
                // then 67 * 9 = 603 px, slightly below the exact 607.5.
                int videoHeightFromWidth = getContext().getResources().getDisplayMetrics().widthPixels / 16 * 9;
                mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeightFromWidth));
            }
        } else {
            // Fallback for any other provider: the video's thumbnail in the image header, opening
            // onNoticiaVideoClick on tap.
            if (noticiaImagenContainer != null) {
                noticiaImagenContainer.setVisibility(View.VISIBLE);
            }
            loadImagenFromVideo(getNoticiaItem().getFirstVideoPrincipal());
            if (mPlayIcon != null) {
                mPlayIcon.setVisibility(View.VISIBLE);
            }
            if (mImageHorizontal != null) {
                mImageHorizontal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.preventMultiClick(v);
                        onNoticiaVideoClick(mSeccion, videoPrincipal);
                    }
                });
            }
        }
    }

    /**
     * Empty here; reached for the first provider literal in loadVideoByProvider after the image
     * header is hidden, so a subclass supplies the player.
     */
    protected void loadYoutubeVideo(MultimediaVideo videoPrincipal) {

    }

    /**
     * Empty hook reached from onMultimediaMPVideoClick with a non-null element.
     */
    protected void onMediaProVideoClick(ElementMediaPro elementMediaPro) {

    }

    /**
     * Empty hook used by the header video thumbnail, the fallback provider branch and
     * onMultimediaVideoClick.
     */
    protected void onNoticiaVideoClick(String mSeccion, MultimediaVideo videoMultimedia) {

    }

    /**
     * Empty hook called after a header image click, once the fullscreen variant load has finished
     * or failed.
     */
    @Override
    public void onNoticiaImageClick(View v, MultimediaImagen imagePrincipal) {

    }

    /**
     * A null element is ignored.
     */
    @Override
    public void onMultimediaMPVideoClick(ElementMediaPro elementMediaPro) {
        if (elementMediaPro != null) {
            onMediaProVideoClick(elementMediaPro);
        }
    }

    /**
     * mImagenTitle must be non-null; an empty title hides it, otherwise the title is rendered as
     * HTML and shown.
     */
    public void setTextToImageTitle(String mCoverTitle, boolean isDaznVideo) {
        if (TextUtils.isEmpty(mCoverTitle)) {
            mImagenTitle.setVisibility(View.GONE);
            return;
        }
        //noinspection deprecation
        mImagenTitle.setText(Html.fromHtml(mCoverTitle));
        mImagenTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a new adapter on every call, replacing mAdapter, then builds the header and cells
     * from it; skipped when detached.
     */
    @Override
    protected void populateCMSItem() {

        FragmentActivity activity = getActivity();

        if (!isAdded() || activity == null) {
            return;
        }

        mAdapter = instanciateArrayAdapter();

        fillListWith(mAdapter);
    }

    /**
     * Runs after addNativeCells has attached every view; starts the Amazon refresh when such a
     * cell exists, then raises the content flag for the title jump.
     */
    @Override
    protected void onPopulateCMSItemFinish() {
        super.onPopulateCMSItemFinish();

        if (containsAmazonViews()) {
            updateAmazonData();
        }

        launchMoveToTittle(true, false);
    }

    /**
     * mHolders must be set; stops at the first AmazonItemViewHolder found.
     */
    private boolean containsAmazonViews() {
        boolean containsAmazonViews = false;
        for (RecyclerView.ViewHolder holder : mHolders) {
            if (holder instanceof AmazonItemViewHolder) {
                containsAmazonViews = true;
                break;
            }
        }
        return containsAmazonViews;
    }

    /**
     * Builds the request URL from the url_amazon_bazar config value or a built-in default, then
     * appends one ASINS parameter per ASIN, so three ASINs give three repeated ASINS parameters.
     * An append that throws is printed and that ASIN skipped. The request is asynchronous; the
     * response is parsed with the same ASIN list and errors are ignored.
     */
    private void updateAmazonData() {
        List<String> amznAsins = getNoticiaItem().getElementAmazonAsins();
        String amazonBazar = UEMaster.getMaster(getContext()).getConfigExtraParam("url_amazon_bazar");
        if (amazonBazar == null) {
            amazonBazar = "https://amzn.publisher.example//amazonlinks/v1/actualizarAsins";
        }
        for (String amznAsin : amznAsins) {
            try {
                amazonBazar = Utils.appendUri(amazonBazar,
                        "ASINS" + "=" + amznAsin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(amazonBazar, true,
                new ConnectionsInterface() {
                    @Override
                    public void onSuccess(String response) {
                        List<ElementAmazon> amazonArrayList = JSONCMSParser.getInstance(UECMSParser.TypeService.JSON).parseAmazonElements(response, amznAsins);
                        updateAmazonViews(amazonArrayList);
                    }

                    @Override
                    public void onError(String e) {
                    }
                });
    }

    /**
     * A null list is ignored and only elements whose getValid is true are applied. The view is
     * found by a tag equal to the ASIN, searched only inside mNoticiaContentView, so holders
     * placed in mDFPContainer are not reached.
     */
    private void updateAmazonViews(List<ElementAmazon> elementAmazons) {
        if (elementAmazons == null) {
            return;
        }

        for (ElementAmazon elementAmazon : elementAmazons) {
            if (elementAmazon.getValid() != null && elementAmazon.getValid()) {
                AmazonItemViewHolder.Companion
                        .updateProductInfo(mNoticiaContentView.findViewWithTag(elementAmazon.getAsin()),
                                elementAmazon);
            }
        }
    }

    /**
     * Any video clicked inside a cell goes to onNoticiaVideoClick with the current section.
     */
    @Override
    public void onMultimediaVideoClick(MultimediaVideo elementVideo) {
        onNoticiaVideoClick(mSeccion, elementVideo);
    }

    /**
     * Only forwarded when a listener is set.
     */
    @Override
    public void onScrollEnd() {
        if (mListener != null) {
            mListener.onScrollEnd();
        }
    }

    @Override
    public boolean isScrollEnabled() {
        return !mIsVideoFullscreen;
    }

    /**
     * Needs the videos interactor, otherwise logs and returns. The landscape thumbnail URL
     * includes the item's published timestamp when an item exists. Both success and error raise
     * the image flag, so unlike the landscape image path a failed thumbnail still lets the title
     * jump happen. Nothing loads when the URL is empty or there is no context.
     */
    public void loadImagenFromVideo(final MultimediaVideo videoMultimedia) {
        if (UEMaster.getUeVideosInteractor() == null) {
            Log.e("UECore", "ERROR UeVideos no implementado");
            return;
        }
        String urlImage;

        if (cmsItem != null) {
            urlImage = UEMaster.getUeVideosInteractor().generateImagenLandscapeURLKaltura(getActivity(), videoMultimedia.getId(), String.valueOf(cmsItem.getPublishedAtTimestamp()));
        } else {
            urlImage = UEMaster.getUeVideosInteractor().generateImagenLandscapeURLKaltura(getActivity(), videoMultimedia.getId());
        }
        if (mImageHorizontal != null && !TextUtils.isEmpty(urlImage)) {
            if (getContext() == null)
                return;
            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlImage, mImageHorizontal, 800, new AsyncLoadInterface() {
                @Override
                public void onSuccess() {
                    String autor = videoMultimedia.getAutor();
                    String mBottomTitle = videoMultimedia.getTitulo();

                    if (TextUtils.isEmpty(autor) && TextUtils.isEmpty(mBottomTitle)) {
                        if (mImagenTextContainer != null) {
                            mImagenTextContainer.setVisibility(View.GONE);
                        }
                    } else {
                        if (mImagenTextContainer != null) {
                            mImagenTextContainer.setVisibility(View.VISIBLE);
                        }
                        // Caption handling matches the image header, using the video's own author
                        // and title.
                        setTextToImageTitle(mBottomTitle, true);
                    }

                    if (!TextUtils.isEmpty(autor) && !TextUtils.isEmpty(autor) && mImagenAutor != null) {
                        if (!TextUtils.isEmpty(autor)) {
                            //noinspection deprecation
                            mImagenAutor.setText(Html.fromHtml(autor));
                            mImagenAutor.setVisibility(View.VISIBLE);
                        } else {
                            mImagenAutor.setVisibility(View.GONE);
                        }
                    }
                    launchMoveToTittle(false, true);
                    loadImageFinished = true;
                }

                @Override
                public void onError() {
                    launchMoveToTittle(false, true);
                    loadImageFinished = true;

                }
            });
        }
    }

    /**
     * Delegates switching between the scroll view, error view and progress view to
     * Utils.changeVisibility.
     */
    @Override
    protected void showContentView() {
        Utils.changeVisibility(getContext(), mScrollView, errorView, progressView);
    }

    @Override
    public void onAlbumImageClick(View v, MultimediaImagen multimediaImagen) {

    }

    @Override
    public void onAlbumImageShareClick(View v, ImageView shareImage, MultimediaImagen multimediaImagen) {
    }

    /**
     * Returns a portrait image (width below height) or any graphic; a landscape or square image,
     * or any other type, yields null. This is the complement of cargarImagenPrincipal, so each
     * principal image is shown either in the header or as a cell. Requires a loaded item.
     */
    @Override
    public Multimedia getImagePrincipalVertical() {
        final Multimedia elementImagePrincipal = getNoticiaItem().getFirstImagePrincipal();
        if (elementImagePrincipal instanceof MultimediaImagen) {
            MultimediaImagen multimediaImagen = ((MultimediaImagen) elementImagePrincipal);
            if (multimediaImagen.getWidth() < multimediaImagen.getHeight()) {
                return elementImagePrincipal;
            }
        } else if (elementImagePrincipal instanceof MultimediaGraphic) {
            return elementImagePrincipal;
        }
        return null;
    }

    /**
     * On every scroll: refreshes slot visibility using the ads interface's refresh time, or 5 when
     * there is no ads interface; drains both queues; applies the header parallax, e.g. scrollY 100
     * moves the header down by 80; then notifies the listener. mAdapter must already exist.
     */
    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        UEAdsInterface mAdsInterface = UECoreManager.Companion.getInstance().getAdsInterface();
        mAdapter.updateHuecosVisibility(mScrollView, mAdsInterface != null ? mAdsInterface.getAdsRefreshTime() : 5);
        checkHuecosPendingToLoad();
        checkViewsPendingToLoad();

        if (noticiaImagenContainer != null && noticiaImagenContainer.getVisibility() == View.VISIBLE) {
            setTranslationY(noticiaImagenContainer, scrollY * 0.8f);
        }
        if (mListener != null) {
            mListener.onNoticiaScroll(scrollY, oldScrollY, getContentTop(), cmsItem);
        }
    }

    /**
     * Binds each queued view once it is visible, provided its stored position is a valid index
     * into mHolders; bind errors go to onCellAddException. Entries not yet visible stay queued.
     * Removal waits until after the loop because removing during the for-each would throw
     * ConcurrentModificationException.
     */
    private void checkViewsPendingToLoad() {
        List<Pair<View, Integer>> elementsRemoved = new ArrayList<>();
        for (Pair<View, Integer> viewsPendingToLoadPair : viewsPendingToLoad) {
            if (viewsPendingToLoadPair.first != null) {
                if (mHolders != null && mHolders.size() > viewsPendingToLoadPair.second && isViewVisible(viewsPendingToLoadPair.first)) {
                    elementsRemoved.add(viewsPendingToLoadPair);
                    try {
                        mAdapter.onBindViewHolder(mHolders.get(viewsPendingToLoadPair.second), viewsPendingToLoadPair.second);
                    } catch (InflateException | IllegalStateException e) {
                        onCellAddException(viewsPendingToLoadPair.second, mHolders.get(viewsPendingToLoadPair.second), e);
                    } catch (Exception e) {
                        onCellAddException(viewsPendingToLoadPair.second, mHolders.get(viewsPendingToLoadPair.second), e);
                    }
                }
            }
        }
        viewsPendingToLoad.removeAll(elementsRemoved);
    }

    /**
     * Same pattern for ad slots: visible ones are loaded and then removed from the queue after the
     * loop.
     */
    private void checkHuecosPendingToLoad() {
        List<Pair<View, H>> elementsRemoved = new ArrayList<>();
        for (Pair<View, H> hueco : huecosPendingToLoad) {
            if (hueco.first != null && isViewVisible(hueco.first)) {
                elementsRemoved.add(hueco);
                loadHueco(hueco.first, hueco.second);
            }
        }
        huecosPendingToLoad.removeAll(elementsRemoved);
    }

    /**
     * Top of the content area in the scroll view; the two-column container takes precedence when
     * it exists.
     */
    private int getContentTop() {
        int re = mNoticiaContentView.getTop();
        if (mContainerTwoColumns != null) {
            re = mContainerTwoColumns.getTop();
        }
        return re;
    }

    private void setTranslationY(View v, float value) {
        v.setTranslationY(value);
    }

    @Override
    public int getCountBeforeElements() {
        return count_before_elements;
    }

    /**
     * getCellsList writes the field directly; these accessors let the parent read and set it.
     */
    @Override
    protected void setCountBeforeElements(int count_before) {
        count_before_elements = count_before;
    }

    @Override
    public int getCountBeforeTitleLine() {
        return count_before_title_line;
    }

    @Override
    protected void setCountBeforeTitleLine(int count_before) {
        count_before_title_line = count_before;
    }

    /**
     * False whenever mDFPContainer exists, since ads then go to that container; otherwise true
     * only when the item has a non-empty ads list.
     */
    public boolean hasAtomosAds() {
        if (mDFPContainer != null) {
            return false;
        }
        return getNoticiaItem() != null && getNoticiaItem().getAds() != null && !getNoticiaItem().getAds().isEmpty();
    }

    /**
     * Index at which getCellsList inserts the entradilla; -1 or an index not below the current
     * list size appends it instead, and 0 would place it above the title.
     */
    public int getEntradillaPosition() {
        return 1;
    }

    /**
     * Fixed order: title, entradilla, optional ademas, subtitles, byline, principal vertical image
     * or graphic, body elements, tags. Both counters are recomputed along the way. Example: with
     * entradilla and subtitles, count_before_title_line is 4, and a portrait principal image
     * raises count_before_elements to 5. Requires cmsItem to be non-null.
     */
    @Override
    public List<CMSCell> getCellsList() {
        count_before_elements = 0;

        List<CMSCell> cells = new ArrayList<>();

        cells.add(new ElementTitulo(cmsItem.getTitulo(), cmsItem.getCintillo()));
        count_before_elements++;

        if (!TextUtils.isEmpty(cmsItem.getEntradilla())) {
            int entradillaPosition = getEntradillaPosition();
            // Here the list holds only the title, so the default 1 fails 1 < 1 and the cell is
            // appended, landing at index 1 anyway.
            if (entradillaPosition != -1 && entradillaPosition < cells.size()) {
                cells.add(entradillaPosition, new ElementEntradilla(cmsItem.getEntradilla()));
            } else {
                cells.add(new ElementEntradilla(cmsItem.getEntradilla()));
            }
            count_before_elements++;
        }

        List<AdemasItem> ademasList = getNoticiaItem().getAdemas();
        if (ademasList != null && !ademasList.isEmpty()) {
            addAdemasToCells(cells, ademasList);
        }

        if (getNoticiaItem().getSubtitulos() != null && !getNoticiaItem().getSubtitulos().isEmpty()) {
            cells.add(new ElementSubTitulos(getNoticiaItem().getSubtitulos()));
            count_before_elements++;
        }

        cells.add(new ElementFirmas(getNoticiaItem().getFirmas(), getPublishedDate()));

        // Pre-increment counts the byline as well: title, entradilla, subtitles and byline give 4
        // in both fields.
        count_before_title_line = ++count_before_elements;

        // Only a portrait image or a graphic gets here; landscape and square images were placed in
        // the header by fillListWith.
        final Multimedia elementImagePrincipal = getImagePrincipalVertical();
        if (elementImagePrincipal instanceof MultimediaGraphic) {
            MultimediaGraphic elementGraphicAux = (MultimediaGraphic) elementImagePrincipal;
            // A graphic whose URL has a png, jpg or jpeg extension is shown as a plain
            // MultimediaImagen, which maps to the vertical image type; other graphics become a web
            // view graph marked as principal. Either goes to index 0, above the title, so
            // mTitleView then points at this cell.
            if (elementGraphicAux.getUrl() != null && (
                    com.ue.projects.framework.uecmsparser.utils.Utils.isExtension(elementGraphicAux.getUrl(), "png")
                            || com.ue.projects.framework.uecmsparser.utils.Utils.isExtension(elementGraphicAux.getUrl(), "jpg")
                            || com.ue.projects.framework.uecmsparser.utils.Utils.isExtension(elementGraphicAux.getUrl(), "jpeg")
            )) {
                MultimediaImagen elementImagen = new MultimediaImagen();
                elementImagen.setAutor(elementGraphicAux.getAutor());
                elementImagen.setTitulo(elementGraphicAux.getTitulo());
                elementImagen.setUrl(elementGraphicAux.getUrl());
                cells.add(0, elementImagen);
            } else {
                ElementWebViewGraph elementWebViewGraph = new ElementWebViewGraph(elementGraphicAux.getUrl(), elementGraphicAux.getGraphic(), elementImagePrincipal.getTitulo(), elementImagePrincipal.getAutor());
                elementWebViewGraph.setPosicionPrincipal(true);
                cells.add(0, elementWebViewGraph);
            }
            count_before_elements++;
        } else if (elementImagePrincipal instanceof MultimediaImagen) {
            // A portrait image is appended after the byline instead of going to the top.
            cells.add(elementImagePrincipal);
            count_before_elements++;
        }

        cells.addAll(getNoticiaItem().getElementsArray());

        // Last elements
        List<Tag> tags = getNoticiaItem().getTags();
        if (tags != null && !tags.isEmpty()) {
            addTagsToCells(cells, tags);
        }

        return cells;
    }

    /**
     * Empty hook called only when the item has a non-empty ademas list; a subclass adds its cells
     * to the given list here.
     */
    public void addAdemasToCells(List<CMSCell> cells, List<AdemasItem> ademasList) {

    }

    /**
     * Empty hook called only when the item has a non-empty tags list, after all body elements.
     */
    public void addTagsToCells(List<CMSCell> cells, List<Tag> tags) {

    }


    public String getPublishedDate() {
        return cmsItem.getPublishedAt();
    }

    /**
     * Appends an ElementApoyos built from the item's apoyos to the end of the given list.
     */
    public void setApoyosToCellsList(ArrayList<CMSCell> cells) {
        cells.add(new ElementApoyos(this.getNoticiaItem().getApoyos()));
    }

    @Override
    protected int getViewTypeCountCustomization() {

        // Reports the parent's count plus the 35 types of this class, matching the range used by
        // the constants above.
        return super.getViewTypeCountCustomization() + NUM_TYPES;
    }


    /**
     * The first matching instanceof wins, so order matters for cells that fit several checks. A
     * MultimediaImagen maps to the vertical image type, separate from ElementImagenPrincipal. Card
     * cells whose snippet type is simple get the small variant. Any unmatched cell falls through
     * to the parent.
     */
    @Override
    protected int getItemViewTypeCustomization(CMSCell cell, int position) {
        if (cell instanceof ElementTexto) {
            return TYPE_ELEMENT_TEXT;
        } else if (cell instanceof ElementLadillo) {
            return TYPE_ELEMENT_LADILLO;
        } else if (cell instanceof ElementImagenPrincipal) {
            return TYPE_ELEMENT_IMAGEN_PRINCIPAL;
        } else if (cell instanceof ElementClaves) {
            return TYPE_ELEMENT_CLAVES;
        } else if (cell instanceof ElementClavesTitle) {
            return TYPE_ELEMENT_CLAVES_TITLE;
        } else if (cell instanceof ElementEntrevistaPreguntaRespuesta) {
            return TYPE_ELEMENT_ENTREVISTA;
        } else if (cell instanceof ElementEntrevistaTitle) {
            return TYPE_ELEMENT_ENTREVISTA_TITLE;
        } else if (cell instanceof Sumario) {
            return TYPE_ELEMENT_SUMARIO;
        } else if (cell instanceof ElementRanking) {
            return TYPE_ELEMENT_RANKING;
        } else if (cell instanceof ElementRankingTitle) {
            return TYPE_ELEMENT_RANKING_TITLE;
        } else if (cell instanceof ElementGlosario) {
            return TYPE_ELEMENT_GLOSARIO;
        } else if (cell instanceof ElementGlosarioTitle) {
            return TYPE_ELEMENT_GLOSARIO_TITLE;
        } else if (cell instanceof ElementFicha) {
            return TYPE_ELEMENT_FICHA;
        } else if (cell instanceof ElementFichaTitle) {
            return TYPE_ELEMENT_FICHA_TITLE;
        } else if (cell instanceof ElementQualifio) {
            return TYPE_ELEMENT_QUALIFIO;
        } else if (cell instanceof ElementYoutube) {
            return TYPE_ELEMENT_YOUTUBE;
        } else if (cell instanceof ElementMediaPro) {
            return TYPE_ELEMENT_MEDIAPRO;
        } else if (cell instanceof ElementDazn) {
            return TYPE_ELEMENT_DAZN;
        } else if (cell instanceof DailymotionMultimedia) {
            return TYPE_ELEMENT_DAILYMOTION;
        } else if (cell instanceof ElementWebViewGraph) {
            return TYPE_ELEMENT_WEBVIEW_GRAPH;
        } else if (cell instanceof ElementWebView) {
            return TYPE_ELEMENT_WEBVIEW;
        } else if (cell instanceof ElementUList) {
            return TYPE_ELEMENT_ULIST;
        } else if (cell instanceof ElementOList) {
            return TYPE_ELEMENT_OLIST;
        } else if (cell instanceof MultimediaImagen) {
            return TYPE_ELEMENT_IMAGEN_PRINCIPAL_VERTICAL;
        } else if (cell instanceof ElementTwitterTweet) {
            return TYPE_ELEMENT_TWITTER_TWEET;
        } else if (cell instanceof ElementSubTitulos) {
            return TYPE_SUBTITULO;
        } else if (cell instanceof ElementCitas) {
            return TYPE_ELEMENT_CITA;
        } else if (cell instanceof ElementInstagram) {
            return TYPE_ELEMENT_INSTAGRAM;
        } else if (cell instanceof ElementApoyos) {
            return TYPE_ELEMENT_APOYOS;
        } else if (cell instanceof MultimediaVideo && TextUtils.equals(((MultimediaVideo) cell).getVideoProvider(), "graphic")) {
            return TYPE_ELEMENT_MEDIAPRO;
        } else if (cell instanceof MultimediaVideo && TextUtils.equals(((MultimediaVideo) cell).getVideoProvider(), "mediapro")) {
            return TYPE_ELEMENT_MEDIAPRO;
        } else if (cell instanceof MultimediaVideo && TextUtils.equals(((MultimediaVideo) cell).getVideoProvider(), "dazn")) {
            return TYPE_ELEMENT_DAZN;
        } else if (cell instanceof MultimediaVideo) {
            return TYPE_ELEMENT_VIDEO;
        } else if (cell instanceof ElementCardPlayer) {
            if (TextUtils.equals("simple", ((ElementCardPlayer) cell).getmTypeCardSnippet())) {
                return TYPE_ELEMENT_CARD_PLAYER_SMALL;
            } else {
                return TYPE_ELEMENT_CARD_PLAYER;
            }
        } else if (cell instanceof ElementCardCompetitor) {
            if (TextUtils.equals("simple", ((ElementCardCompetitor) cell).getmTypeCardSnippet())) {
                return TYPE_ELEMENT_CARD_COMPETITOR_SMALL;
            } else {
                return TYPE_ELEMENT_CARD_COMPETITOR;
            }
        } else if (cell instanceof ElementAmazon) {
            return TYPE_ELEMENT_AMAZON;
        } else {
            return super.getItemViewTypeCustomization(cell, position);
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type; holders of unlisted classes
     * get no binding from this method. A subclass holder extending a listed class is caught by the
     * first branch that matches it.
     */
    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder viewHolder, int position, CMSCell cell) {
        if (viewHolder instanceof TextCellViewHolder) {
            onBindViewHolderTextCell((TextCellViewHolder) viewHolder, position, cell);
        } else if (viewHolder instanceof LadilloCellViewHolder) {
            onBindViewHolderLadilloCell(viewHolder, position, cell);
        } else if (viewHolder instanceof ImagenPrincipalVerticalViewHolder) {
            onBindViewHolderImagenPrincipalVertical((ImagenPrincipalVerticalViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof MultimediaVideoCellViewHolder) {
            onBindViewHolderVideoCell(viewHolder, cell);
        } else if (viewHolder instanceof ImagenPrincipalCellViewHolder) {
            onBindViewHolderImagenPrincipalCell((ImagenPrincipalCellViewHolder) viewHolder, position, cell);
        } else if (viewHolder instanceof ClavesCellViewHolder) {
            onBindViewHolderClavesCell((ClavesCellViewHolder) viewHolder, position, cell);
        } else if (viewHolder instanceof ClavesTitleCellViewHolder) {
            onBindViewHolderClavesTitleCell((ClavesTitleCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof EntrevistaCellViewHolder) {
            onBindViewHolderEntrevistaCell((EntrevistaCellViewHolder) viewHolder, position, cell);
        } else if (viewHolder instanceof EntrevistaTitleCellViewHolder) {
            onBindViewHolderEntrevistaTitleCell((EntrevistaTitleCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof SumarioCellViewHolder) {
            onBindViewHolderSumarioCell(viewHolder, cell);
        } else if (viewHolder instanceof RankingCellViewHolder) {
            onBindViewHolderRankingCell((RankingCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof RankingTitleCellViewHolder) {
            onBindViewHolderRankingTitleCell((RankingTitleCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof GlosarioTitleCellViewHolder) {
            onBindViewHolderGlosarioTitleCell((GlosarioTitleCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof GlosarioCellViewHolder) {
            onBindViewHolderGlosarioCell((GlosarioCellViewHolder) viewHolder, position, cell);
        } else if (viewHolder instanceof FichaCellViewHolder) {
            onBindViewHolderFichaCell((FichaCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof FichaTitleCellViewHolder) {
            onBindViewHolderFichaTitleCell((FichaTitleCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof YoutubeCellViewHolder) {
            onBindViewHolderYoutubeCell((YoutubeCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof MediaProCellViewHolder) {
            onBindViewHolderMediaProCell((MediaProCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof QualifioItemViewHolder) {
            onBindViewHolderQualifioCell(viewHolder, cell);
        } else if (viewHolder instanceof DAZNCellViewHolder) {
            onBindViewHolderDaznCell((DAZNCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof DailymotionCellViewHolder) {
            onBindViewHolderDailymotionCell((DailymotionCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof GraphWebViewCellViewHolder) {
            onBindViewHolderWebViewCell((GraphWebViewCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof TwitterTweetViewHolder) {
            onBindViewHolderTwitterTweetCell((TwitterTweetViewHolder) viewHolder, position, cell);
        } else if (viewHolder instanceof WebViewCellViewHolder) {
            onBindViewHolderWebViewCell((WebViewCellViewHolder) viewHolder, cell);
        } else if (viewHolder instanceof UListCellViewHolder) {
            onBindViewHolderUListCell((UListCellViewHolder) viewHolder, position, cell);
        } else if (viewHolder instanceof OListCellViewHolder) {
            onBindViewHolderOListCell((OListCellViewHolder) viewHolder, position, cell);
        } else if (viewHolder instanceof SubTitulosViewHolder) {
            onBindViewHolderSubTitle((SubTitulosViewHolder) viewHolder, position, cell);
        } else if (viewHolder instanceof CitaCellViewHolder) {
            onBindViewHolderCitaCell((CitaCellViewHolder) viewHolder, position, cell);
        } else if (viewHolder instanceof InstagramCellViewHolder) {
            onBindViewHolderInstagramCell(viewHolder, cell);
        } else if (viewHolder instanceof ApoyosCellViewHolder) {
            onBindViewHolderApoyosCell(viewHolder, position, cell);
        } else if (viewHolder instanceof CardPlayerItemViewHolder
                || viewHolder instanceof CardCompetitorItemViewHolder) {
            onBindViewHolderCardCell(viewHolder, cell);
        } else if (viewHolder instanceof AmazonItemViewHolder) {
            onBindViewHolderAmazonCell(viewHolder, cell);
        }
    }

    /**
     * Reverse of getItemViewTypeCustomization: each type that method returns has a branch here.
     * Both card variants share one factory with a flag for the small layout, and unknown types go
     * to the parent.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_ELEMENT_TEXT) {
            viewHolder = onCreateViewHolderTextCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_LADILLO) {
            viewHolder = onCreateViewHolderLadilloCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_IMAGEN_PRINCIPAL) {
            viewHolder = onCreateViewHolderImagenPrincipalCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_VIDEO) {
            viewHolder = onCreateViewHolderVideoCell(parent, viewType);
        } else if (viewType == TYPE_SUBTITULO) {
            viewHolder = onCreateViewHolderSubtitle(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_CLAVES) {
            viewHolder = onCreateViewHolderClavesCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_CLAVES_TITLE) {
            viewHolder = onCreateViewHolderClavesTitleCell(parent);
        } else if (viewType == TYPE_ELEMENT_ENTREVISTA) {
            viewHolder = onCreateViewHolderEntrevistaCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_ENTREVISTA_TITLE) {
            viewHolder = onCreateViewHolderEntrevistaTitleCell(parent);
        } else if (viewType == TYPE_ELEMENT_RANKING) {
            viewHolder = onCreateViewHolderRankingCell(parent);
        } else if (viewType == TYPE_ELEMENT_RANKING_TITLE) {
            viewHolder = onCreateViewHolderRankingTitleCell(parent);
        } else if (viewType == TYPE_ELEMENT_SUMARIO) {
            viewHolder = onCreateViewHolderSumarioCell(parent);
        } else if (viewType == TYPE_ELEMENT_GLOSARIO) {
            viewHolder = onCreateViewHolderGlosarioCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_GLOSARIO_TITLE) {
            viewHolder = onCreateViewHolderGlosarioTitleCell(parent);
        } else if (viewType == TYPE_ELEMENT_FICHA) {
            viewHolder = onCreateViewHolderFichaCell(parent);
        } else if (viewType == TYPE_ELEMENT_FICHA_TITLE) {
            viewHolder = onCreateViewHolderFichaTitleCell(parent);
        } else if (viewType == TYPE_ELEMENT_QUALIFIO) {
            viewHolder = onCreateViewHolderQualifioCell(parent);
        } else if (viewType == TYPE_ELEMENT_YOUTUBE) {
            viewHolder = onCreateViewHolderYoutubeCell(parent);
        } else if (viewType == TYPE_ELEMENT_MEDIAPRO) {
            viewHolder = onCreateViewHolderMediaProCell(parent);
        } else if (viewType == TYPE_ELEMENT_DAZN) {
            viewHolder = onCreateViewHolderDAZNCell(parent);
        } else if (viewType == TYPE_ELEMENT_DAILYMOTION) {
            viewHolder = onCreateViewHolderDailymotionCell(parent);
        } else if (viewType == TYPE_ELEMENT_WEBVIEW) {
            viewHolder = onCreateViewHolderWebViewCell(parent);
        } else if (viewType == TYPE_ELEMENT_WEBVIEW_GRAPH) {
            viewHolder = onCreateViewHolderWebViewGraphCell(parent);
        } else if (viewType == TYPE_ELEMENT_ULIST) {
            viewHolder = onCreateViewHolderUListCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_OLIST) {
            viewHolder = onCreateViewHolderOListCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_IMAGEN_PRINCIPAL_VERTICAL) {
            viewHolder = onCreateViewHolderImagenPrincipalVerticalCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_TWITTER_TWEET) {
            viewHolder = onCreateViewHolderTwitterTweetCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_CITA) {
            viewHolder = onCreateViewHolderCitaCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_INSTAGRAM) {
            viewHolder = onCreateViewHolderInstagramCell(parent);
        } else if (viewType == TYPE_ELEMENT_APOYOS) {
            viewHolder = onCreateViewHolderApoyosCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_CARD_PLAYER ||
                viewType == TYPE_ELEMENT_CARD_PLAYER_SMALL) {
            viewHolder = onCreateViewHolderCardPlayerCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_CARD_COMPETITOR ||
                viewType == TYPE_ELEMENT_CARD_COMPETITOR_SMALL) {
            viewHolder = onCreateViewHolderCardCompetitorCell(parent, viewType);
        } else if (viewType == TYPE_ELEMENT_AMAZON) {
            viewHolder = onCreateViewHolderAmazonCell(parent);
        } else {
            viewHolder = super.onCreateViewHolderItem(parent, viewType);
        }

        return viewHolder;
    }

    protected RecyclerView.ViewHolder onCreateViewHolderSubtitle(ViewGroup parent, int viewType) {
        return SubTitulosViewHolder.onCreateViewHolderSubTitle(parent, viewType);
    }

    protected void onBindViewHolderSubTitle(SubTitulosViewHolder viewHolder, int position, CMSCell cell) {
        viewHolder.onBindViewHolderSubTitle(position, cell, this);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderClavesCell(ViewGroup parent, int viewType) {
        return ClavesCellViewHolder.onCreateViewHolderClavesCell(parent, viewType);
    }

    /**
     * Increments before binding, so the first claves cell bound gets 1.
     */
    protected void onBindViewHolderClavesCell(ClavesCellViewHolder viewHolder, int position, CMSCell cell) {
        num_position++;
        viewHolder.onBindViewHolderClavesCell(position, cell, num_position);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderClavesTitleCell(ViewGroup parent) {
        return ClavesTitleCellViewHolder.onCreateViewHolderClavesTitleCell(parent);
    }

    protected void onBindViewHolderClavesTitleCell(ClavesTitleCellViewHolder viewHolder, CMSCell cell) {
        viewHolder.onBindViewHolder(cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderEntrevistaCell(ViewGroup parent, int viewType) {
        return EntrevistaCellViewHolder.onCreateViewHolderEntrevistaCell(parent, viewType);
    }

    protected void onBindViewHolderEntrevistaCell(EntrevistaCellViewHolder viewHolder, int position, CMSCell cell) {
        viewHolder.onBindViewHolderEntrevistaCell(position, cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderEntrevistaTitleCell(ViewGroup parent) {
        return EntrevistaTitleCellViewHolder.onCreateViewHolderEntrevistaTitleCell(parent);
    }

    protected void onBindViewHolderEntrevistaTitleCell(EntrevistaTitleCellViewHolder viewHolder, CMSCell cell) {
        viewHolder.onBindViewHolderEntrevistaTitleCell(cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderRankingCell(ViewGroup parent) {
        return RankingCellViewHolder.onCreateViewHolderRankingCell(parent);
    }

    protected void onBindViewHolderRankingCell(RankingCellViewHolder viewHolder, CMSCell cell) {
        viewHolder.onBindViewHolderRankingCell(cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderRankingTitleCell(ViewGroup parent) {
        return RankingTitleCellViewHolder.onCreateViewHolderRankingTitleCell(parent);
    }

    protected void onBindViewHolderRankingTitleCell(RankingTitleCellViewHolder viewHolder, CMSCell cell) {
        viewHolder.onBindViewHolderRankingTitleCell(cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderGlosarioCell(ViewGroup parent, int viewType) {
        return GlosarioCellViewHolder.onCreateViewHolderGlosarioCell(parent, viewType);
    }

    protected void onBindViewHolderGlosarioCell(GlosarioCellViewHolder viewHolder, int position, CMSCell cell) {
        viewHolder.onBindViewHolderGlosarioCell(position, cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderGlosarioTitleCell(ViewGroup parent) {
        return GlosarioTitleCellViewHolder.onCreateViewHolderGlosarioTitleCell(parent);
    }

    protected void onBindViewHolderGlosarioTitleCell(GlosarioTitleCellViewHolder viewHolder, CMSCell cell) {
        viewHolder.onBindViewHolderGlosarioTitleCell(cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderFichaCell(ViewGroup parent) {
        return FichaCellViewHolder.onCreateViewHolderFichaCell(parent);
    }

    protected void onBindViewHolderFichaCell(FichaCellViewHolder viewHolder, CMSCell cell) {
        viewHolder.onBindViewHolderFichaCell(cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderFichaTitleCell(ViewGroup parent) {
        return FichaTitleCellViewHolder.onCreateViewHolderFichaTitleCell(parent);
    }

    protected void onBindViewHolderFichaTitleCell(FichaTitleCellViewHolder viewHolder, CMSCell cell) {
        viewHolder.onBindViewHolderFichaTitleCell(cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderQualifioCell(ViewGroup parent) {
        return QualifioItemViewHolder.onCreateViewHolderQualifioCell(parent);
    }

    /**
     * The cell is cast before the holder check, so it must be an ElementQualifio or this throws
     * ClassCastException.
     */
    protected void onBindViewHolderQualifioCell(RecyclerView.ViewHolder viewHolder, CMSCell cell) {
        ElementQualifio elementQualifio = (ElementQualifio) cell;
        if (viewHolder instanceof QualifioItemViewHolder) {
            ((QualifioItemViewHolder) viewHolder).onBindViewHolder(elementQualifio);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderYoutubeCell(ViewGroup parent) {
        return YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(parent);
    }

    protected void onBindViewHolderYoutubeCell(YoutubeCellViewHolder viewHolder, CMSCell cell) {
        if (cell instanceof ElementYoutube) {
            viewHolder.onBindViewHolderYoutubeCell((ElementYoutube) cell, this);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderMediaProCell(ViewGroup parent) {
        // isAdvDisabled is read when the holder is created, not when it is bound.
        return MediaProCellViewHolder.onCreateViewHolderMediaProCell(parent, isAdvDisabled());
    }

    /**
     * A MultimediaVideo is wrapped into a new ElementMediaPro carrying only its MediaPro URL;
     * other cell types are ignored.
     */
    protected void onBindViewHolderMediaProCell(MediaProCellViewHolder viewHolder, CMSCell cell) {
        if (cell instanceof MultimediaVideo) {
            ElementMediaPro elementMediaPro = new ElementMediaPro();
            elementMediaPro.setUrl(((MultimediaVideo) cell).getUrlMediaPro());
            viewHolder.onBindViewHolderMediaProCell(elementMediaPro, this);
        } else if (cell instanceof ElementMediaPro) {
            viewHolder.onBindViewHolderMediaProCell((ElementMediaPro) cell, this);
        }

    }

    protected RecyclerView.ViewHolder onCreateViewHolderDAZNCell(ViewGroup parent) {
        return DAZNCellViewHolder.onCreateViewHolderDAZNCell(parent, isAdvDisabled());
    }

    /**
     * A MultimediaVideo is wrapped into a new ElementDazn with its id and DAZN URL; other cell
     * types are ignored.
     */
    protected void onBindViewHolderDaznCell(DAZNCellViewHolder viewHolder, CMSCell cell) {
        if (cell instanceof MultimediaVideo) {
            ElementDazn cellDazn = new ElementDazn();
            MultimediaVideo videoMultimedia = (MultimediaVideo) cell;
            cellDazn.setVideoId(videoMultimedia.getId());
            cellDazn.setUrl(videoMultimedia.getUrlDazn());
            viewHolder.onBindViewHolderDAZNCell(cellDazn, this);
        } else if (cell instanceof ElementDazn) {
            viewHolder.onBindViewHolderDAZNCell((ElementDazn) cell, this);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderDailymotionCell(ViewGroup parent) {
        // Passes visibleToUserSent as it stands when the holder is created.
        return DailymotionCellViewHolder.onCreateViewHolderDailymotionCell(parent, visibleToUserSent);
    }

    protected void onBindViewHolderDailymotionCell(DailymotionCellViewHolder viewHolder, CMSCell cell) {
        viewHolder.onBindViewHolderDailymotionCell(cell, this);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderWebViewCell(ViewGroup parent) {
        return WebViewCellViewHolder.onCreateViewHolderWebViewCell(parent);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderWebViewGraphCell(ViewGroup parent) {
        return GraphWebViewCellViewHolder.onCreateViewHolderWebViewCell(parent);
    }

    /**
     * The two overloads are chosen by the holder's static type in onBindViewHolderItem.
     */
    protected void onBindViewHolderWebViewCell(WebViewCellViewHolder viewHolder, CMSCell cell) {
        viewHolder.onBindViewHolderWebViewCell(cell);
    }

    protected void onBindViewHolderWebViewCell(GraphWebViewCellViewHolder viewHolder, CMSCell cell) {
        viewHolder.onBindViewHolderWebViewCell(cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderUListCell(ViewGroup parent, int viewType) {
        return UListCellViewHolder.onCreateViewHolderUListCell(parent, viewType);
    }

    protected void onBindViewHolderUListCell(UListCellViewHolder viewHolder, int position, CMSCell cell) {
        viewHolder.onBindViewHolderUListCell(position, cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderVideoCell(ViewGroup parent, int viewType) {
        return MultimediaVideoCellViewHolder.onCreateViewHolderMultimediaVideoCell(parent, viewType);
    }

    /**
     * The cell is cast unconditionally, so it must be a MultimediaVideo.
     */
    protected void onBindViewHolderVideoCell(RecyclerView.ViewHolder viewHolder, CMSCell cell) {
        MultimediaVideo elementVideo = (MultimediaVideo) cell;
        if (viewHolder instanceof MultimediaVideoCellViewHolder) {
            ((MultimediaVideoCellViewHolder) viewHolder).onBindViewHolderMultimediaVideoCell(getContext(), elementVideo, this);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderOListCell(ViewGroup parent, int viewType) {
        return OListCellViewHolder.onCreateViewHolderOListCell(parent, viewType);
    }

    protected void onBindViewHolderOListCell(OListCellViewHolder viewHolder, int position, CMSCell cell) {
        viewHolder.onBindViewHolderOListCell(position, cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderImagenPrincipalCell(ViewGroup parent, int viewType) {
        return ImagenPrincipalCellViewHolder.onCreateViewHolderImagenPrincipalCell(parent, viewType);
    }

    protected void onBindViewHolderImagenPrincipalCell(ImagenPrincipalCellViewHolder viewHolder, int position, CMSCell cell) {
        viewHolder.onBindViewHolderImagenPrincipalCell(position, cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderImagenPrincipalVerticalCell(ViewGroup parent, int viewType) {
        return ImagenPrincipalVerticalViewHolder.onCreateViewHolderImagenPrincipalVertical(parent, viewType);
    }

    protected void onBindViewHolderImagenPrincipalVertical(ImagenPrincipalVerticalViewHolder viewHolder, CMSCell cell) {
        viewHolder.onBindViewHolderImagenPrincipalVertical(cell, this);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderTwitterTweetCell(ViewGroup parent, int viewType) {
        return TwitterTweetViewHolder.onCreateViewHolderTwitterTweetCell(parent);
    }

    protected void onBindViewHolderTwitterTweetCell(TwitterTweetViewHolder viewHolder, int position, CMSCell cell) {
        viewHolder.onBindViewHolderTwitterTweetCell(position, cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderLadilloCell(ViewGroup parent, int viewType) {
        return LadilloCellViewHolder.onCreateViewHolderLadilloCell(parent, viewType);
    }

    protected void onBindViewHolderLadilloCell(RecyclerView.ViewHolder viewHolder, int position, CMSCell cell) {
        if (viewHolder instanceof LadilloCellViewHolder) {
            ((LadilloCellViewHolder) viewHolder).onBindViewHolderLadilloCell(position, cell);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderImageCell(ViewGroup parent, int viewType) {
        return ImagenViewHolder.onCreateViewHolderImagenCell(parent, viewType);
    }

    /**
     * Binds only ImagenViewHolder instances and ignores other holders.
     */
    protected void onBindViewHolderImageCell(RecyclerView.ViewHolder viewHolder, CMSCell cell) {
        if (viewHolder instanceof ImagenViewHolder) {
            ((ImagenViewHolder) viewHolder).onBindViewHolderImagenCell(cell, this);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderSumarioCell(ViewGroup parent) {
        return SumarioCellViewHolder.onCreateViewHolderSumarioCell(parent);
    }

    /**
     * When a Sumario has a multimedia id, the matching entry is looked up in the item's multimedia
     * map, yielding null for an unknown id; this fragment is passed for both listener arguments.
     * The holder cast is unchecked.
     */
    protected void onBindViewHolderSumarioCell(RecyclerView.ViewHolder viewHolder, CMSCell cell) {
        Multimedia element = null;
        if (cell instanceof Sumario && !TextUtils.isEmpty(((Sumario) cell).getIdMultimedia())) {
            Sumario sumario = ((Sumario) cell);
            element = getNoticiaItem().getMultimedia().get(sumario.getIdMultimedia());
        }
        ((SumarioCellViewHolder) viewHolder).onBindViewHolderSumarioCell(cell, element, this, this);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderCitaCell(ViewGroup parent, int viewType) {
        return CitaCellViewHolder.onCreateViewHolderCitaCell(parent, viewType);
    }

    protected void onBindViewHolderCitaCell(CitaCellViewHolder viewHolder, int position, CMSCell cell) {
        viewHolder.onBindCitasViewHolder(position, cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderInstagramCell(ViewGroup parent) {
        return InstagramCellViewHolder.onCreateViewHolderInstagramCell(parent);
    }

    protected void onBindViewHolderInstagramCell(RecyclerView.ViewHolder viewHolder, CMSCell cell) {
        if (viewHolder instanceof InstagramCellViewHolder) {
            ((InstagramCellViewHolder) viewHolder).onBindViewHolderInstagramCell(cell);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderCardPlayerCell(ViewGroup parent, int viewType) {
        // Both card player types share one holder class; the flag selects the small layout.
        return CardPlayerItemViewHolder.onCreateViewHolderCardPlayerCell(parent, viewType == TYPE_ELEMENT_CARD_PLAYER_SMALL);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderCardCompetitorCell(ViewGroup parent, int viewType) {
        return CardCompetitorItemViewHolder.onCreateViewHolderCardCompetitorCell(parent, viewType == TYPE_ELEMENT_CARD_COMPETITOR_SMALL);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderAmazonCell(ViewGroup parent) {
        return AmazonItemViewHolder.onCreateViewHolder(parent);
    }

    /**
     * Both casts are unchecked; the holder must be an AmazonItemViewHolder and the cell an
     * ElementAmazon.
     */
    protected void onBindViewHolderAmazonCell(RecyclerView.ViewHolder viewHolder, CMSCell cell) {
        ((AmazonItemViewHolder) viewHolder).onBindViewHolder((ElementAmazon) cell);
    }

    /**
     * The two checks are independent; a holder and cell pair matching neither is ignored.
     */
    protected void onBindViewHolderCardCell(RecyclerView.ViewHolder viewHolder, CMSCell cell) {
        if (viewHolder instanceof CardPlayerItemViewHolder
                && cell instanceof ElementCardPlayer) {
            ((CardPlayerItemViewHolder) viewHolder).onBindViewHolder((ElementCardPlayer) cell,
                    this);
        }

        if (viewHolder instanceof CardCompetitorItemViewHolder
                && cell instanceof ElementCardCompetitor) {
            ((CardCompetitorItemViewHolder) viewHolder).onBindViewHolder((ElementCardCompetitor) cell, this);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderApoyosCell(ViewGroup parent, int viewType) {
        return ApoyosCellViewHolder.onCreateViewHolderApoyosCell(parent, viewType);
    }

    protected void onBindViewHolderApoyosCell(RecyclerView.ViewHolder viewHolder, int position, CMSCell cell) {
        if (viewHolder instanceof ApoyosCellViewHolder) {
            ((ApoyosCellViewHolder) viewHolder).onBindViewHolderApoyosCell(position, cell);
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when none does.
     */
    @Override
    public void onYoutubeVideoClick(String url) {
        Intent mainIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        startActivity(mainIntent);
    }

    /**
     * Logs and returns when no videos interactor is registered; otherwise opens the URL externally
     * with its provider label.
     */
    @Override
    public void onDailymotionVideoClick(String url) {
        if (UEMaster.getUeVideosInteractor() == null) {
            Log.e("UECore", "ERROR UeVideos no implementado");
            return;
        }
        UEMaster.getUeVideosInteractor().openExternalVideo(url, "dailymotion");
    }

    @Override
    public void onSubtituloClick(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onSumarioTitleClick(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Same as the Dailymotion handler, with a different provider label.
     */
    @Override
    public void onOoyalaVideoClick(String url) {
        if (UEMaster.getUeVideosInteractor() == null) {
            Log.e("UECore", "ERROR UeVideos no implementado");
            return;
        }
        UEMaster.getUeVideosInteractor().openExternalVideo(url, "ooyala");
    }

    /**
     * Called through UEVideoFullscreenListener; read by isScrollEnabled.
     */
    @Override
    public void setVideoFullscreen(boolean fullscreen) {
        this.mIsVideoFullscreen = fullscreen;
    }

    /**
     * All four card link handlers open the URL through Utils.openOnWeb, ignoring the section, name
     * and type arguments.
     */
    @Override
    public void onPlayerMainLinkClicked(String sectionId, String contentName, String contentType, String url) {
        Utils.openOnWeb(getActivity(), url);
    }

    @Override
    public void onPlayerStatsLinkClicked(String sectionId, String contentName, String contentType, String url) {
        Utils.openOnWeb(getActivity(), url);
    }

    @Override
    public void onCompetitorMainLinkClicked(String sectionId, String contentName, String contentType, String url) {
        Utils.openOnWeb(getActivity(), url);
    }

    @Override
    public void onCompetitorStatsLinkLinkClicked(String sectionId, String contentName, String url) {
        Utils.openOnWeb(getActivity(), url);
    }

    @Override
    public void onNewNoticiaDetailClick(int p) {
        // Ignore by default
    }

    /**
     * No rules JSON is supplied for either orientation.
     */
    @Override
    protected String getRulesJson(boolean isPortrait) {
        return null;
    }
}
