/*
 * Static helpers over one private SharedPreferences file and over JSON assets. Keyed strings are
 * written with apply and read back with null as the missing value. saveParam/getParam and
 * setString/getString use the same file, so their keys share one namespace. saveLiteCMSList
 * reduces each news item to a NoticiaItemLite and stores the list as one Gson string. The team and
 * affiliate lists are parsed from UTF-8 JSON assets on each call, giving null for a null context
 * or an unreadable asset.
 */
package es.telvaro.gazzanet.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Data kept on the device: session params and cached strings in the app's preferences, and the
 * team and affiliate lists that ship with the app in its assets.
 */
public class PersistentData {

    private static final String PREFERENCES_NAME = "PERSISTENT_DATA";
    private static final String SQUADRE_ASSET = "squadre.json";
    private static final String AFFILIATI_ASSET = "affiliati.json";

    /**
     * Looked up on each call; the platform returns the same instance for a given name within the
     * process.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveParam(Context context, String key, String value) {
        // apply writes to disk in the background, but a read straight after already sees the new
        // value in memory.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getParam(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void removeParam(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    /**
     * Keeps the news of a list in their lite form, as JSON under the given key.
     */
    public static void saveLiteCMSList(Context context, List<NoticiaItem> items, String key) {
        // An empty input list is still stored, as the JSON of an empty array.
        List<NoticiaItemLite> liteList = new ArrayList<>();
        for (NoticiaItem item : items) {
            NoticiaItemLite lite = new NoticiaItemLite();
            lite.setId(item.getId());
            lite.setTitulo(item.getTitulo());
            lite.setType(item.getType());
            lite.setCintillo(item.getCintillo());
            lite.setEntradilla(item.getEntradilla());
            lite.setAntetitulo(item.getAntetitulo());
            lite.setPublishedAt(item.getPublishedAtTimestamp());
            lite.setFirstPublishedAt(item.getFirstPublishedAtTimestamp());
            lite.setSectionId(item.getSectionId());
            lite.setSectionName(item.getSectionName());
            lite.setLinkRedireccion(item.getLinkRedireccion());
            lite.setLink(item.getLink());
            // Only image multimedia yields a URL, so a video or a null principal media leaves the
            // image null.
            lite.setImage(getImageUrl(item.getFirstImagePrincipal()));
            Multimedia thumbnail = item.getThumbnail();
            lite.setThumbnail(getImageUrl(thumbnail));
            // hasIcon is taken from any non-null thumbnail, while its URL is set only when that
            // thumbnail is an image.
            lite.setHasIcon(thumbnail != null ? thumbnail.getHasIcon() : null);
            lite.setHasVideo(item.hasVideoPrincipal());
            liteList.add(lite);
        }
        // Overwrites any earlier value under key with the whole list as one string.
        setString(context, key, new Gson().toJson(liteList));
    }

    private static String getImageUrl(Multimedia multimedia) {
        return multimedia instanceof MultimediaImagen ? ((MultimediaImagen) multimedia).getUrl() : null;
    }

    public static List<Squadra> getSquadraList(Context context) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds Squadra objects
        // rather than generic maps.
        return readAssetList(context, SQUADRE_ASSET, new TypeToken<List<Squadra>>() {
        }.getType());
    }

    public static List<Affiliati> getAffiliatiList(Context context) {
        return readAssetList(context, AFFILIATI_ASSET, new TypeToken<List<Affiliati>>() {
        }.getType());
    }

    private static <T> List<T> readAssetList(Context context, String assetName, Type listType) {
        if (context == null) {
            return null;
        }
        // try-with-resources closes the reader and the asset stream on both paths. The asset is
        // reread and parsed on every call, with no cache.
        try (Reader reader = new InputStreamReader(context.getAssets().open(assetName), "UTF-8")) {
            return new Gson().fromJson(reader, listType);
        } catch (IOException e) {
            Log.e("PersistentData", "Cannot read " + assetName, e);
            // A missing or unreadable asset gives null rather than an empty list, so callers must
            // check for null.
            return null;
        }
    }
}
