/*
 * Acts as the app-facing entry point for the ad layer. Static init methods hand a URL or JSON to
 * UEDFPStructureContainer, and the single shared instance then queries that container for ad
 * items, positions and configuration values by section, type, model and ad unit type. It loads
 * banners through UEBannerView or the Melsadex manager, native ads through the Google Mobile Ads
 * AdLoader with an optional Facebook fallback, and full-screen ads through an
 * InterstitialDFPFragment started after a delay on a Handler. Amazon slot key-values combine
 * random numbers, a daily screen counter kept in default SharedPreferences, and the current hour
 * and weekday. The pending runnable, the interstitial fragment and the footer margins are state
 * shared by every caller of the single instance.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ue.projects.framework.dfplibrary.R;
import com.ue.projects.framework.dfplibrary.dfp.InterstitialBaseFragment;
import com.ue.projects.framework.dfplibrary.dfp.InterstitialDFPFragment;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.OnInterstitialFragmentListener;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerView;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerViewFactory;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdGeoDFP;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.DfpXmlParser;
import com.ue.projects.framework.dfplibrary.melsadex.UEMelsadexManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UEDFPHelper {


    /**
     * Keys looked up in the container's configuration map; this class reads the ads volume keys,
     * refresh time, force dynamic ad, reload on visibility change and days without interstitials
     * through them.
     */
    public static final String CONFIG_MARCAPRO = "ofrecer_marca_pro_cada_n_paginas";
    public static final String CONFIG_MARCAPRO_TIMES = "frecuencia_oferta_marca_pro";
    public static final String CONFIG_VIDEO_KEY = "video_key";
    public static final String CONFIG_UNIVERSAL_ADSUNIT_KEY = "universal_adunits";
    public static final String CONFIG_UNIVERSAL_REPLACES_KEY = "replacement_universal_adunits";
    public static final String CONFIG_DIAS_SIN_INTERSTITIALS_KEY = "dias_not_show_interstitial";
    public static final String CONFIG_ADS_REFRESH_TIME = "ads_refresh_time";
    public static final String CONFIG_ADS_VOLUME_KEY = "ads_volume";
    public static final String CONFIG_ADS_VOLUME_V2_KEY = "ads_volume_v2";
    public static final String CONFIG_USE_OUTBRAIN= "usa_outbrain";
    public static final String CONFIG_INDICE_ANTICIPADO_KEY = "indice_anticipado";
    public static final String CONFIG_USE_AMAZON_ADS_KEY = "useAmazonAds";
    // Use yieldlove ads container instead of GOOGLE AD_MANAGER BANNERVIEW in all ads
    public static final String CONFIG_USE_YIELD_LOVE_ADS_KEY = "useYieldLoveAdsContainer";

    public static final String CONFIG_FORCE_DINAMIC =  "force_dinamic_ad";
    public static final String CONFIG_SEND_NEWS_KEY_VALUES = "keyValues_random";
    public static final String CONFIG_RELOAD_AD_WHEN_VISIBILITY_CHANGES = "reload_ad_when_visibility_changes";
    /**
     * Name of the ad item params entry whose value showMelsadex parses as the numeric Melsadex id.
     */
    private static final String MELSADEX_PARAM_ID = "melsadexId";

    /**
     * Ad unit type filters passed to the container: TYPE_ARRAY for model-based queries,
     * TYPE_LIST_ARRAY for article lists and TYPE_DETAIL_ARRAY for article detail. Queries reach
     * them only through the getAdUnitType*Array getters at the end of the class, so a subclass can
     * override those getters to change the filter.
     */
    public static final String[] TYPE_ARRAY = {"banner","roba_autopromo","roba","banner_autopromo","static_no_dfp","native", "native_appinstall", "native_content", "native", "roba_melsadex"};
    public static final String[] TYPE_LIST_ARRAY = {"banner_list","roba_autopromo_list","roba_list","banner_autopromo_list","native_appinstall", "native_content", "native", "static_no_dfp_list"};
    public static final String[] TYPE_DETAIL_ARRAY = {"banner_detail","roba_autopromo_detail","roba_detail","banner_autopromo_detail","static_no_dfp_detail"};

    public static final String ADOMIK_PARAM = "ad_group";

    public static final String ORIGINAL_GAM_ID = "original_gam_id";
    /**
     * Default SharedPreferences keys holding the daily screen counter and the time in milliseconds
     * when that counter was last reset.
     */
    private static final String DFP_COUNT_SCREEN = "DFP_COUNT_SCREENS";
    private static final String DFP_COUNT_SCREEN_DATE = "DFP_COUNT_SCREENS_DATE";
    /**
     * Bundle key names for slot key-values; sj, rndp, dpvc, ulh and dotw are the ones filled in
     * getNewAmznSlotsKeyValues.
     */
    private static final String KEY_VALUE_RANDOM = "random";
    private static final String KEY_VALUE_RNDP = "rndp";
    private static final String KEY_VALUE_SJ = "sj";
    private static final String KEY_VALUE_DPVC = "dpvc";
    private static final String KEY_VALUE_ULH = "ulh";
    private static final String KEY_VALUE_DOTW = "dotw";
    public static final String KEY_VALUE_PVID = "pvid";
    public static final String KEY_VALUE_LOGGED = "isLogged";
    public static final String KEY_VALUE_PREMIUM = "isPremium";
    public static final String KEY_VALUE_CT = "ct";

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static UEDFPHelper INSTANCE;
    /**
     * Random value from 1 to 5 chosen once and reused for random2 in every key-value bundle; it is
     * static and never reset here, so it lasts as long as the process.
     */
    private static String valueRandomBySession = null;

    /**
     * Interstitial fragment from the last showFullScreenAds run; kept so an already loaded ad can
     * be shown on the next call and so setEnableShowInterstitials can reach it.
     */
    private InterstitialBaseFragment dfpFragment;
    /**
     * Pending delayed task posted by showFullScreenAds; null when nothing is pending or after
     * cancelPendingFullAds.
     */
    private Runnable runnable;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * creates the singleton, and the full-screen runnable runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Fragment tag used to find and reuse an interstitial fragment already added to the activity.
     */
    public static final String FULL_SCREEN_TAG = "uedfphelper_full_screen_ad";
    private String mTestDevice;
    private static final String TAG = "UEDfpHelper";

    /**
     * Top and bottom padding in pixels applied to banners that loadFooterAds creates.
     */
    private int default_margin_top = 0;
    private int default_margin_bottom = 0;

    /**
     * Protected so subclasses can extend the helper; getInstance itself only ever builds this base
     * class.
     */
    protected UEDFPHelper(){}


    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static UEDFPHelper getInstance(){
        if(INSTANCE == null){
            INSTANCE = new UEDFPHelper();
        }
        return INSTANCE;
    }

    /**
     * fromNetwork true goes to createSyncDFPStructure and false to createAsyncDFPStructure; a null
     * context makes the call do nothing.
     */
    public static void init(final Context context, final String url, final boolean fromNetwork){
        if(context != null) {
            if (fromNetwork) {
                UEDFPStructureContainer.getInstance().createSyncDFPStructure(context, url);
            } else {
                UEDFPStructureContainer.getInstance().createAsyncDFPStructure(context, url);
            }
        }
    }

    /**
     * Builds the structure from a JSON string already in memory; ignored when context is null.
     */
    public static void initWithJson(final Context context, final String json){
        if(context != null) {
            UEDFPStructureContainer.getInstance().createDFPStructureFromJson(context, json);
        }
    }

	/**
	 * After building the Android structure, reads the ad volume from ads_volume, falls back to
	 * ads_volume_v2 when the first is empty, and applies it to Google Mobile Ads.
	 */
	public static void initAndroidStructureWithJson(final Context context, final String json){
        if(context != null) {
            UEDFPStructureContainer.getInstance().createDFPAndroidStructureFromJson(context, json);

            String ads_volume = UEDFPStructureContainer.getInstance().getConfigurationValue(UEDFPHelper.CONFIG_ADS_VOLUME_KEY);
            if (TextUtils.isEmpty(ads_volume)) {
                ads_volume = UEDFPStructureContainer.getInstance().getConfigurationValue(UEDFPHelper.CONFIG_ADS_VOLUME_V2_KEY);
            }
            // Only whole non-negative numbers pass isDigitsOnly: "0" mutes ads, and any other
            // value is read as a percentage, so "40" becomes setAppVolume(0.4f). Values such as
            // "-5" or "0.5" are skipped and leave the SDK volume unchanged.
            if (ads_volume != null && !TextUtils.isEmpty(ads_volume) && TextUtils.isDigitsOnly(ads_volume)) {
                if (ads_volume.equals("0")) {
                    MobileAds.setAppMuted(true);
                } else {
                    MobileAds.setAppVolume(Integer.parseInt(ads_volume)/100f);
                }


            }
        }
    }
	
    /**
     * Variant that also passes a configuration string to the container alongside the structure
     * JSON.
     */
    public static void initWithJson(final Context context, final String json, final String configuration){
        if(context != null) {
            UEDFPStructureContainer.getInstance().createDFPStructureFromJson(context, json, configuration);
        }
    }

    public static boolean isDFPStructureAvailable(){
        return UEDFPStructureContainer.getInstance().isDFPStructureAvailable();
    }

    public static boolean hasToLoadAmazon() {
        return UEDFPStructureContainer.getInstance().hasToShowAmazonAds();
    }

    /**
     * Devuelve los keyvalues para los slots de Amazon:
     * random1..random4 = valores aleatorios (random2 se mantiene durante la sesion)
     * sj = rango del valor medio del slot
     * rndp = valor medio del slot obtenido del xml
     * dpvc = contador de pantallas del dia
     * ulh = hora actual
     * dotw = dia de la semana (1 lunes ... 7 domingo)
     */
    public static Bundle getNewAmznSlotsKeyValues(Context context, String slotId){

        // Picks the per-session value on first use, so random2 stays the same across calls.
        if (valueRandomBySession== null){
            valueRandomBySession = getValueRandom(5);
        }

        Bundle values = new Bundle();
        // random1, random3 and random4 are drawn fresh on each call, each from 1 to 20.
        values.putString("random1",getValueRandom(20));
        values.putString("random2",valueRandomBySession);
        values.putString("random3",getValueRandom(20));
        values.putString("random4",getValueRandom(20));

        // rndp is the slot average read from the XML resource, or "-1" when context or slotId is
        // missing; sj is its bucket, so "-1" gives "0" and "4.2" gives "2". A slot absent from the
        // XML gives a null rndp and an sj of "-1".
        String rndp = getAverageFromAmznSlot(context, slotId);
        values.putString(KEY_VALUE_SJ,getValueSjKvs(rndp));
        values.putString(KEY_VALUE_RNDP, rndp);
        // dpvc reads the stored daily count without incrementing it; updateScreenCount is the
        // method that advances it.
        values.putString(KEY_VALUE_DPVC,Integer.toString(getScreenCount(context)));
        values.putString(KEY_VALUE_ULH,getCurrentHour());
        values.putString(KEY_VALUE_DOTW,getDayOfWeek());

        return values;
    }


    /**
     * Converts Calendar's Sunday-first numbering to a Monday-first one: Sunday (1) becomes "7" and
     * every other day moves down by one, so Monday (2) becomes "1" and Saturday (7) becomes "6".
     */
    private static String getDayOfWeek() {

        String dayWeek = "";
        Calendar mCal = Calendar.getInstance();

        Date date = new Date();
        mCal.setTime(date);
        //1		Sunday
        //2	Monday
        //3	Tuesday
        //4	Wednesday
        //5	Thursday
        //6	Friday
        //7	Saturday
        dayWeek = Integer.toString(mCal.get(Calendar.DAY_OF_WEEK));
        if (dayWeek.equals("1")){
            dayWeek = "7";
        }else{
            dayWeek = Integer.toString(Integer.parseInt(dayWeek)-1);
        }

        return dayWeek;
    }

    /**
     * Returns 0 until updateScreenCount has stored a count.
     */
    public static int getScreenCount(Context context){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return mPrefs.getInt(UEDFPHelper.DFP_COUNT_SCREEN,0);

    }

    /**
     * Advances the per-day screen counter and returns the new value. The stored reset time is
     * rewritten only when a reset happens, and the gap is measured in whole elapsed 24-hour
     * periods, not calendar days. A counter reset at 10:00 keeps counting through 09:59 the next
     * morning, because 23 hours truncates to 0 days, and resets on the first call from 10:00
     * onward.
     */
    public static int updateScreenCount(Context context){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        long cache_dfp_count_screens_date = mPrefs.getLong(UEDFPHelper.DFP_COUNT_SCREEN_DATE, 0);
        boolean changeDay = false;
        // A stored value of 0 means no reset was ever recorded, so the first call starts a new
        // day.
        if (cache_dfp_count_screens_date == 0){
            changeDay = true;
        }else{
            int daysBetween = getDaysBetweenTime(cache_dfp_count_screens_date, new Date().getTime());
            // Any non-zero difference resets the counter, including a negative one when the device
            // clock moves back by a full day or more.
            if (daysBetween != 0){
                changeDay = true;
            }
        }

        if (changeDay){
            // Saves the new reset time and zeroes the count before it is read back below; apply()
            // updates the in-memory preferences at once, so the following getInt sees 0.
            mPrefs.edit().putLong(UEDFPHelper.DFP_COUNT_SCREEN_DATE, new Date().getTime()).apply();
            mPrefs.edit().putInt(UEDFPHelper.DFP_COUNT_SCREEN,0).apply();
        }

        int screenCount = mPrefs.getInt(UEDFPHelper.DFP_COUNT_SCREEN,0);
        // Example: a stored count of 4 on the same day returns and stores 5; right after a reset
        // it returns 1.
        int newCount = screenCount +1;
        mPrefs.edit().putInt(UEDFPHelper.DFP_COUNT_SCREEN, newCount).apply();
        return newCount;
    }

     /**
      * Hour of day in 24-hour form with two digits, e.g. "09" at 9:15 and "21" at 21:40.
      */
     public static String getCurrentHour(){
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("HH", Locale.getDefault());
        return mdformat.format(calendar.getTime());

    }

    /**
     * Elapsed whole days from date1 to date2; TimeUnit truncates toward zero, so 47 hours gives 1
     * and -25 hours gives -1. Both arguments are unboxed, so neither may be null.
     */
    public static int getDaysBetweenTime(final Long date1, final Long date2) {
        return (int) TimeUnit.DAYS.convert(date2.longValue() - date1.longValue(), TimeUnit.MILLISECONDS);
    }

    /*
     * metodo que genera un numero aleatorio
     */
    public static String getValueRandom(int num){
        // Math.random() lies in [0,1), so the result runs from 1 to num inclusive: num=20 gives
        // "1" to "20", and num=1 always gives "1".
        int gen = (int)Math.floor(Math.random()*num) + 1;
        return Integer.toString(gen);
    }

    /**
     * Buckets a numeric string into "0" to "4" with edges at 0.5, 3, 5 and 7, e.g. "2.9" gives "1"
     * and "7" gives "4". Null gives "-1", negatives match no branch and stay "0", and non-numeric
     * text throws NumberFormatException from parseDouble.
     */
    public static String getValueSjKvs(final String value){
        int range = -1;

        if (value != null) {
            double val = Double.parseDouble(value);
            range = 0;
            if (val >= 0 && val < 0.5) {
                range = 0;
            } else if (val >= 0.5 && val < 3) {
                range = 1;
            } else if (val >= 3 && val < 5) {
                range = 2;
            } else if (val >= 5 && val < 7) {
                range = 3;
            } else if (val >= 7) {
                range = 4;
            }
        }
        return Integer.toString(range);
    }

    /*
     * metodo que obtiene del xml el valor medio del slot indicado, si existe
     */
    public static String getAverageFromAmznSlot(Context context, String slot){
        // Default returned when context or slot is missing.
        String value = "-1";

        if(context != null && !TextUtils.isEmpty(slot)) {
            // Parses the dfp_slots_average XML on every call; a slot absent from the map yields
            // null, and the cast assumes every value in the map is a String.
            Map<String, Object> mapConfiguration = DfpXmlParser.getDefaultsFromXml(context, R.xml.dfp_slots_average);
            value = (String) mapConfiguration.get(slot);
        }

        return value;
    }

    /**
     * Lets subclasses reach the handler and the pending runnable used for full-screen ads.
     */
    protected Handler getHandler(){
        return this.handler;
    }

    protected Runnable getRunnable(){
        return this.runnable;
    }

    /**
     * Removes the interstitial task that has not run yet; an interstitial whose runnable already
     * ran is not affected.
     */
    public void cancelPendingFullAds(){
        if(this.runnable != null){
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    public int getDefault_margin_top() {
        return default_margin_top;
    }

    public void setDefault_margin_top(int default_margin_top) {
        this.default_margin_top = default_margin_top;
    }

    public int getDefault_margin_bottom() {
        return default_margin_bottom;
    }

    public void setDefault_margin_bottom(int default_margin_bottom) {
        this.default_margin_bottom = default_margin_bottom;
    }

    /**
     * Positions in the section that hold any of the given ad unit identifiers, as computed by the
     * container.
     */
    public Integer[] getAdsPositions(String section, String... adUnitsIdentifiers){
        return  UEDFPStructureContainer.getInstance().getPositionsList(section, adUnitsIdentifiers);
    }

    /**
     * Callback for Google native loads; onNativeViewAdFailed receives either the LoadAdError code
     * or the Facebook error code.
     */
    public interface OnNativeDFPViewListener {
        void onNativeViewContentAdLoaded(final NativeAd ad, final UEAdItem ueAdItem);
        void onNativeViewAdFailed(final UEAdItem ueAdItem, int reason);

    }

    /**
     * Implementing this subinterface is what allows the Facebook fallback in showNativeContentAds.
     */
    public interface OnFacebookNativeDFPViewListener extends OnNativeDFPViewListener{
        void onFacebookNativeViewContentAdLoaded(final com.facebook.ads.NativeAd ad, final UEAdItem ueAdItem);
    }

    /**
     * Schedules an interstitial for ueAdItem after the item's delay in seconds. Nothing is
     * scheduled when ueAdItem is null or while InterstitialDFPSingleton reports it is locked. When
     * the task runs, it shows an interstitial already loaded in the retained fragment; otherwise
     * it reuses or adds the tagged fragment, wires the listener and starts a new load.
     */
    public synchronized void showFullScreenAds(final FragmentActivity activity, final UEAdItem ueAdItem, final String section, boolean hasToLoadAmazonAds, final OnInterstitialFragmentListener onInterstitialFragmentListener){

        if(ueAdItem != null) {
            // Only one delayed interstitial can be pending; a later call replaces an earlier one.
            cancelPendingFullAds();//cancelo las pendientes
            InterstitialDFPSingleton mInterDFPLock = InterstitialDFPSingleton.getInstance();
            // The lock is checked once here, at scheduling time, and not again when the task runs.
            if (mInterDFPLock.isLocked()) return;
            runnable = () -> {
                // Does nothing if, by the time the delay ends, the activity is null or its
                // fragment manager is destroyed.
                if (activity != null && !activity.getSupportFragmentManager().isDestroyed()) {
                    boolean isPreloading = false;
                    if(dfpFragment != null){
                        // A non-null interstitial on the retained fragment means an ad was loaded
                        // earlier; if showLoadedInterstitial reports success, no new load is
                        // started.
                        if(dfpFragment.getAdManagerInterstitial() != null){ //ya la habiamos cargado
                            Log.d("InterstitialDFPFragment", "show preloaded ad " + ueAdItem.getAdUnitId());
                            isPreloading = dfpFragment.showLoadedInterstitial();
                        }
                    }


                    if(!isPreloading){
                        // Reuses a fragment already attached under FULL_SCREEN_TAG instead of
                        // adding a second one; commitAllowingStateLoss lets the add go through
                        // even after the activity state is saved.
                        Fragment fullAd = activity.getSupportFragmentManager().findFragmentByTag(UEDFPHelper.FULL_SCREEN_TAG);
                        if (fullAd == null) {
                            dfpFragment = InterstitialDFPFragment.newInstance();
                            activity.getSupportFragmentManager().beginTransaction().add(dfpFragment, UEDFPHelper.FULL_SCREEN_TAG).commitAllowingStateLoss();
                        }else{
                            dfpFragment = (InterstitialDFPFragment) fullAd;
                        }
                        // Wraps the caller's listener, which may be null. The container's
                        // last-shown record for this section and item is set when the ad opens and
                        // reset when loading fails, in each case before the caller is told.
                        dfpFragment.setOnInterstitialDFPFragmentListener(new OnInterstitialFragmentListener() {
                            @Override
                            public void onInterstitialClosed() {
                                if(onInterstitialFragmentListener != null){
                                    onInterstitialFragmentListener.onInterstitialClosed();
                                }
                            }

                            @Override
                            public void onInterstitialFailedToLoad(int error) {
                                UEDFPStructureContainer.getInstance().resetLastShowMedia(activity, section, ueAdItem);

                                if (onInterstitialFragmentListener != null) {
                                    onInterstitialFragmentListener.onInterstitialFailedToLoad(error);
                                }
                            }

                            @Override
                            public void onInterstitialLoaded() {
                                if(onInterstitialFragmentListener != null){
                                    onInterstitialFragmentListener.onInterstitialLoaded();
                                }
                            }

                            @Override
                            public void onInterstitialOpened() {
                                UEDFPStructureContainer.getInstance().setLastShowMedia(activity, section, ueAdItem);
                                if(onInterstitialFragmentListener != null){
                                    onInterstitialFragmentListener.onInterstitialOpened();
                                }
                            }

                            @Override
                            public boolean isStateSaved() {
                            return activity.getSupportFragmentManager().isStateSaved();
                            }
                        });
                        // Ad unit and content URL are set before loadAd, which receives the item
                        // params, the Amazon flag and the Amazon interstitial sizes.
                        dfpFragment.setAdUnitId(ueAdItem.getAdUnitId());
                        dfpFragment.setContentUrl(ueAdItem.getContentUrl());
                        dfpFragment.loadAd(ueAdItem.getParams(), true, hasToLoadAmazonAds, ueAdItem.getAmazonInterstitialSizes());
                    }
                }
            };
            // getDelay is in seconds: a delay of 3 posts the task 3000 ms later, and 0 runs it on
            // the next turn of the handler.
            handler.postDelayed(runnable, 1000L * ueAdItem.getDelay());
        }
    }

    /*
     * punto de extension para pausar los ads a pantalla completa; vacio por defecto
     */
    public void pauseFullAds(){

    }
    /*
     * metodo que se encarga de activar o no que se muestren los intersticiales
     */
    public void setEnableShowInterstitials(final boolean enable){
        // Has no effect before showFullScreenAds has created the first interstitial fragment.
        if(this.dfpFragment != null){
            dfpFragment.setEnableShowInterstitial(enable);
        }
    }

    /* Retorna los adUnits para un tipo general. (sin negocio de roba o autopromo)
     */
    public List<UEAdItem> getAdsItemsList(String value,String type, String... adUnits){
        // Items for the section and type, restricted to the given ad unit types.
        return UEDFPStructureContainer.getInstance().getUEAdItemsList(value,type, adUnits);
    }

    /**
     * OJO SOLO VALIDO CUANDO EL ADS IMPLEMENTAN EL MODELO
     *
     * Retorna los adUnits para un tipo y modelo dentro de un value.
     * @param value # EJ value puede ser OAEJORG_POS1
     * @param type  EJ: roba
     * @param model EJ: device_first_media
     * @return Devuelve en formato lista todos los ads implementados en ese modelo.
     */
    public List<UEAdItem> getAdsItemsList(String value,String type, String model, String... adUnits){
        // Same lookup, filtered by model as well as by type.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(value,type, model, adUnits);
    }

    /**
     * Alias of getPositionsArrayTypeList.
     */
    public Integer[] getAdsTypeListPositions(String value){
        return this.getPositionsArrayTypeList(value);
    }
    /* Devuelve un entero array con las posiciones donde hay ads de los tipos de lista.
     */
    public Integer[] getPositionsArrayTypeList(String value){
        // Reads the filter through getAdunitTypeListArray, so a subclass override of that getter
        // changes these positions.
        return  UEDFPStructureContainer.getInstance().getPositionsList(value, getAdunitTypeListArray());
    }

    /**
     * Alias of getPositionsArrayTypeDetail.
     */
    public Integer[] getAdsTypeDetailPositions(String value){
        return this.getPositionsArrayTypeDetail(value);
    }
    /* Devuelve un entero array con las posiciones donde hay ads de los tipos de detalle.
     */
    public Integer[] getPositionsArrayTypeDetail(String value){
        return  UEDFPStructureContainer.getInstance().getPositionsList(value, getAdunitTypeDetailArray());
    }
    /* Devuelve un entero array con las posiciones donde hay ads de ese modelo.
     * @param value # EJ value puede ser OAEJORG_POS1
     * @param model EJ: device_first_media
     */
    public Integer[] getAdsPositionsByModel(String value, String model){
        // Alias of getPositionsArrayTypeByModel.
        return this.getPositionsArrayTypeByModel(value,model);
    }
    /* Devuelve un entero array con las posiciones donde hay ads de ese modelo.
     * @param value # EJ value puede ser OAEJORG_POS1
     * @param model EJ: device_first_media
     */
    public Integer[] getPositionsArrayTypeByModel(String value,String model){
        // Filters by model among the types from getAdUnitTypeArray.
        return UEDFPStructureContainer.getInstance().getPositionsListByModel(value,model, getAdUnitTypeArray());
    }

    /* Devuelve un entero array con las posiciones donde hay ads de ese modelo.
     * Esta factoria se usa con los ModeloPermitidoGeoDfp
     * @param value # EJ value puede ser OAEJORG_POS1
     * @param model EJ: device_first_media
     */
    public Integer[] getPositionsArrayTypeByModelGeoDfp(String value,String model){

        // Runs the same container query as getPositionsArrayTypeByModel.
        return UEDFPStructureContainer.getInstance().getPositionsListByModel(value,model, getAdUnitTypeArray());
    }

    /* Devuelve la lista de AD del dfStructure para el modo ArticleList de entre los adUnitType de lista:
     * @param value # EJ value puede ser OAEJORG_POS1
     * @param type  EJ: roba
     */
    public List<UEAdItem> getAdsListTypeList(String value,String type){
        // Alias of getUEAdItemsListTypeList.
        return this.getUEAdItemsListTypeList(value,type);
    }


    /**
     * The filter comes from getAdunitTypeListArray.
     */
    public List<UEAdItem> getUEAdItemsListTypeList(String value,String type){
        return UEDFPStructureContainer.getInstance().getUEAdItemsList(value,type, getAdunitTypeListArray());
    }

    /* Devuelve la lista de AD del dfStructure para el modo ArticleDetail de entre los adUnitType:
     * "banner_detail","roba_autopromo_detail","roba_detail","banner_autopromo_detail","static_no_dfp_detail"
     * @param value # EJ value puede ser OAEJORG_POS1
     * @param type EJ: roba
     */
    public List<UEAdItem> getAdsListTypeDetail(String value,String type){
        // Alias of getUEAdItemsListTypeDetail.
        return this.getUEAdItemsListTypeDetail(value,type);
    }

    /* Devuelve la lista de AD del dfStructure para el modo ArticleDetail de entre los adUnitType:
     * "banner_detail","roba_autopromo_detail","roba_detail","banner_autopromo_detail","static_no_dfp_detail"
     * @param value # EJ value puede ser OAEJORG_POS1
     * @param type EJ: roba
     */
    public List<UEAdItem> getUEAdItemsListTypeDetail(String value,String type){
        return UEDFPStructureContainer.getInstance().getUEAdItemsList(value,type, getAdunitTypeDetailArray());
    }

    /**
     * Photo gallery lookups rely on the container's own type handling; no type array from this
     * class is passed.
     */
    public List<UEAdItem> getAdsListTypeFotogaleria(String value,String type){
        return UEDFPStructureContainer.getInstance().getUEAdItemsListTypeFotogaleria(value,type);
    }

    public Integer[]getAdsTypeFotogaletiaPositions(String value){
        return UEDFPStructureContainer.getInstance().getPositionsArrayTypeFotogaleria(value);
    }



    /**
     * OJO SOLO VALIDO CUANDO EL ADS IMPLEMENTAN EL MODELO
     */
    public List<UEAdItem> getAdsByModel(String value,String type, String model){
        // No ad unit type filter is passed here, unlike getAdsListByModel.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(value,type,model);
    }

    public boolean isModelValid(final String model){
        return UEDFPStructureContainer.getInstance().isModelValid(model);
    }
    public boolean isAdUnitValid(final String adunit){
        return UEDFPStructureContainer.getInstance().isAdUnitValid(adunit);
    }

    /* Devuelve la lista de AD para el modelo entre los tipos de TYPE_ARRAY
     */
    public List<UEAdItem> getAdsListByModel(String value,String type, String model){
        // Alias of getUEAdItemsArrayTypeByModel.
        return  this.getUEAdItemsArrayTypeByModel(value,type, model);
    }
    public List<UEAdItem> getUEAdItemsArrayTypeByModel(String value,String type, String model){
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(value,type,model, getAdUnitTypeArray());
    }
    /* Devuelve la lista de AD para el modelo entre los tipos de TYPE_ARRAY
     * Esta factoria se usa con los ModeloPermitidoGeoDfp
     */
    public List<UEAdItem> getUEAdItemsListByModelGeoDFP(String value,String type, String model, String keyGeoSegmentation, String valueGeoSegmentation){
        // Adds a geo segmentation key and value to the model query, with the types from
        // getAdUnitTypeArray as the filter.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModelGeoDFP(value,type,model,  keyGeoSegmentation,  valueGeoSegmentation, getAdUnitTypeArray());
    }
    public List<UEAdItem> getUEAdItemsTypeByModel(String value,String type, String model, String  adUnitType){
        // Filters by the single ad unit type given instead of by an array.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(value,type,model,adUnitType);
    }

    /**
     * Devuelve el DfpStructure
     */
    public UEDFPStructure getDfpStructure(){
        return UEDFPStructureContainer.getInstance().getDfpStructure();
    }

    /*
     * Metodos para obtener los UEAdItems marcados con CustomPosition y su orden.
     */
    public boolean hasTypeListCustomPosition(String value){
        // Alias of hasListTypeCustomPosition.
        return this.hasListTypeCustomPosition(value);
    }
    public boolean hasListTypeCustomPosition(String value){
        return UEDFPStructureContainer.getInstance().hasCustomPosition(value,getAdunitTypeListArray());

    }
    public boolean hasCustomPosition(String value,String type){
        return UEDFPStructureContainer.getInstance().hasCustomPosition(value,type);
    }
    public boolean hasCustomPositionByModel(String value,String type, String model){
        return UEDFPStructureContainer.getInstance().hasCustomPositionByModel(value,type, model);

    }
    /**
     * order selects which custom-positioned item to return; its numbering is defined by the
     * container.
     */
    public UEAdItem getCustomTypeListInOrder(String value,  int order){
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomTypeList(value, order);
    }
    public UEAdItem getCustomByModelInOrder(String value, String model, int order){
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomByModel(value, model, order);
    }
    public UEAdItem getCustomInOrder(String value,String type, int order){
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomTypeList(value, type, order);
    }
    public UEAdItem getCustomByModelInOrder(String value,String type, String model, int order){
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomTypeListByModel(value, type, model, order);
    }
    /**
     * Returns the custom items of the ad unit that the container finds for value and type.
     */
    public UEAdItem[] getCustomList(String value,String type){
        return UEDFPStructureContainer.getInstance().getAdUnit(value,type).getCustomItems();
    }

    /**
     * Crea un UEBannerView y carga en el el UEAdItem indicado.
     * @param context
     * @param ueAdItem
     */
 public UEBannerView getAndShowAds(Context context,UEAdItem ueAdItem, boolean hasToLoadAmazonAds,OnBannerViewListener onBannerViewListener){
     // Creates a fresh banner view, starts its load and returns it at once; the caller still has
     // to add it to a layout.
     UEBannerView bannerView = new UEBannerView(context);
     showAds(bannerView, ueAdItem, hasToLoadAmazonAds, onBannerViewListener);
     return bannerView;
 }


 /**
  * Defaults to false and is passed to the Melsadex manager; subclasses override it to turn on
  * validation mode.
  */
 protected boolean enableMelsadexValidationMode(){
        return false;
 }

 /**
  * Returns false whatever the flag, so BannerViewFactory receives false unless a subclass
  * overrides this.
  */
 public boolean hasToLoadInYieldLoveAdsContainer(boolean useYielLoveFlag){
        return false;
 }

 /**
  * Passes the item's isCanelaActive flag through hasToLoadInYieldLoveAdsContainer to choose the
  * banner implementation; ueAdItem must not be null.
  */
 public BannerView getNewBannerView(Context context,UEAdItem ueAdItem){
        return BannerViewFactory.newInstance(context,ueAdItem, hasToLoadInYieldLoveAdsContainer(ueAdItem.isCanelaActive()));

 }

 public void showAds(UEBannerView bannerView, UEAdItem ueAdItem, boolean hasToLoadAmazonAds, OnBannerViewListener onBannerViewListener){
        // The listener is set before loadAd so that callbacks from the load reach it.
        bannerView.setOnBannerViewListener(onBannerViewListener);
        bannerView.loadAd(ueAdItem, hasToLoadAmazonAds);
    }

    /**
     * Reads the Melsadex id from the item's params, uses the item's content URL or else the
     * default page URL, and hands the view to the Melsadex manager. Any exception on the way, such
     * as null params or a missing or non-numeric id, hides the view when it has a context.
     */
    public void showMelsadex(View adsView, UEAdItem ueAdItem, OnBannerViewListener onBannerViewListener){
        try {
            int melsadexId = this.getMelsadexId(ueAdItem.getParams().getString(MELSADEX_PARAM_ID));
            String slotPageUrl = !TextUtils.isEmpty(ueAdItem.getContentUrl()) ? ueAdItem.getContentUrl() : this.geMelsadexPageSlotUrl();

            UEMelsadexManager.Companion.getInstance().load(adsView, onBannerViewListener, melsadexId, slotPageUrl, this.enableMelsadexValidationMode());
        }catch(Exception e){
            if(adsView != null && adsView.getContext() != null) {
                adsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Default page URL used when the item has no content URL; subclasses override it.
     */
    protected String geMelsadexPageSlotUrl(){
        return "www.sportsdaily.example";
    }
    /**
     * Override point for converting the id param; the default parseInt throws on null or
     * non-numeric text, and showMelsadex catches that.
     */
    protected int getMelsadexId(final String id){
        return Integer.parseInt(id);
    }
 /**
  * Melsadex items are routed first, whatever the view type; other items load only into a
  * UEBannerView, and any other view is left untouched.
  */
 public void showAds(View bannerView, UEAdItem ueAdItem, boolean hasToLoadAmazonAds, OnBannerViewListener onBannerViewListener){
        if(ueAdItem.isTypeMelsadex()){
            this.showMelsadex(bannerView, ueAdItem, onBannerViewListener);
        }else if(bannerView instanceof  UEBannerView){
            this.showAds((UEBannerView) bannerView, ueAdItem, hasToLoadAmazonAds, onBannerViewListener);
        }
}
    /**
     * Native ads always go through the Google native loader, which may fall back to Facebook on
     * failure.
     */
    public void showNativeAds(Context context, UEAdItem ueAdItem, OnNativeDFPViewListener onNativeDFPViewListener){
        this.showNativeContentAds(context, ueAdItem, onNativeDFPViewListener);
    }
    /**
     * Binds a Google native ad to the asset views found by id in nativeAdView and shows or hides
     * each one according to whether the ad has that asset. Asset views missing from the layout are
     * skipped. Returns nativeAdView unchanged when either argument is null.
     */
    public ViewGroup fillNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView){
        if(nativeAd != null){
            if(nativeAdView != null){
                View headerView = nativeAdView.findViewById(R.id.dfp_native_unified_block);
                TextView bodyView = nativeAdView.findViewById(R.id.dfp_native_unified_body);
                ImageView bodyImageView = nativeAdView.findViewById(R.id.dfp_native_unified_image);
                TextView headerTextView = nativeAdView.findViewById(R.id.dfp_native_unified_headline);
                TextView advertiserView = nativeAdView.findViewById(R.id.dfp_native_unified_advertiser);
                ImageView appIconView = nativeAdView.findViewById(R.id.dfp_native_unified_icon);
                TextView priceView = nativeAdView.findViewById(R.id.dfp_native_unified_price);
                RatingBar ratingBar = nativeAdView.findViewById(R.id.dfp_native_unified_rating);
                MediaView mMediaView = nativeAdView.findViewById(R.id.dfp_native_unified_media);

                if(headerView != null){
                    headerView.setVisibility(View.VISIBLE);
                }
                if (bodyView != null) {
                    if(nativeAd.getBody() != null){
                        bodyView.setVisibility(View.VISIBLE);

                        bodyView.setText(nativeAd.getBody());
                    }else{
                        bodyView.setVisibility(View.GONE);
                    }
                }
                if (headerTextView!= null) {

                    if(!TextUtils.isEmpty(nativeAd.getHeadline()) ){
                        headerTextView.setText(nativeAd.getHeadline());
                        headerTextView.setVisibility(View.VISIBLE);
                    }else{
                        headerTextView.setVisibility(View.GONE);

                    }
                }
                // Video content shows the MediaView and hides the static image. Otherwise the ad's
                // first image goes into the image view, which is hidden when the ad has no images.
                // Without a MediaView or media content, neither view is changed here.
                if (mMediaView !=null && nativeAd.getMediaContent() != null) {

                    if(nativeAd.getMediaContent().getVideoController().hasVideoContent()){
                        mMediaView.setVisibility(View.VISIBLE);
                        if (bodyImageView != null) {
                            bodyImageView.setVisibility(View.GONE);
                        }

                    }else{

                        mMediaView.setVisibility(View.GONE);

                        if(bodyImageView != null){
                            if (nativeAd.getImages().size()>0){
                                bodyImageView.setVisibility(View.VISIBLE);
                                bodyImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
                            }else{
                                bodyImageView.setVisibility(View.GONE);
                            }

                        }

                    }
                }

                if (advertiserView != null) {
                    if(nativeAd.getAdvertiser() != null){
                        advertiserView.setVisibility(View.VISIBLE);
                        advertiserView.setText(nativeAd.getAdvertiser());
                    }else{
                        advertiserView.setVisibility(View.GONE);
                    }
                }

                // Asset views are registered before setNativeAd, so they are already known when
                // the ad is attached.
                if(headerTextView != null){
                    nativeAdView.setHeadlineView(headerTextView);
                }

                if(bodyView != null){
                    nativeAdView.setBodyView(bodyView);
                }

                if(bodyImageView != null){
                    nativeAdView.setImageView(bodyImageView);
                }

                if(advertiserView != null){
                    nativeAdView.setAdvertiserView(advertiserView);
                }
                if(mMediaView != null){
                    nativeAdView.setMediaView(mMediaView);
                }

                if(ratingBar != null){
                    nativeAdView.setStarRatingView(ratingBar);
                }
                if(priceView != null){
                    nativeAdView.setPriceView(priceView);
                }
                if(appIconView != null){
                    nativeAdView.setIconView(appIconView);
                }

                nativeAdView.setNativeAd(nativeAd);
            }
        }
        return nativeAdView;
    }

    /**
     * Binds a Facebook native ad to views found by id in nativeAdView and returns nativeAdView as
     * given; with a null ad nothing changes. The parent of nativeAdView must be a NativeAdLayout
     * and the ad choices container must exist, because the parent is cast and the container is
     * used directly.
     */
    public ViewGroup fillFacebookNativeView(Context context, com.facebook.ads.NativeAd nativeAd, ViewGroup nativeAdView){
        if(nativeAdView != null){
            if(nativeAd != null){
                // Unregisters any earlier binding first, so a reused view does not keep the
                // previous ad's click handling.
                nativeAd.unregisterView();
                nativeAdView.setVisibility(View.VISIBLE);

                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.facebook_native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.facebook_native_ad_title);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.facebook_native_ad_body);
                com.facebook.ads.MediaView nativeAdMedia = nativeAdView.findViewById(R.id.facebook_native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.facebook_native_ad_social_context);
                TextView nativeAdCallToAction = nativeAdView.findViewById(R.id.facebook_native_ad_call_to_action);
                LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.facebook_native_ad_choices_icon_container);
                TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, (NativeAdLayout) nativeAdView.getParent());
                // Clears the container before adding, so repeated fills keep a single
                // AdOptionsView.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                if(nativeAdTitle != null){
                    if(!TextUtils.isEmpty(nativeAd.getAdvertiserName())){
                        nativeAdTitle.setVisibility(View.VISIBLE);
                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    }else{
                        // INVISIBLE rather than GONE keeps the view's space in the layout when the
                        // text is empty.
                        nativeAdTitle.setVisibility(View.INVISIBLE);

                    }

                }

                if(nativeAdBody != null){
                    if(!TextUtils.isEmpty(nativeAd.getAdBodyText())){
                        nativeAdBody.setVisibility(View.VISIBLE);
                        nativeAdBody.setText(nativeAd.getAdBodyText());
                    }else{
                        nativeAdBody.setVisibility(View.INVISIBLE);

                    }

                }
                if(nativeAdSocialContext != null){
                    // Unlike title and body, an empty social context leaves the view's previous
                    // visibility and text as they were.
                    if(!TextUtils.isEmpty(nativeAd.getAdSocialContext())) {
                        nativeAdSocialContext.setVisibility(View.VISIBLE);
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    }

                }
                if(nativeAdCallToAction != null){
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                }
                if(sponsoredLabel != null) {
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                }

                // Only the title and call-to-action views are registered as clickable.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Registering the View so that it responds to the user's clicks
                nativeAd.registerViewForInteraction(
                        nativeAdView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }
        }
        return nativeAdView;
    }


    /**
     * Starts the Facebook load with the listener attached through the SDK's load config builder.
     */
    protected void showFacebookNativeAds(final com.facebook.ads.NativeAd nativeAd, NativeAdListener facebookNativeAdListener){
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(facebookNativeAdListener)
                        .build());
    }

    /**
     * Builds the Ad Manager request for a native load. The content URL and params are added only
     * when present, params go in as AdMob network extras, and a builder hook from the container
     * may change the request before AdLoader sends it.
     */
    private void loadAd(final UEAdItem ueAdItem, AdLoader adLoader){
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if(ueAdItem.getContentUrl() != null) {
            builder.setContentUrl(ueAdItem.getContentUrl());
        }
        if(ueAdItem.getParams() != null) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, ueAdItem.getParams());
        }

        UEDFPStructureContainer uedfpStructureContainer = UEDFPStructureContainer.getInstance();

        // getAdBuilderInterface may be unset; the false argument is passed as given to
        // appManagementBuilder.
        if(uedfpStructureContainer != null && uedfpStructureContainer.getAdBuilderInterface() != null){
            uedfpStructureContainer.getAdBuilderInterface().appManagementBuilder(builder, false);
        }
        adLoader.loadAd(builder.build());
    }

    /**
     * Loads a Google native ad for the item's ad unit and reports success to the listener. On
     * failure it tries Facebook only when four conditions hold: context is non-null, the Facebook
     * SDK class loads, the item has a Facebook ad unit id and the listener implements
     * OnFacebookNativeDFPViewListener. Otherwise the listener gets the Google error code.
     */
    protected void showNativeContentAds(Context context, final UEAdItem ueAdItem, OnNativeDFPViewListener onNativeDFPViewListener){
        AdLoader adLoader = new AdLoader.Builder(
                context,
                ueAdItem.getAdUnitId()
        ).forNativeAd(nativeAd -> {
            if (onNativeDFPViewListener != null) {
                onNativeDFPViewListener.onNativeViewContentAdLoaded(nativeAd, ueAdItem);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // el fallback a Facebook solo es posible si su SDK esta presente
                boolean facebookEnabled = true;
                // Class.forName checks whether the Facebook SDK is on the classpath; a
                // ClassNotFoundException turns the fallback off.
                try {
                    Class.forName("com.facebook.ads.NativeAdListener");
                } catch (ClassNotFoundException e) {
                    facebookEnabled = false;
                }
                if (context != null && facebookEnabled && !TextUtils.isEmpty(ueAdItem.getAdUnitFacebookId()) && (onNativeDFPViewListener instanceof  OnFacebookNativeDFPViewListener)) {
                    showFacebookNativeAd(context, ueAdItem, onNativeDFPViewListener);
                }else if(onNativeDFPViewListener != null && loadAdError != null){
                    onNativeDFPViewListener.onNativeViewAdFailed(ueAdItem, loadAdError.getCode());
                }

            }
        }).build();
        loadAd(ueAdItem,adLoader);
    }

    /**
     * From showNativeContentAds this is reached only with a listener that is an
     * OnFacebookNativeDFPViewListener, so on that path the listener is non-null in onError and the
     * cast in onAdLoaded holds.
     */
    protected void showFacebookNativeAd(Context context, final UEAdItem ueAdItem, final OnNativeDFPViewListener onNativeDFPViewListener){
        final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(context, ueAdItem.getAdUnitFacebookId());
        showFacebookNativeAds(nativeAd, new com.facebook.ads.NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onNativeDFPViewListener.onNativeViewAdFailed(ueAdItem, adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The callback is forwarded only for the same NativeAd instance created above.
                if(nativeAd != null && nativeAd == ad){
                    ((OnFacebookNativeDFPViewListener)onNativeDFPViewListener).onFacebookNativeViewContentAdLoaded(nativeAd, ueAdItem);
                }
            }

            // Clicks, impressions and media downloads are not forwarded.
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
    }

    public boolean hasToSendNewsKeyValues(){
        return UEDFPStructureContainer.getInstance().hasToSendNewsKeyValues();
    }

    /**
     * Permite realizar peticiones de configuración desde el DFPParser.
     */
    public String getConfigValue(String configName){
        // Returns whatever the container stores for configName; the readers below treat null as
        // unset.
        return UEDFPStructureContainer.getInstance().getConfigurationValue(configName);
    }
    public void setConfigValue(String configName, String configValue){
        UEDFPStructureContainer.getInstance().setConfigurationValue(configName,configValue);
    }

    /**
     * True only for the exact string "true"; "TRUE", "1" or a missing value give false.
     */
    public boolean forceDinamicAd () {
        String data = getConfigValue(UEDFPHelper.CONFIG_FORCE_DINAMIC);
        return TextUtils.equals("true", data);

    }

    /**
     * Uses the same exact "true" match as forceDinamicAd.
     */
    public boolean reloadAdsWhenVisibilityChanges(){
        String data = this.getConfigValue(UEDFPHelper.CONFIG_RELOAD_AD_WHEN_VISIBILITY_CHANGES);
        return TextUtils.equals("true",data);
    }


    /**
     * Returns the raw string; no parsing is done here.
     */
    public String getDiasSinInterstitials(){
        return getConfigValue(CONFIG_DIAS_SIN_INTERSTITIALS_KEY);
    }

    /**
     * Returns the configured refresh time, or 5 when the key is missing or not an integer, e.g.
     * "abc" or "2.5"; zero and negative values are returned as parsed.
     */
    public Integer getAdsRefreshTime(){
        String time = this.getConfigValue(UEDFPHelper.CONFIG_ADS_REFRESH_TIME);
        int value = 5;
        if (time != null) {
            try{
                value = Integer.parseInt(time);
            }catch(NumberFormatException e){
                value = 5;
            }
        }
        return value;
    }

    /**
     * Creates the banner on first use, with the default margins as padding, and appends it to the
     * view group, as a list footer when that group is a ListView. The banner is set GONE before
     * each load. With a null item the listener receives DFP_ERROR_NO_UEADITEM (-2), so it must be
     * non-null in that case, and the banner passed in is returned unchanged.
     */
    @Deprecated
    public UEBannerView loadFooterAds(Context context,UEBannerView bannerView,UEAdItem ueAdItem, ViewGroup viewGroup, boolean hasToLoadAmazonAds, OnBannerViewListener onBannerViewListener) {
        if (ueAdItem != null) {
            if (bannerView == null) {
                bannerView = new UEBannerView(context);
                bannerView.setPadding(0, default_margin_top, 0, default_margin_bottom);
                if (viewGroup instanceof ListView)
                    ((ListView) viewGroup).addFooterView(bannerView);
                else
                    viewGroup.addView(bannerView);
            }
            bannerView.setVisibility(View.GONE);
            showAds(bannerView,ueAdItem,hasToLoadAmazonAds, onBannerViewListener);

        } else {
            onBannerViewListener.onBannerViewAdFailedToLoad(UEDFPHelperError.DFP_ERROR_NO_UEADITEM.getValue());

        }
        return bannerView;
    }

    /**
     * Error codes with the fixed values -1 and -2, passed through banner listener callbacks; only
     * -2 is raised in this class.
     */
    public enum UEDFPHelperError{
        DFP_ERROR_NO_UEADUNIT(-1),DFP_ERROR_NO_UEADITEM(-2);
        private int value;
        UEDFPHelperError(int intValue){
            this.value= intValue;
        }
        public int getValue(){
            return value;
        }

    }

    /**
     * Geo-segmented configuration for configName, as stored by the container.
     */
    public UEAdGeoDFP getConfigGeoDFPValue(String configName){
        return UEDFPStructureContainer.getInstance().getCongifurationGeoDFP(configName);
    }

    /**
     * Stores the video ad URL in the container; getVideoAdsUrl reads back the container's value.
     */
    public void setVideo(String videoUrl){
        UEDFPStructureContainer.getInstance().setVideoDFP(videoUrl);
    }
    public String getVideoAdsUrl(){
        return UEDFPStructureContainer.getInstance().getVideoAdsUrl();
    }


    /**
     * Overridable getters behind every type-filtered query in this class. They return the shared
     * static arrays themselves, so changing an element changes every query.
     */
    public String[] getAdUnitTypeArray(){
        return TYPE_ARRAY;
    }

    public String[]getAdunitTypeListArray(){
        return TYPE_LIST_ARRAY;
    }

    public String[] getAdunitTypeDetailArray(){
        return TYPE_DETAIL_ARRAY;
    }

}
