package es.telvaro.gazzanet.dfp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.OnInterstitialFragmentListener;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerView;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UETaboolaConfig;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.PersistentData;
import es.telvaro.gazzanet.parser.ParseDFPTask;

import java.util.Calendar;
import java.util.List;

/**
 * This class provide fo basic behaviour to deal with ads, sizes and positions on the layout
 */
@SuppressWarnings("WeakerAccess,unused")
public class AdHelper extends UEDFPHelper {


    /**
     * Flag for control log for DFP lib
     */
    private static Boolean SHOW_LOG_DFP = false;
    /**
     * Flag for control load Amazon ads with DFP
     */
    public static final boolean LOAD_AMAZON = false;
    /**
     * Constant value for INTERSTITIAL_LOADED_OK
     */
    public static final int INTERSTITIAL_LOADED_OK = -1;

    /**
     * Define a interface for override FullscreenAds events
     */
    public interface FullscreenAdsListener {
        /**
         * True when the interstitial loaded. False when it failed to load or no slot applied to
         * the section.
         */
        void onLoaded(boolean result);

        /**
         * Called after the interstitial is dismissed. It only follows a successful onLoaded(true).
         */
        void onClosed();
    }



    private static final String TAG = AdHelper.class.getName();
    private static AdHelper INSTANCE;

    /**
     * Created lazily on first use. The static getValidAdUnit also goes through this instance to
     * validate ad units.
     */
    public static AdHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdHelper();
        }
        return INSTANCE;
    }



    private String lastFullAdSection = null;

    /**
     * Global method for set the default margins for all advertisements
     * @param context
     */
    public void setDefaultMargins(Context context) {
        try {
            // The same vertical dimension is used for the top and bottom margins. If the resource
            // is missing, the current margins are kept.
            setDefault_margin_bottom(context.getResources().getDimensionPixelOffset(R.dimen.dfp_margin_vertical));
            setDefault_margin_top(context.getResources().getDimensionPixelOffset(R.dimen.dfp_margin_vertical));
        } catch (Resources.NotFoundException e) {
        }
    }


    public synchronized void requestFullScreenAds(FragmentActivity fragmentActivity, String section, String model, String url) {
        requestFullScreenAds("", fragmentActivity, section, model, url, false);
    }

    public synchronized void requestFullScreenAds(FragmentActivity fragmentActivity, String section, String model, String url, FullscreenAdsListener fullscreenAdsListener) {
        requestFullScreenAds("", fragmentActivity, section, model, url, false, fullscreenAdsListener);
    }

    public synchronized void requestFullScreenAds(String prefix, FragmentActivity fragmentActivity, String section, String model, String url, boolean forceFirst) {
        requestFullScreenAds(prefix, fragmentActivity, section, model, url, forceFirst, null);
    }

    /**
     * Counts one swipe per call in the default shared preferences, so the count survives restarts.
     * The stored value is read before it is incremented, so with the default limit of 20 the 21st
     * call requests the interstitial. After that request the counter goes back to 0. A limit of 0
     * or below requests on every call. The method is synchronized so that two calls on this
     * instance cannot both read the same count.
     */
    public synchronized void requestFullScreenAds(String prefix, FragmentActivity fragmentActivity, String section, String model, String url, boolean forceFirst, FullscreenAdsListener fullscreenAdsListener) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragmentActivity);

        String intConfigStr = UEDFPStructureContainer.getInstance().getConfigurationValue("swipeInterstitial");
        int pageSlotUrlLimit = 20;
        if (intConfigStr != null) {
            try {
                // If swipeInterstitial is not a number, the default of 20 is kept. If it is
                // missing, the default is also used.
                pageSlotUrlLimit = Integer.valueOf(intConfigStr);
            } catch (NumberFormatException e) {
                pageSlotUrlLimit = 20;
            }
        }

        int swipes = preferences.getInt("SWIPES_TO_INTERSTITIAL", 0);
        preferences.edit().putInt("SWIPES_TO_INTERSTITIAL", swipes + 1).apply();
        Log.d("AdHelper","requestFullScreenAds: swipes="+swipes);
        if (swipes >= pageSlotUrlLimit) {
            requestInterstitial(prefix, fragmentActivity, section, model, url, forceFirst, fullscreenAdsListener);
            // Reset only after the request is made, so the next interstitial needs another full
            // run of swipes.
            preferences.edit().putInt("SWIPES_TO_INTERSTITIAL", 0).apply();
        }
    }

    private void requestInterstitial(String prefix, FragmentActivity fragmentActivity, String section, String model, String url, boolean forceFirst, FullscreenAdsListener fullscreenAdsListener) {
        String finalSection = getValidAdUnit(prefix, section, true);

        // With forceFirst set, a repeated request is skipped while getRunnable() is non-null and
        // the stored section equals this one.
        if (forceFirst && TextUtils.equals(lastFullAdSection,finalSection) && getRunnable() != null) {
            return;
        }

        if (finalSection == null) {
            return;
        }

        // Any pending full-screen ad is cancelled before the new one is requested.
        cancelPendingFullAds();
        showFullScreenAds(fragmentActivity, finalSection, model, "interstitial", url, forceFirst, fullscreenAdsListener);
        lastFullAdSection = section;
    }

    /**
     * Method for get ads from DFP and show in interstitial
     *
     * @param fragmentActivity  (FragmentActivity): Parent Activity Context
     * @param finalSection      (String): Ad section
     * @param modelName         (String): Ad model
     * @param modelType         (String): Ad model Type
     * @param urlStr            (String): Url to store parameters
     * @param ignoreLoadedAd    (boolean): True for ignore used ad
     */
    private void showFullScreenAds(final FragmentActivity fragmentActivity, final String finalSection, String modelName, final String modelType, String urlStr, boolean ignoreLoadedAd, final FullscreenAdsListener fullscreenAdsListener) {
        // The listener is told nothing when the model is not configured or the ad unit is missing.
        // It only hears a result from the branches below.
        if (UEDFPStructureContainer.getInstance().hasAdUnitModel(modelName, modelType)) { //  Check if ad section have this model

            UEAdUnit mAdUnit = UEDFPStructureContainer.getInstance().getAdUnit(finalSection, modelName, modelType);
            if (mAdUnit != null) {
                UEAdItem controlItem = mAdUnit.getItem(0);
                //Get current time
                Calendar.getInstance().getTimeInMillis();
                // Here forceFirst arrives as ignoreLoadedAd. Without it, an already loaded
                // interstitial is marked as shown and no longer loaded.
                if (InterstitialDFPSingleton.getInstance().isInterstitialLoaded() && !ignoreLoadedAd) {
                    InterstitialDFPSingleton.getInstance().setInterstitialLoaded(false);
                    InterstitialDFPSingleton.getInstance().setInterstitialShowed(true);
                }
                if (UEDFPStructureContainer.getInstance().hasToShowAds(fragmentActivity, finalSection, controlItem)) { //  Check if ad section have positions for this model and conditions for add this item on this position
                    addDinamicParams(controlItem);
                    UEAdItem adItem = getCustomByModelInOrder(finalSection, modelName, modelType, 0);

                    // ADD url
                    if (!TextUtils.isEmpty(urlStr)) {
                        adItem.setContentUrl(urlStr);
                    }

                    showFullScreenAds(fragmentActivity, adItem, finalSection, false, new OnInterstitialFragmentListener() {
                        @Override
                        public void onInterstitialOpened() {

                        }

                        @Override
                        public void onInterstitialLoaded() {
                            // A fresh load clears the shown flag that the consumption step above
                            // sets.
                            InterstitialDFPSingleton.getInstance().setInterstitialShowed(false);
                            if (fullscreenAdsListener != null) {
                                fullscreenAdsListener.onLoaded(true);
                            }
                        }

                        @Override
                        public void onInterstitialFailedToLoad(int status) {
                            if (fullscreenAdsListener != null) {
                                fullscreenAdsListener.onLoaded(false);
                            }


                        }

                        @Override
                        public void onInterstitialClosed() {
                            if (fullscreenAdsListener != null) {
                                fullscreenAdsListener.onClosed();

                            }

                        }

                        @Override
                        public boolean isStateSaved() {
                            // Lets the library check whether the activity's fragment state has
                            // been saved before it shows the interstitial fragment.
                            return fragmentActivity.getSupportFragmentManager().isStateSaved();
                        }
                    });
                } else {
                    // No slot or condition matched for this section, so the caller gets a failed
                    // load.
                    if (fullscreenAdsListener != null) {
                        fullscreenAdsListener.onLoaded(false);
                    }
                }
            }
        }
    }

    /**
     * Method for get ads positions form one ad section
     *
     * @param section   section of edition
     * @param modelName Ad model
     * @return Ad positions
     */
    @Override
    public Integer[] getAdsPositionsByModel(String section, String modelName) {
        String finalSection = getValidAdUnit("", section, false);
        if (finalSection == null) {
            return null;
        }
        return super.getAdsPositionsByModel(finalSection, modelName);
    }

    /**
     * Method for get all ads from one ad section
     *
     * @param section   section of edition
     * @param modelName Ad model
     * @param modelType Ad model Type
     * @return List of ads
     */
    @Override
    public List<UEAdItem> getAdsListByModel(String section, String modelName, String modelType) {
        String finalSection = getValidAdUnit("", section, true);
        if (finalSection == null) {
            return null;
        }

        return super.getAdsListByModel(finalSection, modelName, modelType);
    }

    public List<UEAdItem> getAdsListByModelWithPrefix(String editionPrefix, String section, String modelName, String modelType) {
        String finalSection = getValidAdUnit(editionPrefix, section, true);
        if (finalSection == null) {
            return null;
        }

        return super.getAdsListByModel(finalSection, modelName, modelType);
    }

    /**
     * Method for get ads positions form one ad section
     *
     * @param section   section of edition
     * @param modelName Ad model
     * @return Ad positions
     */
    public Integer[] getAdsPositionsByModel(String editionPrefix, String section, String modelName) {
        String finalSection = getValidAdUnit(editionPrefix, section, false);
        if (finalSection == null) {
            return null;
        }
        return super.getAdsPositionsByModel(finalSection, modelName);
    }

    /**
     * Method for get all ads from one ad section
     *
     * @param section   section of edition
     * @param modelName Ad model
     * @param modelType Ad model Type
     * @return List of ads
     */
    public List<UEAdItem> getAdsListByModel(String editionPrefix, String section, String modelName, String modelType) {
        String finalSection = getValidAdUnit(editionPrefix, section, true);
        if (finalSection == null) {
            return null;
        }
        return super.getAdsListByModel(finalSection, modelName, modelType);
    }

    /**
     * Returns null only when section is null. Otherwise it returns the first valid ad unit found
     * by trimming, or the untrimmed name when none is valid. Example: prefix "" and section
     * "a/b/c" give "a_b_c", then "a_b", then "a".
     */
    public static String getValidAdUnit(String editionPrefix, String section, boolean isBanner) {
        if (section == null){
            return null;
        }
        // Slashes become underscores so the section path matches the ad unit names that
        // findValidAdUnit trims at "_".
        String finalSection = editionPrefix + section.replace("/", "_");
        String finalAdUnit = findValidAdUnit(finalSection, isBanner);
        return (finalAdUnit != null) ?  finalAdUnit : finalSection;
    }

    /**
     * Drops the last "_" segment on each recursion until the name is valid or has no "_" left. It
     * then returns null, and getValidAdUnit falls back to the full name. The isBanner flag does
     * not change the result.
     */
    private static String findValidAdUnit(String adUnit, boolean isBanner) {
        if (AdHelper.getInstance().isAdUnitValid(adUnit)) {
            return adUnit;
        } else if(adUnit.contains("_")) {
            // String.split drops trailing empty segments. A name ending in "_" therefore loses its
            // last real segment too: "a_" becomes "".
            String[] split = adUnit.split("_");
            int length = split.length;
            String newAdUnit = "";
            for (int i = 0; i < length - 1; i++) {
                if (newAdUnit.length() == 0) {
                    newAdUnit = newAdUnit + split[i];
                } else {
                    newAdUnit = newAdUnit + "_"+ split[i];
                }
            }
            return findValidAdUnit(newAdUnit, false);
        }
        return null;
    }

    @Override
    protected boolean enableMelsadexValidationMode() {
        return false;
    }

    /**
     * Method for get native ads from  context and item
     *
     * @param context  (Context): Context for make request
     * @param adItem    (AdItem): UEDFP Model
     * @param listener (OnNativeDFPViewListener): Callback listener
     */
    @Override
    protected void showNativeContentAds(Context context, UEAdItem adItem, OnNativeDFPViewListener listener) {
        //Update ad params
        addDinamicParams(adItem);
        super.showNativeContentAds(context, adItem, listener);
    }

    @Override
    public void showAds(final UEBannerView ueBannerView, UEAdItem adItem, boolean forcePersonalized, OnBannerViewListener onBannerViewListener) {
        // A null banner view is ignored silently. A null adItem is not checked.
        if (ueBannerView == null) {
            return;
        }

        //Fix for empty sized ads
        if (adItem.getSizes() == null) {
            // Items without sizes get a single 0x0 size, so the parent class always receives a
            // non-null size array.
            adItem.setSizes(new UEAdSize[] {new UEAdSize(0,0,"")});
        }

        //Update ad params
        addDinamicParams(adItem);
        super.showAds(ueBannerView, adItem, forcePersonalized, onBannerViewListener);
    }

    @Override
    protected int getMelsadexId(String id) {
        // Throws NumberFormatException when the id is not a plain integer.
        return Integer.parseInt(id);
    }

    @Override
    protected String geMelsadexPageSlotUrl() {
        return "https://www.newsportal.example";
    }

    /**
     * Method for get and show ads from  context and item
     *
     * @param context   (Context): Context for make request
     * @param adItem     (AdItem): UEDFP Model
     * @param generate   (boolean): indicated generate personalized parameters for this ad item
     * @param onBannerViewListener (OnBannerViewListener): callback for UEBannerView
     * @return adView
     */
    @Override
    public UEBannerView getAndShowAds(Context context, UEAdItem adItem, boolean generate, OnBannerViewListener onBannerViewListener) {

        //Update ad params
        addDinamicParams(adItem);

        return super.getAndShowAds(context, adItem, generate, onBannerViewListener);
    }

    /**
     * Logs the content url of the ad item
     *
     * @param adItem (AdItem): UEDFP Model
     */
    public void addDinamicParams(UEAdItem adItem) {
        Log.d("PUBLI","params: "+adItem.getContentUrl());
    }

    /**
     * Method for get and show ads from  context and item
     *
     * @param huecoView       (View): layout associated to a ad
     * @param adItem (AdItem): UEDFP Model
     * @param isDinamic             (boolean): indicated to set VISIBLE/GONE if the ad is loaded
     */
    public void loadBannerView(final UEAdItem adItem, final View huecoView, boolean isDinamic) {
        loadBannerView(adItem, huecoView, isDinamic, null);
    }

    /**
     * Method for get and show ads from  context and item
     * @param adItem (AdItem): UEDFP Model
     * @param huecoView       (View): layout associated to a ad
     * @param isDinamic             (boolean): indicated to set VISIBLE/GONE if the ad is loaded
     * @param onBannerViewListener  (OnBannerViewListener): callback for UEBannerView
     */
    public void loadBannerView(final UEAdItem adItem, final View huecoView, boolean isDinamic, final OnBannerViewListener onBannerViewListener) {
        if (huecoView != null && adItem != null) {
            startLoadDefaultHuecoList(huecoView, adItem, null, isDinamic, onBannerViewListener);
        }
    }

    /**
     * Method for load the layout and set VISIBLE/GONE if the ad is loaded for a ListView hueco
     *
     * @param huecoView       (View): layout associated to a ad
     * @param adItem (AdItem): UEDFP Model
     * @param mAdapter        (AdItem): Adapter if hueco is in a List
     * @param isDinamic             (boolean): indicated to set VISIBLE/GONE if the ad is loaded
     */
    public void startLoadDefaultHuecoList(final View huecoView, UEAdItem adItem, final RecyclerView.Adapter mAdapter, boolean isDinamic) {
        startLoadDefaultHuecoList(huecoView, adItem, mAdapter, isDinamic, null);
    }


    /**
     * Method for load the layout and set VISIBLE/GONE if the ad is loaded for a ListView hueco
     *
     * @param huecoView       (View): layout associated to a ad
     * @param adItem (AdItem): UEDFP Model
     * @param adapter         (AdItem): Adapter if hueco is in a List
     * @param isDinamic             (boolean): indicated to set VISIBLE/GONE if the ad is loaded
     * @param onBannerViewListener  (OnBannerViewListener): callback for UEBannerView
     */
    public void startLoadDefaultHuecoList(final View huecoView, final UEAdItem adItem, final RecyclerView.Adapter adapter, final boolean isDinamic, final OnBannerViewListener onBannerViewListener) {
        // A dynamic slot stays hidden until an ad actually loads. The item flag or
        // forceDinamicAd() can force this even when the caller passes false.
        final boolean forcedDinamic = isDinamic || adItem.isDinamic() || forceDinamicAd();
        final View bannerView;
        // BannerView huecos and Melsadex items load into the hueco view itself. Other huecos must
        // contain R.id.bannerview; if it is absent, nothing loads and no callback runs.
        if((huecoView instanceof BannerView) || (adItem.isTypeMelsadex())) {
            bannerView = huecoView;
        } else {
            bannerView = huecoView.findViewById(R.id.bannerview);
        }

        if(bannerView != null){
            if (forcedDinamic) {
                bannerView.setVisibility(View.GONE);

                huecoView.setVisibility(View.GONE);
            }
            showAds(bannerView, adItem, hasToLoadAmazon(), new OnBannerViewListener() {
                @Override
                public void onBannerViewAdLoaded() {
                    huecoView.setVisibility(View.VISIBLE);
                    bannerView.setVisibility(View.VISIBLE);
                    // The parent is also made visible, because it may have been hidden while the
                    // slot was dynamic.
                    if (bannerView.getParent() instanceof View) {
                        View parentView = (View)bannerView.getParent();
                        parentView.setVisibility(View.VISIBLE);
                    }

                    if (bannerView instanceof UEBannerView) {
                        AdSize adSize = ((UEBannerView) bannerView).getAdViewSize();
                        // A 1x1 creative leaves nothing visible to show, so a dynamic slot is
                        // hidden again.
                        if (adSize != null && adSize.getHeight() == 1 && adSize.getWidth() == 1 && forcedDinamic) { // 1x1 banner
                            huecoView.setVisibility(View.GONE);
                            bannerView.setVisibility(View.GONE);
                        }

                    }


                    if (adapter != null) {
                        // Only that row is refreshed when the position is inside the adapter.
                        // Otherwise the whole list is refreshed.
                        if(adItem.getPosition() != -1 && adItem.getPosition() < adapter.getItemCount()) {
                            adapter.notifyItemChanged(adItem.getPosition());
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }
                    if (onBannerViewListener != null) {
                        onBannerViewListener.onBannerViewAdLoaded();
                    }
                }

                @Override
                public void onBannerViewAdFailedToLoad(int status) {

                    if (forcedDinamic) {
                        huecoView.setVisibility(View.GONE);
                        bannerView.setVisibility(View.GONE);
                    }

                    if (adapter != null) {
                        // CMS list adapters also drop the empty hueco before the refresh.
                        if (adapter instanceof UECMSListFragment.CMSListArrayAdapter) {
                            ((UECMSListFragment.CMSListArrayAdapter) adapter).hideHueco(adItem,null);
                        }
                        if(adItem.getPosition() != -1) {
                            adapter.notifyItemChanged(adItem.getPosition());
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }
                    if (onBannerViewListener != null) {
                        onBannerViewListener.onBannerViewAdFailedToLoad(status);
                    }
                }
            });
        }

    }

    /**
     * Method for init the ad structure
     *
     * @param context (Context): Context for make request
     */
    public static void checkAdsStructure(Context context) {
        checkAdsStructure(context, null);
    }

    /**
     * Method for init the ad structure
     *
     * @param context (Context): Context for make request
     * @param listener (ParseDFPTaskListener): Callback when DFP is parsed
     */
    public static void checkAdsStructure(final Context context, final ParseDFPTask.ParseDFPTaskListener listener) {
        Log.d("LOADING_INIT_CONF", "checkAdsStructure: try to loading ads");
        // Fetches only when no DFP structure is loaded yet and the edition has a DFP URL.
        // Otherwise it does nothing, and the listener is not called.
        if (!isDFPStructureAvailable() && !TextUtils.isEmpty(UEMaster.getMaster(context).getEdition().getUrlDfp())) {
            Log.d("LOADING_INIT_CONF", "enter in load ads");
            String dfpUrl = UEMaster.getMaster(context).getEdition().getUrlDfp();
            if (context == null){
                return;
            }

            VolleyConnection.Companion
                    .getInstance(context)
                    .createGetRequest(dfpUrl, true, new VolleyConnectionListener() {
                        @Override
                        public void onSuccess(String jsonString) {
                            Log.d("LOADING_INIT_CONF", "dfp loaded");
                            // The fresh JSON is parsed and then cached as DFP_JSON, which serves
                            // as the fallback for later failed requests.
                            new ParseDFPTask(jsonString, listener).execute(context);

                            PersistentData.setString(context, "DFP_JSON", jsonString);
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            Log.d("LOADING_INIT_CONF", "ERROR LOADING DFP");
                            // On a network error, the last cached DFP JSON is parsed instead, so
                            // ads still work offline after one successful load.
                            String previousDfpJson = PersistentData.getString(context, "DFP_JSON");
                            new ParseDFPTask(previousDfpJson, listener).execute(context);
                        }
                    });
        } else {
            Log.d("LOADING_INIT_CONF", "checkAdsStructure: NOT LOADING ADS");
        }
    }

    public static boolean isTaboolaEnable(Context context) {
        boolean usaTaboola = false;
        if (UEMaster.isInitialized()) {
            if (context != null && UEMaster.getMaster(context).getmConfig() != null) {
                UETaboolaConfig taboolaConfig = UEMaster.getMaster(context).getmConfig().getTaboolaConfig();
                // A null Taboola flag counts as disabled. Taboola is enabled only when the master
                // is initialized, a context and config exist, and the flag is true.
                if (taboolaConfig != null && taboolaConfig.getUsaTaboola() != null && taboolaConfig.getUsaTaboola()) {
                    usaTaboola = true;
                }
            }
        }

        Log.d(TAG, "Taboola is enable: " + usaTaboola);

        return usaTaboola;
    }


}
