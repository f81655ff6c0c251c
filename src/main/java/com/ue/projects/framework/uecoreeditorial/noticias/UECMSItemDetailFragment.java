/*
 * Shows one CMS item (a news detail) as a RecyclerView list of cells with interleaved huecos of
 * type H. Arguments or saved state give the item, its JSON URL or both. onViewCreated calls
 * initCMSItem, which fills the list at once for a complete item, or downloads the JSON, parses it
 * on a GetCMSItemServiceTask and then fills the list. populateCMSItem builds a CMSArrayAdapter,
 * whose overrides forward creation, binding and hueco handling back to overridable hooks of the
 * fragment, and hands it to the subclass through fillListWith. onPopulateCMSItemFinish then sets
 * itemLoaded and triggers analytics, hueco loading and the search API start. Repeats are guarded
 * by the shared flags itemLoaded, analiticaTracked, googleSearchApiStarted,
 * mStartLoadHuecosPending and the inherited fragmentActive.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.EntradillaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TextCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * H is the hueco type the adapter interleaves with CMSCell items. Subclasses supply the cells, the
 * content view and the hueco behaviour through the abstract and empty hook methods below.
 */
public abstract class UECMSItemDetailFragment<H> extends UEBaseFragment {

    public static final String TAG = "UECMSItemDetailFragment";

    /**
     * View-type codes returned by getItemViewTypeCustomization and matched in
     * onCreateViewHolderItem. They are non-final statics, so reassigning one changes it for every
     * instance. getViewTypeCountCustomization reports 4 to match these codes.
     */
    protected static int TYPE_TITLE = 0;
    protected static int TYPE_CMS_CELL = 1;
    protected static int TYPE_ENTRADILLA = 2;
    protected static int TYPE_AUTOR = 3;

    /**
     * Argument keys written by getBundleArgs and read back in onCreate.
     */
    protected static final String ARG_AUTOLOAD = "arg_autoload";
    protected static final String ARG_CMS_ITEM = "arg_cms_item";
    protected static final String ARG_CMS_URL = "arg_cms_url";
    protected static final String ARG_CMS_ITEM_NEXT = "arg_noticia_text_next";
    protected static final String ARG_CMS_ITEM_PREVIOUS = "arg_noticia_text_previous";
    protected static final String ARG_SECCION = "arg_seccion";
    protected static final String ARG_FROM = "arg_from";

    /**
     * KEY_CMS_ITEM_URL carries the resolved JSON URL across recreation. It is written in
     * onSaveInstanceState and read in onCreate.
     */
    protected static final String KEY_CMS_ITEM_URL = "key_cms_item_url";
    protected static final String KEY_RECYCLER_CURRENTSCROLLED = "recyclercurrentscrolled";
    protected static final String KEY_RECYCLER_LASTPOSITION = "recyclerlastposition";

    /**
     * Values for mPagerDirection, set through setPagerDirection. onCreate resets it to
     * DETAIL_PAGER_NO_DIRECTION.
     */
    public static int DETAIL_PAGER_DIRECTION_RIGHT = 1;
    public static int DETAIL_PAGER_DIRECTION_LEFT = 2;
    public static int DETAIL_PAGER_NO_DIRECTION = -1;

    /**
     * Resolved in onAttach. A parent fragment implementing it wins over the host activity.
     */
    public interface OnUECMSItemDetailListener {
        void onPreviousClick();
        void onNextClick();
        void onScrollEnd();
        void onNoticiaScroll(int currentScrollY, int totalHeight, int currentIndex, CMSItem noticiaText);
    }

    /**
     * Callbacks for taps on media, text and navigation elements shown inside cells.
     */
    public interface OnCMSHolderActionListener {
        void onAlbumImageClick(View view, MultimediaImagen imagen);
        void onAlbumImageShareClick(View view, ImageView imageView, MultimediaImagen imagen);
        void onDailymotionVideoClick(String videoId);
        void onMultimediaMPVideoClick(ElementMediaPro mediaPro);
        void onMultimediaVideoClick(MultimediaVideo video);
        void onNewNoticiaDetailClick(int position);
        void onNoticiaImageClick(View view, MultimediaImagen imagen);
        void onOoyalaVideoClick(String videoId);
        void onSubtituloClick(String subtitulo);
        void onSumarioTitleClick(String sumario);
        void onYoutubeVideoClick(String videoId);
    }

    /**
     * Guards googleSearchApiStart and googleSearchApiStop so each runs once per start or stop
     * pair.
     */
    protected boolean googleSearchApiStarted = false;
    /**
     * Becomes true in onPopulateCMSItemFinish. fragmentIsVisibleToUser and checkHuecos do nothing
     * until then.
     */
    protected boolean itemLoaded = false;

    protected OnUECMSItemDetailListener mListener;
    /**
     * True while hueco loading still has to be triggered. startLoadHuecos clears it after calling
     * the adapter and re-arms it when the adapter or list is missing. fragmentIsVisibleToUser also
     * re-arms it when reloadAdsWhenVisibilityChanges returns true.
     */
    private boolean mStartLoadHuecosPending = true;

    /**
     * Non-null only while a parse runs. onDetach cancels it, and onPostExecute clears it after a
     * completed parse.
     */
    protected GetCMSItemServiceTask mTask;
    protected CMSArrayAdapter mAdapter;
    /**
     * The JSON URL fetched when the item is lite or was not passed at all.
     */
    protected String cmsItemURL = null;
    protected CMSItem cmsItem;

    protected View progressView;
    protected View errorView;
    protected View contentView;
    protected TextView progressText;
    protected TextView errorText;
    protected ImageView errorImage;

    protected String nextTitle;
    protected String previousTitle;
    protected boolean autoLoad;
    protected int mPagerDirection;
    protected String mSeccion;
    protected String mFrom;
    /**
     * Reset on each visibility, so sendAnalytics runs once per time the loaded fragment becomes
     * visible.
     */
    protected boolean analiticaTracked = false;
    /**
     * Passed to the title holder on every title bind.
     */
    protected boolean isMediaProNoticiaAndPremium; 

    /**
     * Font-size delta last given to UEViewHolder. onResume compares it with getInitialFontSize to
     * detect a change made while paused.
     */
    protected int textSizeFont = 0;

    /**
     * seccion and from are stored only when non-null. onCreate still reads null for them, because
     * a missing key yields null from getString.
     */
    public static Bundle getBundleArgs(CMSItem cmsItem, String cmsItemURL,
                                       String nextTitle, String previousTitle, boolean autoLoad,
                                       String seccion, String from) {
        Bundle b = new Bundle();
        b.putParcelable(ARG_CMS_ITEM, cmsItem);
        b.putString(ARG_CMS_ITEM_NEXT, nextTitle);
        b.putString(ARG_CMS_ITEM_PREVIOUS, previousTitle);
        b.putBoolean(ARG_AUTOLOAD, autoLoad);
        b.putString(ARG_CMS_URL, cmsItemURL);
        if(seccion!=null) {
            b.putString(ARG_SECCION, seccion);
        }
        if(from != null){
            b.putString(ARG_FROM, from);
        }

        return b;
    }

    public UECMSItemDetailFragment() {
        //Constructor para cumplir con el ciclo de vida android, por defecto está vacio
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read first so that a saved URL, read just below, overrides the argument
        // URL.
        if (getArguments() != null) {
            cmsItem = getArguments().getParcelable(ARG_CMS_ITEM);
            cmsItemURL = getArguments().getString(ARG_CMS_URL);
            nextTitle = getArguments().getString(ARG_CMS_ITEM_NEXT);
            previousTitle = getArguments().getString(ARG_CMS_ITEM_PREVIOUS);
            autoLoad = getArguments().getBoolean(ARG_AUTOLOAD);
            mSeccion = getArguments().getString(ARG_SECCION);
            mFrom = getArguments().getString(ARG_FROM);

        }

        if (savedInstanceState != null) {
            cmsItemURL = savedInstanceState.getString(KEY_CMS_ITEM_URL);
        }

        // A lite item lacks its body, so its JSON URL is derived from the item link now.
        // initCMSItem and onSaveInstanceState then find it already set.
        if (cmsItem != null && cmsItem.isLiteVersion() && cmsItemURL == null) {
                cmsItemURL = getJSONFromUrl();
        }

        mPagerDirection = DETAIL_PAGER_NO_DIRECTION;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutToLoad. Any of the views may be missing from a subclass
        // layout, so each one is null-checked before use.
        View mView = super.onCreateView(inflater, container, savedInstanceState);

        if (mView != null) {

            progressView =  mView.findViewById(R.id.ue_cms_item_progress_view);
            errorView = mView.findViewById(R.id.ue_cms_item_error_view);
            contentView = mView.findViewById(R.id.ue_cms_item_detail_container);

            progressText = (TextView) mView.findViewById(R.id.ue_cms_item_progress_text);
            errorText = (TextView) mView.findViewById(R.id.ue_cms_item_error_text);
            errorImage = (ImageView) mView.findViewById(R.id.ue_cms_item_error_image);


            if(progressText != null){
                progressText.setText(getProgressTextResource());
            }
            if(errorText != null){
                errorText.setText(getErrorTextResource());
            }
            if(errorImage != null){
                errorImage.setImageResource(getErrorDrawableResource());
            }

        }

        return mView;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_ue_noticia_detail;
    }

    /**
     * Overridable dimension resource for a top padding value.
     */
    protected int getTopPaddingResource() {
        return R.dimen.abc_action_bar_default_height_material;
    }

    /**
     * Resource hooks a subclass can override to restyle the progress and error views filled in
     * onCreateView.
     */
    protected int getErrorTextResource() {
        return R.string.noticia_error_text;
    }

    protected int getProgressTextResource() {
        return R.string.noticia_progress_text;
    }

    protected int getErrorDrawableResource() {
        return android.R.drawable.ic_dialog_alert;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The static text-size modifier must be set before any holder binds, which is why it
        // precedes initCMSItem.
        textSizeFont = getInitialFontSize();
        UEViewHolder.setTextSizeMod(textSizeFont);
        initCMSItem();
    }

    protected int getInitialFontSize(){
        return 0;
    }

    protected void showErrorView() {
        // errorView is passed first, followed by progressView and contentView.
        Utils.changeVisibility(getContext(), errorView, progressView, contentView);
    }

    protected void showProgressView() {
        // Passes progressView first, then errorView. contentView is not passed, so it is left as
        // it is.
        Utils.changeVisibility(getContext(), progressView,errorView);
    }

    protected void showContentView() {
        // contentView is passed first, followed by errorView and progressView.
        Utils.changeVisibility(getContext(), contentView ,errorView, progressView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The URL is derived even for a complete item, so the saved state carries a JSON URL the
        // recreated fragment can reload from. It is skipped when the link is empty.
        if (TextUtils.isEmpty(cmsItemURL) && cmsItem != null) {
            cmsItemURL = getJSONFromUrl();
        }
        if (!TextUtils.isEmpty(cmsItemURL)) {
            outState.putString(KEY_CMS_ITEM_URL, cmsItemURL);
        }



        super.onSaveInstanceState(outState);
    }

    @Override
    public void fragmentIsVisibleToUser(){
        // Ignored until the item is populated. After that, each visibility resets the analytics
        // flag so analytics are sent again.
        if (itemLoaded) {
            analiticaTracked = false;

            // When reloadAdsWhenVisibilityChanges returns true, re-arm so checkHuecos asks the
            // adapter to load its huecos again.
            if(reloadAdsWhenVisibilityChanges()){
                mStartLoadHuecosPending = true;
            }

            checkAnalitica();
            checkHuecos();
            googleSearchApiStartCheck();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment takes precedence, so a pager fragment hosting this one receives the
        // callbacks instead of the activity.
        if (getParentFragment() != null && getParentFragment() instanceof OnUECMSItemDetailListener) {
            mListener = (OnUECMSItemDetailListener) getParentFragment();
        } else if (context instanceof OnUECMSItemDetailListener) {
            mListener = (OnUECMSItemDetailListener) context;
        }
        
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        mListener = null;
        
        // Cancelling stops a pending parse from populating a detached fragment. AsyncTask skips
        // onPostExecute for a cancelled task, and onPostExecute also checks isCancelled.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        cmsItemURL = null;
        nextTitle = null;
        previousTitle = null;
        cmsItem = null;
        mFrom = null;
        mSeccion = null;
        
        if(mAdapter != null){
            // The adapter is cleared and dropped together with the item data so nothing keeps the
            // cells once detached.
            mAdapter.clear();
        }
        mAdapter = null;
        
        if(errorText != null){
            errorText.clearComposingText();
            errorText.setText(null);
        }
        
        if(progressText != null){
            progressText.clearComposingText();
            progressText.setText(null);
        }
        
        if(errorImage != null){
            errorImage.setImageDrawable(null);
        }
        
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Hueco playback is paused with the fragment and resumed in onResume.
        if(mAdapter!=null) {
            mAdapter.pauseHuecos();
        }
        
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        googleSearchApiStopCheck();
    }

    @Override
    public void onResume() {
        if(mAdapter!=null) {
            // The font setting may have changed while paused, so it is reapplied before the huecos
            // resume. None of this runs before an adapter exists.
            int pendingFontSize = getInitialFontSize();

            if(pendingFontSize != textSizeFont){
                changeFontSize(pendingFontSize);
            }

            mAdapter.resumeHuecos();
        }
        
        super.onResume();
    }

    /**
     * Requires a non-null cmsItem, because the link is read at once. Each replacement-domain key
     * is replaced by its value, then every ".html" becomes ".json". For example, link
     * "X/news/a.html" with map {"X": "Y"} gives "Y/news/a.json". An empty or null link is returned
     * unchanged.
     */
    public String getJSONFromUrl(){
        String url = cmsItem.getLink();

        Map<String, String> rep = UEMaster.getMaster(getContext()).getReplacementDomains();

        if(!TextUtils.isEmpty(url)){
            if(rep != null && !rep.isEmpty()){
                // Keys are applied in the map's iteration order, so overlapping keys depend on
                // that order.
                for(String key : rep.keySet()){
                    String value = rep.get(key);
                    if(key != null && value != null) {
                        url = url.replace(key, value);
                    }
                }
            }
            url = url.replace(".html", ".json");
        }

        return url;
    }

    /**
     * Stores the new delta in the static modifier and rebinds every row through
     * notifyDataSetChanged. The progress and content views are switched within this same call.
     */
    public void changeFontSize(int sumFontSize){
        UEViewHolder.setTextSizeMod(sumFontSize);
        textSizeFont = sumFontSize;
        if (mAdapter != null) {
            showProgressView();
            mAdapter.notifyDataSetChanged();
            showContentView();
        }
    }

    public abstract View getContentView();

    /**
     * A complete item is shown directly. A lite item is fetched by its stored or derived URL. With
     * no item, the argument URL is fetched. With neither, nothing loads and the views stay as the
     * layout left them.
     */
    protected void initCMSItem() {
        if (cmsItem != null) {
            if (cmsItem.isLiteVersion()) {
                if(cmsItemURL != null) {
                    launchCMSItemTask(cmsItemURL);
                } else {
                    launchCMSItemTask(getJSONFromUrl());
                }
            } else {
                showProgressView();
                populateCMSItem();
            }
        } else if (cmsItemURL!= null) {
            launchCMSItemTask(cmsItemURL);
        } 
    }

    /**
     * onPopulateCMSItemFinish runs even when the fragment is not added. In that case itemLoaded is
     * set and the content view shown while mAdapter is not replaced.
     */
    protected void populateCMSItem() {
        FragmentActivity activity = getActivity();
        if(isAdded() && activity!=null) {
            mAdapter = instanciateArrayAdapter();
            fillListWith(mAdapter);
        }
        onPopulateCMSItemFinish();
    }
    
    /**
     * Returns null until populateCMSItem has run with an activity, and again after onDetach.
     */
    public UECMSItemDetailFragment<H>.CMSArrayAdapter getAdapter(){
        return mAdapter;
    }

    /**
     * The subclass attaches the adapter to its own RecyclerView here.
     */
    protected abstract void fillListWith(RecyclerView.Adapter listAdapter);

    /**
     * Analytics and huecos start only while the fragment is active. Otherwise they wait for
     * fragmentIsVisibleToUser, which now passes its itemLoaded check.
     */
    protected void onPopulateCMSItemFinish(){
        itemLoaded = true;
        if(fragmentActive) {
            checkAnalitica();
            checkHuecos();
        }
        googleSearchApiStartCheck();
        showContentView();
    }

    /**
     * Loads huecos only once the item is loaded and the fragment is active. startLoadHuecos
     * further requires the pending flag.
     */
    private void checkHuecos(){
        if(fragmentActive && itemLoaded) {
            startLoadHuecos();
        }
    }

    /**
     * Sends at most once until fragmentIsVisibleToUser resets analiticaTracked.
     */
    private void checkAnalitica(){
        if(!analiticaTracked) {
            sendAnalytics();
            analiticaTracked = true;
        }
    }

    /**
     * The default only logs an error, so a subclass must override it to track anything.
     */
    public void sendAnalytics(){
        Log.e(UECMSItemDetailFragment.class.getSimpleName(), "sendAnalytics: Override this method to send analytics");
    }

    /**
     * Starts only while active and not yet started. onStop clears the flag through
     * googleSearchApiStopCheck, so the next start check runs it again.
     */
    protected void googleSearchApiStartCheck(){
        if(!googleSearchApiStarted && fragmentActive) {
            googleSearchApiStart();
            googleSearchApiStarted = true;
        }
    }

    protected void googleSearchApiStart(){
        //to override
    }
    
    /**
     * Also needs a non-null cmsItem before stopping.
     */
    protected void googleSearchApiStopCheck(){
        if (googleSearchApiStarted && cmsItem != null) {
            googleSearchApiStop();
            googleSearchApiStarted = false;
        }

    }
    protected void googleSearchApiStop(){
        //to overide
    }

    /**
     * Returning a map makes launchCMSItemTask use the request with headers. null uses the plain
     * request.
     */
    protected Map<String, String> getHeaders(String url) {
        return null;
    }

    /**
     * Called with false for the normal rules and true for the redirection rules. Both strings are
     * passed unchanged to the parser.
     */
    protected String getRulesJson(boolean isRedirection) {
        return null;
    }

    protected boolean isRedireccionAllowed(){
        return false;
    }

    /**
     * Runs on the background thread from doInBackground, so overrides must not touch views. Atomos
     * parsing is used only when the master setting enables it and ignoreAtomos returns false for
     * this JSON.
     */
    protected CMSItem parseItem(String jsonResult, String jsonRules, String jsonRulesRedirection) {
        return UECMSParser.getInstance(
                UECMSParser.TypeService.JSON,
                UEMaster.isUseAtomos(getContext()) && !ignoreAtomos(jsonResult),
                UEMaster.isUseAtomosAds(getContext())).
                parseItem(jsonResult, isRedireccionAllowed(), false, false,
                        jsonRules, jsonRulesRedirection);
    }

    protected boolean ignoreAtomos(String jsonResult){
        return false;
    }

    protected void launchCMSItemTask(String url) {
        // An empty URL starts no request and shows neither progress nor error.
        if(!TextUtils.isEmpty(url)) {

            final ConnectionsInterface interfaces = new ConnectionsInterface() {
                @Override
                public void onSuccess(String jsonResult) {
                    // On success the rules are fetched at this point and parsing moves to a
                    // background task. On error only the error view is shown.
                    startParsing(jsonResult, getRulesJson(false), getRulesJson(true));
                }

                @Override
                public void onError(String message) {
                    showErrorView();
                }
            };

            Map<String, String> headers = getHeaders(url);
            if(headers != null){
                UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequestWithHeaders(url, headers, interfaces);
            } else {
                UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, interfaces);
            }

        } 
    }

    /**
     * A new task replaces mTask. Its onPreExecute shows the progress view on the main thread.
     */
    protected void startParsing(String jsonResult, String jsonRules, String jsonRulesRedirection) {
        mTask = new GetCMSItemServiceTask();
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{jsonResult, jsonRules, jsonRulesRedirection});
    }

    /**
     * Receives the parsed item, or null when parsing failed, before the fragment populates or
     * shows the error.
     */
    protected void onPostExecuteGetCMSItemServiceTask(CMSItem cmsItem){
        //to override
    }
    protected class GetCMSItemServiceTask extends AsyncTask<String, Void, CMSItem> {

        @Override
        protected void onPreExecute() {
            showProgressView();
        }

        @Override
        protected CMSItem doInBackground(String... params) {
            // The three parameters arrive in the order startParsing built them: JSON body, rules
            // and redirection rules. Any exception becomes a null result, which onPostExecute
            // turns into the error view.
            try {
                String jsonResult = params[0];

                String jsonRules = params[1];

                String jsonRulesRedirection = params[2];


                return parseItem(jsonResult,jsonRules, jsonRulesRedirection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(CMSItem cmsObject) {
            // A cancelled task returns here and leaves mTask untouched. onDetach has already
            // nulled it.
            if (isCancelled()) {
                return;
            }
            onPostExecuteGetCMSItemServiceTask(cmsObject);
            if (cmsObject != null) {
                // The parsed full item replaces the lite or absent one, so populateCMSItem works
                // from the complete data.
                cmsItem = cmsObject;

                populateCMSItem(); 
            } else {
                showErrorView();
            }
            mTask = null;
        }
    }

    /**
     * Hueco hooks. With the null defaults the adapter receives no hueco list, class or positions,
     * and startLoadHuecos keeps only re-arming its pending flag.
     */
    protected List<H> getHuecosList() {
        return null;
    }

    protected Class<H> getHuecosClass() {
        return null;
    }

    protected Integer[] getHuecosPositions() {
        return null;
    }

    public abstract List<CMSCell> getCellsList();

    /**
     * Triggers the adapter at most once per arming. If the adapter or hueco list is missing, the
     * flag stays set so a later call can load them.
     */
    public void startLoadHuecos(){
        if (mAdapter != null && mListHuecos != null) {
            if (mStartLoadHuecosPending) {                
                mAdapter.startLoadHuecos();
                mStartLoadHuecosPending = false;
            }
        }else {
            mStartLoadHuecosPending = true;
        }
    }
    protected List<H> mListHuecos;
    /**
     * The list is cached after the first non-null result. A null from getHuecosList is asked for
     * again on the next call.
     */
    protected List<H> loadHuecosList(){
        if(mListHuecos == null){
            mListHuecos = getHuecosList();
        }
        return mListHuecos;
    }
    /**
     * Builds the adapter from the subclass cells, the cached hueco list and the hueco positions.
     * It returns null without an activity.
     */
    protected CMSArrayAdapter instanciateArrayAdapter() {
        FragmentActivity activity = getActivity();
        if(activity!=null) {
            return new CMSArrayAdapter(
                    activity,
                    getCellsList(),
                    loadHuecosList(),
                    CMSCell.class, 
                    getHuecosClass(),
                    getHuecosPositions());
        }
        return null;
    }
    
    
    public abstract int getCountBeforeTitleLine();

    protected abstract void setCountBeforeTitleLine(int countBeforeTitleLine);


    public abstract int getCountBeforeElements();

    protected abstract void setCountBeforeElements(int countBeforeElements);

    /**
     * Binds rows whose holder is none of the title, entradilla or firmas holders.
     */
    protected abstract void onBindViewHolderItem(RecyclerView.ViewHolder viewHolder, int position, CMSCell cell);

    /**
     * The default treats every pair of cells as one section.
     */
    protected boolean isTheSameSection(CMSCell anterior, CMSCell actual){
        return true;
    }

    protected RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent){
        return null;
    }

    protected void onBindViewHolderSection(RecyclerView.ViewHolder viewHolder, int position, CMSCell cell){
        //to override
    }

    /**
     * Inner, non-static adapter, so each override can forward to the enclosing fragment's hooks
     * and read its state, such as fragmentActive and isMediaProNoticiaAndPremium.
     */
    public class CMSArrayAdapter extends SectionablePublicidadRecyclerAdapter<CMSCell, H> {

        boolean delete = false;

        public CMSArrayAdapter(Context context,
                                 Class<CMSCell> typeElement,
                                 Class<H> typeHuecos)
                throws NullPointerException {
            super(context, typeElement, typeHuecos);
        }

        public CMSArrayAdapter(Context context,
                                 List<CMSCell> celdas,
                                 Class<CMSCell> typeElement,
                                 Class<H> typeHuecos) {
            super(context, celdas, typeElement, typeHuecos);
        }

        public CMSArrayAdapter(Context context,
                                 List<CMSCell> cellCell,
                                 List<H> innerAds,
                                 Class<CMSCell> typeElement,
                                 Class<H> typeHuecos, Integer... adPositions) {
            super(context, cellCell, innerAds, typeElement, typeHuecos, adPositions);
        }

        public CMSArrayAdapter(Context context, List<MultimediaImagen> mListData,
                                 List<H> listAds,
                                 Class<MultimediaImagen> clazz,
                                 Class<H> adClazz, Integer[] adPositions,
                                 Class<CMSCell> cellCellClazz,
                                 Class<H> adClazzCell, Integer... adPositionsCell){
            super(context,listAds, cellCellClazz,
                    adClazzCell, adPositionsCell);
        }

        @Override
        public boolean isTheSameSection(CMSCell anterior, CMSCell actual) {
            return UECMSItemDetailFragment.this.isTheSameSection(anterior,actual);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            return UECMSItemDetailFragment.this.onCreateViewHolderItem(parent,viewType);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            return UECMSItemDetailFragment.this.onCreateViewHolderSection(parent);
        }

        /**
         * Dispatch is by holder class, not by view type. A TextCellViewHolder therefore reaches
         * the abstract onBindViewHolderItem, not onBindViewHolderTextCell.
         */
        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder viewHolder, int position, CMSCell cell) {
            if (viewHolder instanceof TituloViewHolder) {
                UECMSItemDetailFragment.this.onBindViewHolderTitle(
                        (TituloViewHolder)viewHolder, position, cell,
                        UECMSItemDetailFragment.this.isMediaProNoticiaAndPremium);
            } else if (viewHolder instanceof EntradillaViewHolder){                
                UECMSItemDetailFragment.this.onBindViewHolderEntradilla(
                        (EntradillaViewHolder)viewHolder, position, cell);
            } else if (viewHolder instanceof FirmasViewHolder){
                UECMSItemDetailFragment.this.onBindViewHolderFirmas(
                        (FirmasViewHolder)viewHolder, position, cell);
            } else {
                UECMSItemDetailFragment.this.onBindViewHolderItem(viewHolder, position,
                        cell);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderHueco(ViewGroup parent) {
            // The base adapter's default holder is handed to the fragment hook, which may return
            // it or a replacement.
            RecyclerView.ViewHolder holder = super.onCreateViewHolderHueco(parent);
            return UECMSItemDetailFragment.this.onCreateViewHolderHueco(holder,parent);

        }

        @Override
        public View getHuecoView(int position, H hueco, ViewGroup parent) {
            return UECMSItemDetailFragment.this.getHuecoView(position, hueco, parent);
        }

        @Override
        public void reloadHueco(ViewGroup parent, H hueco) {
            UECMSItemDetailFragment.this.reloadHueco(parent,hueco);
        }

        @Override
        public boolean isHuecoLoaded(View hueco,H ad) {
            // A null ad never reaches the fragment hook and counts as not loaded.
            if(ad != null){
                return UECMSItemDetailFragment.this.isHuecoLoaded(hueco,ad);
            } else {
                return false;
            }
        }

        @Override
        public boolean hasToRefresh(H hueco) {
            // A null hueco never reaches the fragment hook and is never refreshed.
            if(hueco != null){
                return UECMSItemDetailFragment.this.hasToRefreshHueco(hueco);
            } else {
                return false;
            }
        }


        @Override
        public void updateHuecosVisibility(RecyclerView recyclerView, int topPadding) {
            super.updateHuecosVisibility(recyclerView, topPadding);
        }

        @Override
        public void updateHuecosVisibility(ScrollView scrollView, int topPadding) {
            super.updateHuecosVisibility(scrollView, topPadding);
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder viewHolder, int position,
                                            CMSCell cell) {
            UECMSItemDetailFragment.this.onBindViewHolderSection(viewHolder,position, cell);
        }

        @Override
        public void pauseHueco(View hueco) {
            UECMSItemDetailFragment.this.pauseHueco(hueco);
        }

        @Override
        public void resumeHueco(View hueco) {
            UECMSItemDetailFragment.this.resumeHueco(hueco);
        }

        @Override
        public int getItemViewTypeCustomization(int position) {
            // The base adapter's item at this position is cast to CMSCell and mapped by
            // getItemViewTypeCustomization.
            return UECMSItemDetailFragment.this.getItemViewTypeCustomization((CMSCell) getItem(position),position);
        }

        @Override
        public int getViewTypeCount() {
            return UECMSItemDetailFragment.this.getViewTypeCountCustomization();
        }

        @Override
        public void startLoadHueco(View view, H hueco) {
            // Huecos are not loaded while the fragment is inactive, including on this per-view
            // path.
            if(fragmentActive) {
                UECMSItemDetailFragment.this.startLoadHueco(view, hueco);
            }
        }

        @Override
        public void startLoadHuecos() {
            // The batch load is gated the same way. The fragment-level pending flag is cleared
            // regardless.
            if(fragmentActive) {
                super.startLoadHuecos();
            }
        }


        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Lets UE holders release their content when their row is recycled.
            if(holder instanceof UEViewHolder)
                ((UEViewHolder) holder).recycleHolder();
        }
    }

    /**
     * Returning false keeps already-started huecos from being re-requested on each visibility.
     */
    protected boolean reloadAdsWhenVisibilityChanges(){
        return true;
    }

    protected void reloadHueco(ViewGroup parent,H hueco) {
        //to override
    }

    protected void startLoadHueco(View hueco, H ad) {
        //to override
    }

    /**
     * Title, entradilla and firmas cells get their own codes. Any other cell, or null, gets
     * TYPE_CMS_CELL. For example, an ElementFirmas cell yields TYPE_AUTOR (3), which
     * onCreateViewHolderItem routes to onCreateViewHolderFirmas.
     */
    protected int getItemViewTypeCustomization(CMSCell cmsCell, int position){
        if(cmsCell != null) {
            if (cmsCell instanceof ElementTitulo) {
                return TYPE_TITLE;
            } else if (cmsCell instanceof ElementEntradilla) {
                return TYPE_ENTRADILLA;
            } else if (cmsCell instanceof ElementFirmas) {
                return TYPE_AUTOR;
            }
        }
        return TYPE_CMS_CELL;
    }

    /**
     * Must cover every code getItemViewTypeCustomization can return. A subclass adding types
     * should raise it.
     */
    protected int getViewTypeCountCustomization(){
        return 4;
    }

    protected View getHuecoView(int position, H ad, ViewGroup parent) {
        return null;
    }

    public boolean isHuecoLoaded(View hueco, H ad) {
        return false;
    }

    public boolean hasToRefreshHueco(H ad) {
        return false;
    }



    public RecyclerView.ViewHolder onCreateViewHolderHueco(RecyclerView.ViewHolder defaultHolder,ViewGroup parent) {
        return defaultHolder;
    }

    public Multimedia getImagePrincipalVertical() {
        return null;
    }

    protected void pauseHueco(View ad) {
        //to override
    }

    protected void resumeHueco(View ad) {
        //to override
    }

    /**
     * Any view type not matched here, including codes a subclass adds, falls back to a text cell
     * holder.
     */
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType){
        if(viewType == TYPE_TITLE){
            return onCreateViewHolderTitle(parent,viewType);
        } else if (viewType== TYPE_ENTRADILLA){
            return onCreateViewHolderEntradilla(parent, viewType);
        } else if (viewType == TYPE_AUTOR){
            return onCreateViewHolderFirmas(parent,viewType);
        } else {
            return onCreateViewHolderTextCell(parent,viewType);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType) {
        return TituloViewHolder.onCreateViewHolderTitle(parent,viewType);
    }

    protected void onBindViewHolderTitle(TituloViewHolder viewHolder, int position, CMSCell cell,
                                       boolean isMediaProNoticiaAndPremium){
        viewHolder.onBindViewHolderTitle(position,cell,isMediaProNoticiaAndPremium);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent, int viewType) {
        // Album items mark the firmas holder at creation time, based on the item loaded when the
        // holder is made.
        FirmasViewHolder holder =
                (FirmasViewHolder) FirmasViewHolder.onCreateViewHolderFirmas(parent, viewType);
        if(cmsItem instanceof AlbumItem){
            holder.isAlbum(true);
        }
        return holder;
    }

    protected void onBindViewHolderFirmas(FirmasViewHolder viewHolder, int position, CMSCell cell){
        viewHolder.onBindViewHolderFirmas(position,cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderEntradilla(ViewGroup parent, int viewType) {
        return EntradillaViewHolder.onCreateViewHolderEntradilla(parent,viewType);
    }

    protected void onBindViewHolderEntradilla(EntradillaViewHolder viewHolder, int position, CMSCell cell){
        viewHolder.onBindViewHolderEntradilla(position,cell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent, int viewType) {
       return TextCellViewHolder.onCreateViewHolderTextCell(parent,viewType);
    }

    /**
     * Not reached by the adapter dispatch above. A subclass can call it from its
     * onBindViewHolderItem.
     */
    protected void onBindViewHolderTextCell(TextCellViewHolder viewHolder, int position, CMSCell cell){
        viewHolder.onBindViewHolderTextCell(position,cell);
    }



    /**
     * Read and written by the hosting pager. This fragment only stores the value.
     */
    public int getPagerDirection() {
        return mPagerDirection;
    }

    public void setPagerDirection(int pagerDirection) {
        mPagerDirection = pagerDirection;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
