/*
 * Keeps one shared instance holding the selected edition, the domain-replacement maps and the
 * config, filled either from a remote master JSON or from values saved in SharedPreferences. init
 * fetches and parses the JSON for a version code, then stores the replacements and config before
 * it picks the edition by country. Once the edition is set, init refreshes the blogs and logo URLs
 * and reports the outcome to a MasterInterface. getMaster fills any field that is still null from
 * the "MasterPrefs" file, so values saved by an earlier run are used when the network fails. Logos
 * and blog JSON live in a separate "MASTER_PREF" file, and the static helpers read edition flags
 * and rewrite URLs through the universal replacements.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.parser.UEMasterParser;
import com.ue.projects.framework.uecoreeditorial.utils.EnlacesURL;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEMaster {

    /**
     * The only instance; every static method reads and writes its fields, so all callers share one
     * edition, config and set of maps.
     */
    private static final UEMaster ourInstance = new UEMaster();

    public static final String OOYALA = "ooyala";
    public static final String DAILYMOTION = "dailymotion";

    /**
     * Preferences file for the replacement list, config and edition JSON; logo URLs and blog data
     * are stored in "MASTER_PREF" instead.
     */
    private static final String PREFS_TAG = "MasterPrefs";
    private static final String CONFIG_TAG = "CONFIG_TAG";
    private static final String DOMAIN_REPLACEMENTS_TAG = "DOMAIN_REPLACEMENTS";
    private static final String EDITION_TAG = "EDITION_TAG";

    /**
     * Key prefixes; the current edition's country code is appended, so each country keeps its own
     * logo entries.
     */
    private static final String URL_LOGO_MASTER = "URL_LOGO_MASTER_";
    private static final String URL_LOGO_DARK_MASTER = "URL_LOGO_DARK_MASTER_";
    private static final String BASE64_LOGO_MASTER = "BASE64_LOGO_MASTER_";

    public static final String KEY_URL_AMAZON_PRICES = "url_amazon_bazar";
    public static final String DEFAULT_URL_AMAZON = "https://amzn.publisher.example//amazonlinks/v1/actualizarAsins";

    /**
     * Process-wide flag, changed only through setLogEnabled.
     */
    public static boolean LOG_ENABLED = false;
    private Edition mEdition;
    private UEConfig mConfig;
    /**
     * Maps each domain to its replacement for every entry in the master list; the last entry wins
     * when a domain repeats.
     */
    private Map<String, String> mReplacementDomains;
    /**
     * Subset of the entries marked universal; only this map is used by
     * fixURLWithReplacementDomains.
     */
    private Map<String, String> mUniversalReplacementDomains;
    private UEVideosInteractor mUeVideosInteractor;
    /**
     * Static cache of blogs keyed by id; it stays null until parseBlogs runs.
     */
    private static Map<String, BlogItem> mBlogs;

    /**
     * The order of steps matters: the config must be set before loadBlogs reads "blogs_url" from
     * it, and the edition must be set before the logo keys can be built from its country code.
     * Each success callback ends in exactly one listener call.
     */
    public static void init(final Context context, String url, final int versionCode, final String country, final MasterInterface listener) {
        UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, new ConnectionsInterface() {
            @Override
            public void onSuccess(String jsonContent) {
                // A null result here means the data could not be used for this version code, and
                // it is reported as "Version edition is null".
                VersionEdition masterPlain = UEMasterParser.getMasterFromData(jsonContent, versionCode);
                if (masterPlain != null) {

                    // A missing list keeps whatever maps are already loaded instead of clearing
                    // them.
                    if (masterPlain.getReplacementList() != null) {
                        setReplacementDomains(context, masterPlain.getReplacementList());
                    }

                    if (masterPlain.getUeConfig() != null) {
                        setConfig(context, masterPlain.getUeConfig());
                    }

                    // If the list has no editions, this falls back to the edition saved earlier,
                    // through getMaster.
                    setEditionByVersionCode(context, masterPlain, country);

                    // Null here means there was neither an edition in the response nor one saved
                    // before.
                    if (ourInstance.mEdition != null) {
                        // reinicia los blogs
                        loadBlogs(context, null);

                        // Asigna la url del logo
                        saveUrlLogo(context, ourInstance.mEdition.getLogo());
                        // Both logo keys use the country code of the edition chosen just above.
                        saveUrlLogoDark(context, ourInstance.mEdition.getLogoDark());

                        EnlacesURL.init(context);

                        // An edition without a menu URL counts as a failure, even though it has
                        // already been saved.
                        if (isInitialized()) {
                            // The interactor may not be registered yet; setVideosInteractor hands
                            // the edition over when it arrives later.
                            if(ourInstance.mUeVideosInteractor != null){
                                ourInstance.mUeVideosInteractor.initKalturaUrls(ourInstance.mEdition);
                            }
                            listener.onMasterInitialized();
                        }else {
                            listener.onMasterError("Can't init master something was wrong");
                        }
                    } else {
                        listener.onMasterError("Error en el formato del JSON");
                    }
                } else {
                    listener.onMasterError("Version edition is null");
                }
            }

            @Override
            public void onError(String cause) {
                // Si hay una edición guardada se sigue con ella
                if (UEMaster.getMaster(context).getEdition() != null) {
                    EnlacesURL.init(context);
                    listener.onMasterInitialized();
                } else {
                    listener.onMasterError(cause);
                }
            }
        });
    }

    /**
     * Works in either order: if the master is already initialized, the interactor gets the edition
     * at once; otherwise a later init or getMaster passes it on.
     */
    public static void setVideosInteractor(UEVideosInteractor ueVideosInteractor) {
        ourInstance.mUeVideosInteractor = ueVideosInteractor;
        if(isInitialized()){
            ourInstance.mUeVideosInteractor.initKalturaUrls(ourInstance.getEdition());
        }
    }

    /**
     * Each of the three fields is read from preferences only while it is null, so values set by
     * init take precedence. Missing data only logs a debug message, and the method itself never
     * throws. A field that ends up null is read again on the next call.
     */
    public static UEMaster getMaster(Context context) throws MasterException {
        if (ourInstance.mReplacementDomains == null) {
            Gson gson = new Gson();
            SharedPreferences preferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            String listReplacements = preferences.getString(DOMAIN_REPLACEMENTS_TAG, "");

            if (TextUtils.isEmpty(listReplacements)) {
                Log.d("Master", "Master may not have initialized");
            }
            List<DomainReplacement> replacementList = gson.fromJson(listReplacements, new TypeToken<List<DomainReplacement>>() {
            }.getType());

            // getReplacementsAsMap gives null for a null or empty list, so both maps stay null and
            // this block runs again on the next call.
            ourInstance.mReplacementDomains = getReplacementsAsMap(replacementList);
            ourInstance.mUniversalReplacementDomains = getUniversalReplacementsAsMap(replacementList);
        }

        if (ourInstance.mEdition == null) {
            Gson gson = new Gson();
            SharedPreferences preferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            String edition = preferences.getString(EDITION_TAG, "");

            if (TextUtils.isEmpty(edition)) {
                Log.d("Master", "Master may not have initialized");
            }
            ourInstance.mEdition = gson.fromJson(edition, new TypeToken<Edition>() {
            }.getType());
            // The interactor receives the reloaded edition, which may be null when nothing was
            // saved.
            if(ourInstance.mUeVideosInteractor != null){
                ourInstance.mUeVideosInteractor.initKalturaUrls(ourInstance.mEdition);
            }
        }


        if (ourInstance.mConfig == null) {
            Gson gson = new Gson();
            SharedPreferences preferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            String config = preferences.getString(CONFIG_TAG, "");

            if (TextUtils.isEmpty(config)) {
                Log.d("Master", "Master may not have initialized");
            }

            ourInstance.mConfig = gson.fromJson(config, new TypeToken<UEConfig>() {
            }.getType());
        }


        return ourInstance;
    }

    /**
     * Takes the first edition whose country code matches, ignoring case; otherwise it takes the
     * first edition in the list. For example, with editions [es, mx], "MX" selects mx and "ar"
     * falls back to es. The chosen edition is then saved as JSON under EDITION_TAG.
     */
    private static void setEditionByVersionCode(Context context, VersionEdition versionEdition, String countryCode) {

        // Cleared first so that a null after the loop can only mean there was no match in this
        // list.
        ourInstance.mEdition = null;
        for (int i = 0; versionEdition != null && versionEdition.getEditions() != null && i < versionEdition.getEditions().size(); i++) {
            if (versionEdition.getEditions().get(i).getCountryCode().equalsIgnoreCase(countryCode)) {
                ourInstance.mEdition = versionEdition.getEditions().get(i);
                break;
            }
        }

        if (versionEdition != null && versionEdition.getEditions() != null && !versionEdition.getEditions().isEmpty() && ourInstance.mEdition == null) {
            // Sin coincidencia de país se usa la primera edición
            ourInstance.mEdition = versionEdition.getEditions().get(0);
        }

        if (ourInstance.mEdition != null) {

            Gson gson = new Gson();
            Type editionConf = new TypeToken<Edition>() {
            }.getType();
            String edJson = gson.toJson(ourInstance.mEdition, editionConf);

            SharedPreferences config = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = config.edit();
            edit.putString(EDITION_TAG, edJson);
            edit.apply();

        } else {
            // With no editions to choose from, this reloads the stored edition into mEdition, if
            // one exists.
            getMaster(context);
        }
    }

    /**
     * Looks only at in-memory state, so it returns false until init or getMaster has loaded an
     * edition that has a non-empty menu URL.
     */
    public static boolean isInitialized() {
        return ourInstance.mEdition != null && !TextUtils.isEmpty(ourInstance.mEdition.getUrlMenu());
    }


    public static UEVideosInteractor getUeVideosInteractor() {
        return ourInstance.mUeVideosInteractor;
    }

    /**
     * Reads from the shared instance, so any UEMaster reference returns the same edition.
     */
    public Edition getEdition() {
        return ourInstance.mEdition;
    }

    public Map<String, String> getReplacementDomains() {
        return ourInstance.mReplacementDomains;
    }
    public Map<String, String> getUniversalReplacementDomains() {
        return ourInstance.mUniversalReplacementDomains;
    }

    public UEConfig getmConfig() {
        return mConfig;
    }

    /**
     * Returns null when the config, its extra map or the key is missing, so a null result does not
     * say which of these was absent.
     */
    public String getConfigExtraParam(String key) {
        if (mConfig != null && mConfig.getExtra() != null && mConfig.getExtra().containsKey(key))
            return mConfig.getExtra().get(key);
        else
            return null;
    }

    /**
     * On first use, parses the blog JSON saved by loadBlogs; it returns null if nothing has been
     * saved. Once the map exists, even if it is empty, the saved JSON is not read again.
     */
    public static Map<String, BlogItem> getBlogs(Context context) {
        if (mBlogs == null) {
            String blogsJSON = UEMaster.getJsonInfo(context, "blogs_data");
            if (!TextUtils.isEmpty(blogsJSON))
                parseBlogs(blogsJSON);
        }
        return mBlogs;
    }

    /**
     * Does nothing, and never calls connectionsInterface, when the config has no "blogs_url"; the
     * connectionsInterface argument may be null.
     */
    public static void loadBlogs(final Context context, final ConnectionsInterface connectionsInterface) {
        String urlBlogs = ourInstance.getConfigExtraParam("blogs_url");
        if (urlBlogs != null) {
            UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(urlBlogs, true, new ConnectionsInterface() {
                @Override
                public void onSuccess(String jsonContent) {
                    // A null context ends the callback without saving, parsing or notifying the
                    // caller.
                    if(context == null){
                        return;
                    }
                    // Saved before parsing so that getBlogs can rebuild the map after a restart
                    // without a network call.
                    saveJsonInfo(context, "blogs_data", jsonContent);
                    parseBlogs(jsonContent);

                    if (connectionsInterface != null)
                        connectionsInterface.onSuccess(jsonContent);
                }

                @Override
                public void onError(String cause) {
                    if (connectionsInterface != null)
                        connectionsInterface.onError(cause);
                }
            });
        }
    }

    /**
     * The map is replaced before parsing, so if a JSONException occurs it keeps only the entries
     * added up to that point. Entries are keyed by "id", so repeated ids keep the last one: two
     * items with id "a" leave a single entry, which is the second.
     */
    private static void parseBlogs(String json) {
        try {
            mBlogs = new HashMap<>();
            JSONArray blogsArray = new JSONObject(json).optJSONArray("blogs");
            if (blogsArray != null) {
                for (int i = 0; i < blogsArray.length(); i++) {
                    JSONObject blogJson = blogsArray.getJSONObject(i);
                    if (blogJson != null) {
                        String id = blogJson.optString("id");
                        String image = blogJson.optString("imagen");
                        String name = blogJson.optString("nombre");
                        String author = blogJson.optString("autor");
                        String tema = blogJson.optString("tema");
                        String url = blogJson.optString("url");
                        String descripcion = blogJson.optString("descripcion");
                        String rss = blogJson.optString("rss");
                        boolean enModuloPortadilla = blogJson.optBoolean("en_modulo_portadilla", false);

                        BlogItem blog = new BlogItem(id, name, author, tema, url, image, descripcion, rss, enModuloPortadilla);
                        mBlogs.put(id, blog);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs a non-null mEdition; for country code "es" the key is "URL_LOGO_MASTER_es".
     */
    private static String getLogoSPKey() {
        return URL_LOGO_MASTER + ourInstance.mEdition.getCountryCode();
    }

    private static String getLogoSPKeyDark() {
        return URL_LOGO_DARK_MASTER + ourInstance.mEdition.getCountryCode();
    }

    private static String getLogo64SPKey() {
        return BASE64_LOGO_MASTER + ourInstance.mEdition.getCountryCode();
    }

    /**
     * Returns null, not an empty map, for a null or empty list; a repeated domain keeps its last
     * replacement.
     */
    private static Map<String, String> getReplacementsAsMap(List<DomainReplacement> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        Map<String, String> replacements = new HashMap<>();
        for (DomainReplacement replacement : list) {
            replacements.put(replacement.getDomain(), replacement.getReplacement());
        }
        return replacements;
    }

    /**
     * Unlike getReplacementsAsMap, this returns an empty map when the list has entries but none is
     * universal.
     */
    private static Map<String, String> getUniversalReplacementsAsMap(List<DomainReplacement> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        Map<String, String> replacements = new HashMap<>();
        for (DomainReplacement replacement : list) {
            if (replacement.isUniversal()) {
                replacements.put(replacement.getDomain(), replacement.getReplacement());
            }
        }
        return replacements;
    }

    /**
     * Keeps the in-memory maps and the stored list in step, so getMaster rebuilds the same maps
     * after a restart.
     */
    private static void setReplacementDomains(Context context, List<DomainReplacement> list) {
        ourInstance.mReplacementDomains = getReplacementsAsMap(list);

        Gson gson = new Gson();
        Type editionConf = new TypeToken<List<DomainReplacement>>() {
        }.getType();
        String listJson = gson.toJson(list, editionConf);

        SharedPreferences config = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = config.edit();
        edit.putString(DOMAIN_REPLACEMENTS_TAG, listJson);
        edit.apply();
        ourInstance.mUniversalReplacementDomains = getUniversalReplacementsAsMap(list);
    }

    /**
     * Stores the config both in memory and as JSON, so getMaster can restore it when init later
     * fails.
     */
    private static void setConfig(Context context, UEConfig ueConfig) {
        ourInstance.mConfig = ueConfig;

        Gson gson = new Gson();
        Type editionConf = new TypeToken<UEConfig>() {
        }.getType();
        String configJson = gson.toJson(ueConfig, editionConf);

        SharedPreferences config = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = config.edit();
        edit.putString(CONFIG_TAG, configJson);
        edit.apply();
    }

    /**
     * @return Logo path de la edición
     */
    public static String getLogoUrl(Context context) {
        // Picks the dark or light key from the current theme. It returns null when there is no
        // edition, when nothing is saved for this country, or when an exception is caught.
        if (ourInstance.mEdition == null)
            return null;
        try {
            SharedPreferences preferences = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
            if (Utils.isDarkTheme(context)) {
                return preferences.getString(getLogoSPKeyDark(), null);
            } else {
                return preferences.getString(getLogoSPKey(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getLogoName() {
        if (ourInstance.mEdition == null)
            return null;
        try {
            String logo = ourInstance.mEdition.getLogo();
            if (logo.startsWith("http://") || logo.startsWith("https://")) {
                return null;
            } else {
                return logo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes even a null URL, under the key for the current country.
     */
    private static void saveUrlLogo(Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getLogoSPKey(), url);
        editor.apply();
    }

    private static void saveUrlLogoDark(Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getLogoSPKeyDark(), url);
        editor.apply();
    }

    /**
     * Blog JSON goes into the same "MASTER_PREF" file as the logos, under the caller's key.
     */
    private static void saveJsonInfo(Context context, String key, String JSON) {
        SharedPreferences preferences = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, JSON);
        editor.apply();
    }

    private static void removeJsonInfo(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    private static String getJsonInfo(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    /**
     * Callback for init; each response from the connection layer leads to one of these two calls.
     */
    public interface MasterInterface {
        void onMasterInitialized();

        void onMasterError(String error);
    }

    /**
     * Supplied by the app; initKalturaUrls is called with the edition whenever it is set or
     * reloaded and an interactor is present.
     */
    public interface UEVideosInteractor {
        void initKalturaUrls(Edition edition);

        void openExternalVideo(String id, String sponsor);

        String generateImagenLandscapeURLKaltura(Context context, String idvideo);

        String generateImagenLandscapeURLKaltura(Context context, String idvideo, String sponsor);

        String generateImagenURLPXKaltura(String idvideo, int width, int height, String sponsor);
    }

    public static void setLogEnabled(boolean shouldLog) {
        UEMaster.LOG_ENABLED = shouldLog;
    }

    public static String fixURLWithReplacementDomains(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, String> replacementDomains = ourInstance.mUniversalReplacementDomains;
        if (replacementDomains != null && !replacementDomains.isEmpty()) {
            String domain;
            String replacementDomain;
            String oldUrl = url;
            for (Iterator<String> iterator = ourInstance.mUniversalReplacementDomains.keySet().iterator(); iterator.hasNext(); ) {
                domain = iterator.next();
                replacementDomain = ourInstance.mUniversalReplacementDomains.get(domain);
                if (replacementDomain != null && domain != null) {
                    url = url.replace(domain, replacementDomain);
                }
                // Moves on to the next domain only while the URL is still unchanged.
                if (TextUtils.equals(url, oldUrl)) {
                } else {
                    break;
                }
            }
        }
        return url;
    }

    /**
     * These edition flags are false for a null context or before initialization; because
     * isInitialized is checked first, getEdition is only reached once an edition is loaded.
     */
    public static boolean isUseAtomos(Context context){
        return (context != null && isInitialized()) ? getMaster(context).getEdition().isUseAtomos() : false;
    }

    public static boolean isUseAtomosAds(Context context){
        return (context != null && isInitialized()) ? getMaster(context).getEdition().isUseAtomosAds() : false;
    }

    public static boolean isUseDirectosHibridos(Context context) {
        return (context != null && isInitialized()) ? getMaster(context).getEdition().isUseDirectosHibridos() : false;
    }

    public static boolean isSignwallEnabled(Context context) {
        return (context != null && isInitialized()) ? getMaster(context).getEdition().isActiveSignwall() : false;
    }

    public static boolean isReloadHuecosEnabled(Context context) {
        return isConfigEnabled(context,"reload_ad_when_visibility_changes");
    }

    /**
     * True only when the edition's configuration holds the exact string "true" for the key, so
     * "TRUE" gives false. Unlike the flags above, this does not require isInitialized, and
     * getMaster may load the edition from preferences.
     */
    public static boolean isConfigEnabled(Context context, String key) {
        if(context != null && getMaster(context).getEdition() != null && getMaster(context).getEdition().getConfiguration() != null && getMaster(context).getEdition().getConfiguration().containsKey(key)){
            return TextUtils.equals(getMaster(context).getEdition().getConfiguration().get(key), "true");
        }
        return false;
    }

    /**
     * Unchecked, so callers of getMaster are not forced to catch it.
     */
    public static class MasterException extends RuntimeException {

        public MasterException() {
            super();
        }

        public MasterException(String detailMessage) {
            super(detailMessage);
        }

        public MasterException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public MasterException(Throwable throwable) {
            super(throwable);
        }
    }

}
