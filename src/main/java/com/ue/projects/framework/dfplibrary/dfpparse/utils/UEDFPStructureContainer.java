/*
 * Keeps one parsed DFP ad structure (UEDFPStructure) as process-wide state and answers lookups
 * against it: sections, ad units, model-based units, sorted positions, ad items and configuration
 * flags. The structure always arrives through onDFPLoadCompleted. That callback is reached from
 * the JSON create methods, from the synchronous URL fetch, or from UEGetDFPAsyncTask. A failed
 * load with error code 1 re-schedules the async URL load after retryTime milliseconds. All queries
 * read the shared dfpStructure field, so before a load most of them return null, false or empty
 * results. Display pacing is delegated through timmingInterface to static Database methods, and
 * unit ids come from getUEAdUnitId.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ue.projects.framework.dfplibrary.dfpparse.asynctask.UEGetDFPAsyncTask;
import com.ue.projects.framework.dfplibrary.dfpparse.database.Database;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdGeoDFP;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSection;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnitTypes;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdVideoDailymotion;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.dfpparse.interfaces.TimmingInterface;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.UEDFPStructureParser;
import com.ue.projects.framework.dfplibrary.interfaces.UEDFPAdBuilderInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the OnDFPLoadedListener of its own async task, and the create methods call the same two
 * callbacks directly, so every load path ends in onDFPLoadCompleted or onDFPLoadError.
 */
public class UEDFPStructureContainer implements UEGetDFPAsyncTask.OnDFPLoadedListener {

    /**
     * Filled during class initialisation by getInstance; it is public and non-final, and
     * getInstance only builds a new container when this field is null.
     */
    public static UEDFPStructureContainer INSTANCE = getInstance();

    /**
     * Only stored and returned by this class; no method here calls it.
     */
    private UEDFPAdBuilderInterface adBuilderInterface;
    private UEDFPStructure dfpStructure;
    /**
     * Created on the first async request and kept; later requests reuse it and only execute it
     * when isRunning is false.
     */
    private UEGetDFPAsyncTask mTask;
    private String url;
    /**
     * Set only by deleteDFPSutructure and never reset here; while true, every createDFP...FromJson
     * method does nothing.
     */
    private boolean wasDeleted = false;
    /**
     * Milliseconds, because it is passed straight to Handler.postDelayed; 150000 is 150 seconds.
     */
    private int retryTime = 150000;

    // Timming interface
    private final TimmingInterface timmingInterface = new TimmingInterface() {

        @Override
        public void setTimming(Context ctx, String sectionName, String adUnitName, int positionInJson, long timeGap, long time) {
            // Each method of this adapter forwards its arguments unchanged to the matching static
            // Database method; entries are keyed by section name, item id and the item's position
            // in the JSON.
            Database.setTimming(ctx, sectionName, adUnitName, positionInJson, timeGap, time);
        }

        @Override
        public long getTimming(Context ctx, String sectionName, String adUnitName, int positionInJson) {
            return Database.getTimming(ctx, sectionName, adUnitName, positionInJson);
        }

        @Override
        public void recycleAds(Context ctx, long time, long timeGap) {
            Database.recycleAds(ctx, time, timeGap);
        }

        @Override
        public long getLastSharedTimming(Context ctx) {
            return Database.getLastSharedTimming(ctx);
        }
    };

    public static UEDFPStructureContainer getInstance() {

        // Since INSTANCE is already set when the class loads, this normally returns the existing
        // object.
        if (INSTANCE == null) INSTANCE = new UEDFPStructureContainer();

        return INSTANCE;
    }

    @Override
    public void onDFPLoadCompleted(Context ctx, UEDFPStructure dfpStructure) {

        // Assigned before the null check, so a null result also clears a previously loaded
        // structure.
        this.dfpStructure = dfpStructure;

        if (this.dfpStructure != null) {
            // Runs only after a successful load, passing the current time and the structure's
            // global time gap to Database.recycleAds.
            timmingInterface.recycleAds(ctx, System.currentTimeMillis(), dfpStructure.getGlobalTimeGap());
        }
    }

    @Override
    public void onDFPLoadError(Context ctx, int error) {

        // Error 1 schedules a new load of the last requested url
        if (error == 1 && url != null) {
            // Only code 1 retries, and only if an async load ever stored a url; JSON and sync
            // failures therefore retry the last async url, if any. The no-argument Handler binds
            // to the calling thread's Looper. The retry goes through createDFPStructure, which
            // does nothing if a structure arrived meanwhile.
            new Handler().postDelayed(() -> createDFPStructure(ctx, url), retryTime);
        }
    }

    public UEDFPAdBuilderInterface getAdBuilderInterface() {
        return adBuilderInterface;
    }

    public void setAdBuilderInterface(UEDFPAdBuilderInterface adBuilderInterface) {
        this.adBuilderInterface = adBuilderInterface;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public boolean isRunningAsynTask() {
        return mTask != null && mTask.isRunning();
    }

    public boolean isDFPStructureAvailable() {

        return dfpStructure != null;
    }

    public boolean isSectionValid(String sectName) {
        // Uses containsKey, so a section key mapped to null still counts as valid; getAdUnit and
        // hasAdUnit check the fetched section for null afterwards.
        return isDFPStructureAvailable() && dfpStructure.getSections() != null && dfpStructure.getSections().containsKey(sectName) ;
    }

    public boolean isAdUnitValid(String sectName) {
        // getUEAdUnitId returns null only when the section key is mapped to null. With a non-null
        // ad unit map this is therefore true for unknown sections too, since the id is then empty
        // or built from universal_adunits.
        return isDFPStructureAvailable() && dfpStructure.getAdUnits() != null && getUEAdUnitId(sectName) != null;
    }

    public boolean isModelValid(String model) {
        return isDFPStructureAvailable() && dfpStructure.getModels() != null && dfpStructure.getModels().containsKey(model);
    }

    /**
     * Returns null when no structure is loaded, the section is unknown or maps to null, or the
     * section has no unit with that name.
     */
    public UEAdUnit getAdUnit(String sectionName, String adUnitName) {

        UEAdUnit adUnit = null;
        UEAdSection section;

        if (isSectionValid(sectionName)) {
            section = dfpStructure.getSections().get(sectionName);
            if (section != null) {
                adUnit = section.getAdUnit(adUnitName);
            }
        }
        return adUnit;
    }

    public UEAdUnit getAdUnit(String section, String model, String id) {

        // Sections listed in getSectionNoAds are rejected first, even when the model and id exist.
        if (isAdsDisabled(section)) return null;

        // Returns the first model entry whose id matches. The id is set on a clone rather than on
        // the model entry, because one model list is shared by every section that uses it.
        if (isAdUnitValid(section) && isModelValid(model)) {
            String adUnitId = getUEAdUnitId(section);
            List<UEAdUnit> adUnitModels = dfpStructure.getModels().get(model);
            UEAdUnit resp;

            if (adUnitModels != null) {

                for (UEAdUnit m : adUnitModels) {

                    if (m != null) {

                        // TextUtils.equals treats two nulls as equal, so a null id matches an
                        // entry whose id is null.
                        if (TextUtils.equals(id, m.getId())) {
                            resp = m.clone();
                            resp.setAdUnitId(adUnitId);

                            return resp;
                        }
                    }
                }
            }
        }

        return null;
    }

    public boolean hasAdUnit(String sectionName, String adUnitName) {

        // Same checks as getAdUnit, but answers with a boolean and ignores the no-ads section
        // list.
        UEAdSection section = isSectionValid(sectionName) ? dfpStructure.getSections().get(sectionName) : null;

        return section != null && section.getAdUnit(adUnitName) != null;

    }

    public boolean hasAdUnitModel(String model, String id) {

        // Unlike getAdUnit(section, model, id), this checks neither the no-ads list nor any
        // section ad unit id; it only looks for a model entry with that id.
        if (!isModelValid(model)) return false;

        List<UEAdUnit> adUnitModels = dfpStructure.getModels().get(model);

        if (adUnitModels != null) {

            for (UEAdUnit m : adUnitModels) {
                if (m != null) {
                    if (TextUtils.equals(id, m.getId()))
                        return true;
                }
            }
        }

        return false;
    }

    public void deleteDFPSutructure() {
        // Clears the structure and blocks the JSON create methods from then on.
        // createSyncDFPStructure and createAsyncDFPStructure do not check this flag, so they can
        // still load a new structure.
        wasDeleted = true;
        dfpStructure = null;
    }

    public void createDFPStructureFromJson(Context ctx, String platform, String jsonString) {

        if (!wasDeleted) {
            // platform must be non-null. Any value containing "android", such as "android_tablet",
            // uses the Android parser; anything else uses the generic one.
            if (platform.contains("android")) {
                createDFPAndroidStructureFromJson(ctx, jsonString);
            } else {
                createDFPStructureFromJson(ctx, jsonString);
            }
        }
    }

    public void createDFPAndroidStructureFromJson(Context ctx, String jsonString) {

        if (!wasDeleted) {

            // Get UEDFPStructure
            UEDFPStructure dfpStr = UEDFPStructureParser.getUEDFPAndroidStructureFromJson(jsonString);
            // Run on DFPLoaded event
            if (dfpStr != null) {
                onDFPLoadCompleted(ctx, dfpStr);
            }else{
                // The error code is read from the parser's static state right after the failed
                // parse, so it reflects this parse.
                onDFPLoadError(ctx, UEDFPStructureParser.getError());
            }
        }
    }

    public void createDFPAndroidStructureFromJson(Context ctx, String jsonString, int minimPositionAllowed) {

        if (!wasDeleted) {

            // Set minim position allowed
            UEAdUnitTypes.MINIM_POSITION_ALLOWED = minimPositionAllowed;

            // Get UEDFPStructure
            UEDFPStructure dfpStr = UEDFPStructureParser.getUEDFPAndroidStructureFromJson(jsonString);
            // Run on DFPLoaded event
            if (dfpStr != null) {
                onDFPLoadCompleted(ctx, dfpStr);
            }else{
                onDFPLoadError(ctx, UEDFPStructureParser.getError());
            }
        }
    }

    public void createDFPStructureFromJson(Context ctx, String jsonString) {

        if (!wasDeleted) {

            UEDFPStructure dfpStr = UEDFPStructureParser.getUEDFPStructureFromJson(jsonString);

            if (dfpStr != null) {
                onDFPLoadCompleted(ctx, dfpStr);
            }else{
                onDFPLoadError(ctx, UEDFPStructureParser.getError());
            }
        }
    }

    /**
     * Runs the fetch and parse on the calling thread. It ignores wasDeleted and does not record
     * the url, so its failures retry only a url stored by an earlier async request.
     */
    public void createSyncDFPStructure(Context ctx, String applicationUrl) {

        // Get UEDFPStructure
        UEDFPStructure dfpStr = UEDFPStructureParser.getUEDFPStructure(applicationUrl);

        // Run On DFP Loaded event
        if (dfpStr != null) {
            onDFPLoadCompleted(ctx, dfpStr);
        }else{
            onDFPLoadError(ctx, UEDFPStructureParser.getError());
        }
    }

    public void createAsyncDFPStructure(Context ctx, String applicationUrl) {

        createDFPStructure(ctx, applicationUrl);
    }

    /**
     * Stores the url before the early return, so a later error-1 retry always uses the most
     * recently requested url.
     */
    private void createDFPStructure(Context ctx, String applicationUrl) {

        // save value
        url = applicationUrl;

        // Once a structure is loaded, further async requests only update url; there is no reload
        // until the structure is cleared.
        if (isDFPStructureAvailable()) return;

        if (mTask == null) {
            mTask = new UEGetDFPAsyncTask(ctx, this);
        }

        if (!mTask.isRunning()) mTask.execute(applicationUrl);
    }

    public UEDFPStructure getDfpStructure() {
        return dfpStructure;
    }

    public void resetLastShowMedia(Context ctx, String sectionName, UEAdItem adItem) {

        try {

            if (adItem != null) {
                // Stores a time of 0, which hasToShowAds treats as "never shown", so the item
                // becomes eligible again once the global gap allows it.
                timmingInterface.setTimming(ctx, sectionName, adItem.getId(), adItem.getPositionInJson(), adItem.getTimeGap(), 0);

            }

        } catch (java.lang.NullPointerException e) {
            Log.e("ERROR", "resetLastShowMedia of null object");
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setLastShowMedia(Context ctx, String sectionName, UEAdItem adItem) {

        try {

            if (adItem != null) {
                // Records the item as shown now, together with its own time gap, for the per-item
                // check in hasToShowAds.
                timmingInterface.setTimming(ctx, sectionName, adItem.getId(), adItem.getPositionInJson(), adItem.getTimeGap(), System.currentTimeMillis());

            }

        } catch (java.lang.NullPointerException e) {
            Log.e("ERROR", "setLastShowMedia of null object");
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean hasToShowAds(Context ctx, String sectionName, UEAdItem adItem) {

        try {

            if (adItem != null) {
                // Both gaps are in seconds and are compared against millisecond differences.
                // Example: with a global gap of 30 and the last shared time 40 s ago, 40000 >
                // 30000 passes. An item last shown 50 s ago with a gap of 60 fails (50000 > 60000
                // is false), while an item with time 0 passes. A null dfpStructure or global-time
                // object ends in the NullPointerException handler and returns false.
                long adTime = timmingInterface.getTimming(ctx, sectionName, adItem.getId(), adItem.getPositionInJson());
                long lastTime = timmingInterface.getLastSharedTimming(ctx);
                // The global pacing gap comes from getGolbalTime(), as spelled; it is a separate
                // value from getGlobalTimeGap, which onDFPLoadCompleted passes to recycleAds.
                long globalTimeGap = dfpStructure.getGolbalTime().getGlobalAppTimeGap();
                long currentTime = System.currentTimeMillis();

                if (currentTime - lastTime > globalTimeGap * 1000) {
                    if (adTime == 0 || (currentTime - adTime > adItem.getTimeGap() * 1000)) {
                        return true;
                    }
                }

            }

        } catch (java.lang.NullPointerException e) {
            Log.e("ERROR", "setLastShowMedia of null object");
            e.printStackTrace();
        }

        return false;
    }

    public Integer[] getPositionsList(String sectionName, String... adUnitNames) {

        // Joins the positions of the named units of one section and sorts them ascending, keeping
        // duplicates. For example, units with [3, 1] and [2, 3] give [1, 2, 3, 3]. Unknown
        // sections or unit names give an empty array.
        if (isAdsDisabled(sectionName)) return new Integer[]{};

        ArrayList<Integer> positionsList = new ArrayList<>();
        UEAdSection section;

        if (isDFPStructureAvailable() && dfpStructure.getSections() != null) {
            section = dfpStructure.getSections().get(sectionName);

            if (section != null) {

                for (String adUnitName : adUnitNames) {

                    UEAdUnit adUnit = section.getAdUnit(adUnitName);

                    if (adUnit != null) {
                        positionsList.addAll(Arrays.asList(adUnit.getPositionsList()));
                    }
                }
            }

            Collections.sort(positionsList);
        }

        return positionsList.toArray(new Integer[positionsList.size()]);
    }

    /***
     * Return the map of adUnitIds of the structure
     ***/
    private Map<String, String> getUEAdsUnits() {
        return dfpStructure.getAdUnits();
    }

    /***
     * Return an {@link String} with adUnitId
     ***/
    private String getUEAdUnitId(String sectionName) {

        String universalAdUnitId = null;
        String replacementUniversalAdUnitId = null;

        // Both configuration entries are optional. The replacement entry is a JSON object text
        // mapping reserved or empty section segments to the path segments used in their place.
        if(dfpStructure.getConf() != null){
            universalAdUnitId = dfpStructure.getConf().get("universal_adunits");
            replacementUniversalAdUnitId = dfpStructure.getConf().get("replacement_universal_adunits");
        }

        String adunit = "";

        try {

            // An explicit section-to-id mapping always wins over building an id.
            if (dfpStructure.getAdUnits() != null && dfpStructure.getAdUnits().containsKey(sectionName)) {
                return dfpStructure.getAdUnits().get(sectionName);
            }

            // Without universal_adunits nothing can be built, so unmapped sections get an empty id
            // rather than null.
            if (universalAdUnitId == null) {
                return "";
            }

            JSONObject universalAdUnitReplacementJO = null;
            if(replacementUniversalAdUnitId != null){
                // Malformed replacement JSON throws here, before adunit has been set, so the catch
                // below returns an empty id.
                universalAdUnitReplacementJO = new JSONObject(replacementUniversalAdUnitId);
            }

            String testAdUnitId = "";
            if(dfpStructure.getAdUnits() != null){
                testAdUnitId = dfpStructure.getAdUnits().get(sectionName);
            }

            if (testAdUnitId != null) return testAdUnitId;

            // Build the id from the universal ad unit, the section name segments and a type suffix
            adunit = universalAdUnitId;
            String segment = "";
            String typeSuffix = "";

            String cleanUniversalAdUnitString = sectionName;
            int pos = cleanUniversalAdUnitString.indexOf("_");

            // Only the first match in this order applies, so "video_noticia" gets "/n", not "/vc".
            if (cleanUniversalAdUnitString.contains("noticia")) {
                typeSuffix = "/n";
            } else if (cleanUniversalAdUnitString.contains("portadilla")) {
                typeSuffix = "/p";
            } else if (cleanUniversalAdUnitString.contains("video")) {
                typeSuffix = "/vc";
            } else if (cleanUniversalAdUnitString.contains("cronica")) {
                typeSuffix = "/cro";
            }

            // Each underscore-separated segment except the last becomes a path level. Example:
            // with universal "root/", "sports_local_video" gives "root/sports/" then
            // "root/sports/local/", then appends the last piece "video" and the suffix "/vc",
            // ending as "root/sports/local/video/vc". Reserved or empty segments are appended only
            // through the replacement map. For example, "noticia_sports" with {"noticia":"news"}
            // becomes "root/news/sports/n".
            while (pos != -1) {
                segment = cleanUniversalAdUnitString.substring(0, pos);
                if (
                        !segment.isEmpty()
                                && !segment.equals("noticia")
                                && !segment.equals("cronica")
                                && !segment.equals("portadilla")
                                && !segment.equals("video")
                ) {
                    adunit += segment + "/";
                } else {
                    if (universalAdUnitReplacementJO != null) {
                        Iterator iterator = universalAdUnitReplacementJO.keys();
                        while (iterator.hasNext()) {
                            String next = (String) iterator.next();
                            if (segment.equals(next)) {
                                // A JSONException thrown here reaches the catch below, which
                                // returns the partly built id.
                                segment = universalAdUnitReplacementJO.getString(next);
                                adunit += segment + "/";
                            }
                        }
                    }
                }
                cleanUniversalAdUnitString = cleanUniversalAdUnitString.substring(pos + 1);
                pos = cleanUniversalAdUnitString.indexOf("_");
            }

            // The final piece is appended as is, even when it is one of the reserved words,
            // because the loop stops before examining it.
            adunit = adunit + cleanUniversalAdUnitString;

            if(!typeSuffix.isEmpty()){
                adunit = adunit + typeSuffix;
            }

            return adunit;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adunit;
    }

    public Integer[] getPositionsListByModel(String sectionName, String model, String... adUnitNames) {

        // Like getPositionsList, but takes the positions from the entries of a shared model list.
        // Entries are kept only if their id is among adUnitNames; a null or empty name list keeps
        // every entry.
        if (isAdsDisabled(sectionName)) return new Integer[]{};

        ArrayList<Integer> positionsList = new ArrayList<>();
        List<UEAdUnit> section;

        if (isDFPStructureAvailable() && dfpStructure.getAdUnits() != null) {

            String adUnitId = getUEAdUnitId(sectionName);
            section = dfpStructure.getModels().get(model);

            if (adUnitId != null && section != null) {

                List<String> adUnitNameList = null;
                if (adUnitNames != null && adUnitNames.length > 0) {
                    adUnitNameList = Arrays.asList(adUnitNames);
                }

                for (UEAdUnit u : section) {

                    // A call without unit names passes an empty varargs array, so this filter is
                    // off and every model entry contributes.
                    if (adUnitNameList != null && !adUnitNameList.contains(u.getId())) {
                        continue;
                    }

                    positionsList.addAll(Arrays.asList(u.getPositionsList()));
                }
            }

            Collections.sort(positionsList);
        }

        return positionsList.toArray(new Integer[positionsList.size()]);
    }

    /***
     * Return a videoAd link
     ***/
    public String getVideoAdsUrl() {
        // Returns null until a structure is loaded; setVideoDFP can replace the value.
        return dfpStructure != null ? dfpStructure.getVideo() : null;
    }

    public UEAdVideoDailymotion getVideoAdsDailymotion() {
        if (dfpStructure != null) {
            return dfpStructure.getVideoDailymotion();
        } else {
            return null;
        }
    }


    /***
     * Return an {@link List<UEAdItem>}
     ***/
    public List<UEAdItem> getUEAdItemsList(String sectionName, String channelUrl, String... adUnitNames) {

        // Collects the items of the named units of one section and sorts them by position. When
        // channelUrl is not empty, it writes that url into every returned item.
        if (isAdsDisabled(sectionName)) return new ArrayList<>();

        ArrayList<UEAdItem> uriMapList = new ArrayList<>();

        if (isDFPStructureAvailable() && dfpStructure.getSections() != null) {
            UEAdSection section = dfpStructure.getSections().get(sectionName);

            if (section != null) {
                for (String adUnitName : adUnitNames) {
                    UEAdUnit adUnit = section.getAdUnit(adUnitName);

                    if (adUnit != null)
                        uriMapList.addAll(adUnit.getItemList());
                }
            }
        }

        // Collections.sort is stable, so items with equal positions keep the order of the unit
        // names passed in.
        Collections.sort(uriMapList, new Comparator<UEAdItem>() {
            @Override
            public int compare(UEAdItem o1, UEAdItem o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });

        if (!TextUtils.isEmpty(channelUrl)) {
            for (UEAdItem item : uriMapList) {
                item.setContentUrl(channelUrl);
            }
        }

        return uriMapList;
    }

    public List<UEAdItem> getUEAdItemsListByModel(String sectionName, String model, String channelUrl, String... adUnitNames) {

        // The path is chosen by whether the configuration contains the universal_adunits key. The
        // value itself is then read again inside getUEAdUnitId.
        if (isAdsDisabled(sectionName)) return new ArrayList<>();

        if(isDFPStructureAvailable() && dfpStructure.getConf() != null && dfpStructure.getConf().containsKey("universal_adunits") ){
            return getUEAdItemsListByModelUniversal(sectionName, model, channelUrl, adUnitNames);
        }else{
            return getUEAdItemsListByModelNoUniversal(sectionName, model, channelUrl, adUnitNames);
        }
    }

    public List<UEAdItem> getUEAdItemsListByModelGeoDFP(String unitAdId, String sectionName, String section, String model, String channelUrl, String... adUnitNames) {

        // The array is passed on as the varargs argument, so this calls the filtering overload,
        // not the three-argument one. String.replace changes every literal occurrence: with
        // unitAdId "root" and sectionName "geo", "root/sports/n" becomes "geo/sports/n".
        List<UEAdItem> uriMapList = getUEAdItemsListByModel(section, model, channelUrl, adUnitNames);

        for (int i = 0; i < uriMapList.size(); i++) {
            String adunitId = uriMapList.get(i).getAdUnitId().replace(unitAdId, sectionName);
            uriMapList.get(i).setAdUnitId(adunitId);
        }

        return uriMapList;
    }

    protected boolean isAdsDisabled(String section) {
        // Works before a structure is loaded by returning false, so callers can check it first.
        return dfpStructure != null
                && dfpStructure.getSectionNoAds() != null
                && dfpStructure.getSectionNoAds().contains(section);
    }

    /**
     * Clones every model entry that passes the name filter, stamps the section's ad unit id on the
     * clone and collects its items. The result is sorted by position and given channelUrl only
     * when a structure and ad unit map exist.
     */
    public List<UEAdItem> getUEAdItemsListByModelNoUniversal(String sectionName, String model, String channelUrl, String... adUnitNames) {

        if (isAdsDisabled(sectionName)) return new ArrayList<>();

        ArrayList<UEAdItem> uriMapList = new ArrayList<>();
        List<UEAdUnit> section;

        if (isDFPStructureAvailable() && dfpStructure.getAdUnits() != null) {

            String adUnitId = getUEAdUnitId(sectionName);
            section = dfpStructure.getModels().get(model);

            if (adUnitId != null && section != null) {

                UEAdUnit auxUnit;
                List<String> adUnitNameList = null;
                if (adUnitNames != null && adUnitNames.length > 0) {
                    adUnitNameList = Arrays.asList(adUnitNames);
                }

                for (UEAdUnit u : section) {

                    if (adUnitNameList != null && !adUnitNameList.contains(u.getId())) {
                        continue;
                    }

                    auxUnit = u.clone();
                    auxUnit.setAdUnitId(adUnitId);
                    uriMapList.addAll(auxUnit.getItemList());
                }
            }

            Collections.sort(uriMapList, new Comparator<UEAdItem>() {
                @Override
                public int compare(UEAdItem o1, UEAdItem o2) {
                    return o1.getPosition() - o2.getPosition();
                }
            });

            if (!TextUtils.isEmpty(channelUrl)) {
                for (UEAdItem item : uriMapList) {
                    item.setContentUrl(channelUrl);
                }
            }
        }

        return uriMapList;
    }

    public List<UEAdItem> getUEAdItemsListByModelUniversal(String sectionName, String model, String channelUrl, String... adUnitNames) {

        // Unlike the NoUniversal variant, this does not check that a structure is loaded; it
        // expects getUEAdItemsListByModel to have done so.
        if (isAdsDisabled(sectionName)) return new ArrayList<>();

        ArrayList<UEAdItem> uriMapList = new ArrayList<>();
        List<UEAdUnit> section;

        String adUnitId = getUEAdUnitId(sectionName);
        section = dfpStructure.getModels().get(model);

        if (adUnitId != null && section != null) {

            UEAdUnit auxUnit;
            List<String> adUnitNameList = null;
            if (adUnitNames != null && adUnitNames.length > 0) {
                adUnitNameList = Arrays.asList(adUnitNames);
            }

            for (UEAdUnit u : section) {

                if (adUnitNameList != null && !adUnitNameList.contains(u.getId())) {
                    continue;
                }

                auxUnit = u.clone();
                auxUnit.setAdUnitId(adUnitId);
                uriMapList.addAll(auxUnit.getItemList());
            }
        }

        Collections.sort(uriMapList, new Comparator<UEAdItem>() {
            @Override
            public int compare(UEAdItem o1, UEAdItem o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });

        if (!TextUtils.isEmpty(channelUrl)) {
            for (UEAdItem item : uriMapList) {
                item.setContentUrl(channelUrl);
            }
        }

        return uriMapList;
    }

    /**
     * position is a zero-based index counted over custom items only, across the list-type units of
     * the section. The units are visited in the key order of getAdunits(). Example: a first unit
     * holding [custom, normal, custom] returns its second custom item for position 1.
     */
    public UEAdItem getUEAdItemCustomTypeList(String sectionName, int position) {

        if (isAdsDisabled(sectionName)) return null;

        if (isDFPStructureAvailable() && dfpStructure.getSections() != null) {
            UEAdSection section = dfpStructure.getSections().get(sectionName);

            if (section != null) {
                int i = -1;
                // i starts at -1 and only custom items advance it, so the counter is shared across
                // units rather than restarting for each one.
                for (String adUnitName : section.getAdunits().keySet()) {

                    UEAdUnit adUnit = section.getAdUnit(adUnitName);

                    if (adUnit != null && adUnit.isListType()) {
                        for (UEAdItem item : adUnit.getItems()) {

                            if (item.isCustom()) {
                                i++;
                                if (i == position) {
                                    return item;
                                }
                            }
                        }
                    }

                }
            }
        }
        return null;
    }

    /**
     * Same zero-based custom counting, but over the clone of every model entry in list order. Each
     * item gets the section id through setAdUnitIdCheckingSegment before it is tested.
     */
    public UEAdItem getUEAdItemCustomByModel(String sectionName, String model, int position) {

        if (isAdsDisabled(sectionName)) return null;

        if (isDFPStructureAvailable() && dfpStructure.getAdUnits() != null && dfpStructure.getModels() != null) {

            String adUnitId = getUEAdUnitId(sectionName);

            if (adUnitId != null) {

                int i = -1;

                List<UEAdUnit> section = dfpStructure.getModels().get(model);
                if (section == null) return null;
                for (UEAdUnit u : section) {
                    if (u != null) {
                        for (UEAdItem item : Arrays.asList(u.clone().getItems())) {

                            item.setAdUnitIdCheckingSegment(adUnitId);

                            if (item.isCustom()) {
                                i++;
                                if (i == position) {
                                    return item;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same as the list-type variant, but counts custom items only in units for which
     * isThisType(typeName) is true.
     */
    public UEAdItem getUEAdItemCustomTypeList(String sectionName, String typeName, int position) {

        if (isAdsDisabled(sectionName)) return null;

        if (isDFPStructureAvailable() && dfpStructure.getSections() != null) {
            UEAdSection section = dfpStructure.getSections().get(sectionName);
            if (section != null) {
                int i = -1;
                for (String adUnitName : section.getAdunits().keySet()) {
                    UEAdUnit adUnit = section.getAdUnit(adUnitName);
                    if (adUnit != null && adUnit.isThisType(typeName)) {
                        for (UEAdItem item : adUnit.getItems()) {
                            if (item.isCustom()) {
                                i++;
                                if (i == position) {
                                    return item;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only model entries whose id equals typeName are counted. Here the section id is set on the
     * cloned unit with setAdUnitId, not item by item.
     */
    public UEAdItem getUEAdItemCustomTypeListByModel(String sectionName, String model, String typeName, int position) {

        if (isAdsDisabled(sectionName)) return null;

        if (isDFPStructureAvailable() && dfpStructure.getAdUnits() != null && dfpStructure.getModels() != null) {

            String adUnitId = getUEAdUnitId(sectionName);

            if (adUnitId != null) {

                UEAdUnit auxUnit;
                List<UEAdUnit> section = dfpStructure.getModels().get(model);
                if (section == null) return null;
                int i = -1;
                for (UEAdUnit u : section) {
                    if (u != null && TextUtils.equals(u.getId(), typeName)) {

                        auxUnit = u.clone();
                        auxUnit.setAdUnitId(adUnitId);

                        for (UEAdItem item : Arrays.asList(auxUnit.getItems())) {

                            if (item.isCustom()) {
                                i++;
                                if (i == position) {
                                    return item;
                                }
                            }
                        }
                    }
                }

            }
        }
        return null;
    }

    /**
     * A call with exactly three strings resolves to this fixed-arity overload rather than the
     * varargs one. It takes every item of every model entry without name filtering and always sets
     * channelUrl, even when it is null or empty.
     */
    public List<UEAdItem> getUEAdItemsListByModel(String sectionName, String model, String channelUrl) {

        if (isAdsDisabled(sectionName)) return new ArrayList<>();

        ArrayList<UEAdItem> uriMapList = new ArrayList<>();

        if (isDFPStructureAvailable() && dfpStructure.getAdUnits() != null && dfpStructure.getModels() != null) {

            String adUnitId = getUEAdUnitId(sectionName);

            if (adUnitId != null) {
                List<UEAdUnit> section = dfpStructure.getModels().get(model);
                if (section == null) return uriMapList;
                for (UEAdUnit u : section) {
                    if (u != null) {
                        for (UEAdItem item : Arrays.asList(u.clone().getItems())) {
                            item.setAdUnitIdCheckingSegment(adUnitId);
                            item.setContentUrl(channelUrl);
                            uriMapList.add(item);
                        }
                    }
                }
            }

        }

        Collections.sort(uriMapList, new Comparator<UEAdItem>() {
            @Override
            public int compare(UEAdItem o1, UEAdItem o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });

        return uriMapList;
    }

    public List<UEAdItem> getUEAdItemsListTypeFotogaleria(String sectionName, String channelUrl) {

        // Shortcut for the single unit named "roba_fotogaleria" in the given section.
        return getUEAdItemsList(sectionName, channelUrl, "roba_fotogaleria");
    }

    public Integer[] getPositionsArrayTypeFotogaleria(String sectionName) {

        return getPositionsList(sectionName, "roba_fotogaleria");
    }

    public boolean hasCustomPosition(String sectionName, String... adUnitNames) {

        if (isDFPStructureAvailable() && dfpStructure.getSections() != null) {
            UEAdSection section = dfpStructure.getSections().get(sectionName);

            if (section != null) {

                // Only an explicit null scans every unit of the section. Calling with no names
                // passes an empty array, which checks nothing and returns false.
                if (adUnitNames == null) {

                    Collection<UEAdUnit> adUnits = section.getAdunits().values();
                    for (UEAdUnit a : adUnits) {

                        Integer[] positions = a.getPositionsList();
                        for (int i = 0; i < positions.length; i++) {
                            if (positions[i] == UEAdItem.DEFAULT_CUSTOM_POSITION) return true;
                        }
                    }
                } else {
                    for (String name : adUnitNames) {

                        if (section.getAdUnit(name) != null) {
                            Integer[] positions = section.getAdUnit(name).getPositionsList();

                            for (int pos : positions) {
                                if (pos == UEAdItem.DEFAULT_CUSTOM_POSITION) return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Unlike hasCustomPosition, an empty name list here means every model entry. A true result
     * also requires a section ad unit id that is not null.
     */
    public boolean hasCustomPositionByModel(String sectionName, String model, String... adUnitNames) {

        if (isDFPStructureAvailable() && dfpStructure.getAdUnits() != null) {

            String adUnitId = getUEAdUnitId(sectionName);
            List<UEAdUnit> section = dfpStructure.getModels().get(model);

            if (adUnitId != null && section != null) {

                UEAdUnit auxUnit;
                List<String> adUnitNameList = null;
                if (adUnitNames != null && adUnitNames.length > 0) {
                    adUnitNameList = Arrays.asList(adUnitNames);
                }

                for (UEAdUnit u : section) {

                    if (adUnitNameList != null && !adUnitNameList.contains(u.getId())) {
                        continue;
                    }

                    auxUnit = u.clone();
                    auxUnit.setAdUnitId(adUnitId);

                    Integer[] positions = auxUnit.getPositionsList();

                    for (int pos : positions) {
                        if (pos == UEAdItem.DEFAULT_CUSTOM_POSITION) return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean hasToShowAmazonAds() {

        if (isDFPStructureAvailable()) {
            // The value must be exactly the lowercase string "true"; a missing key or no loaded
            // structure gives false. The other hasTo... flags below follow the same rule.
            return TextUtils.equals("true", getConfigurationValue("useAmazonAds"));
        }
        return false;
    }

    public boolean hasToSendNewsKeyValues() {

        if (isDFPStructureAvailable()) {
            return TextUtils.equals("true", getConfigurationValue("keyValues_random"));
        }
        return false;
    }

    public boolean hasToShownInYieldLoveAdsContainer() {

        if (isDFPStructureAvailable()) {
            return TextUtils.equals("true", getConfigurationValue("useYieldLoveAdsContainer"));
        }
        return false;
    }

    public void initYieldLove(String yieldLoveKey){
    }

    public boolean hasToShowOutbrain() {

        if (isDFPStructureAvailable()) {
            return TextUtils.equals("true", getConfigurationValue("usa_outbrain"));
        }
        return false;
    }


    /**
     * Returns the same id used to stamp model-based items, or null when there is no structure or
     * ad unit map.
     */
    public String getAdunitValue(String sectionName) {

        if (isDFPStructureAvailable() && dfpStructure.getAdUnits() != null) {

            return getUEAdUnitId(sectionName);
        }

        return null;
    }

    public Map<String, String> getCongifuration() {

        // Returns the structure's own configuration map, not a copy, or null before a load.
        if (isDFPStructureAvailable()) {
            return dfpStructure.getConf();
        }
        return null;
    }

    public UEAdGeoDFP getCongifurationGeoDFP(String key) {

        if (isDFPStructureAvailable() && dfpStructure.getConfGeoDFP() != null) {
            return dfpStructure.getConfGeoDFP().get(key);
        }
        return null;
    }

    public void setVideoDFP(String tag) {

        if (isDFPStructureAvailable()) {
            // Ignored when no structure is loaded, so a tag set before loading is lost and the
            // later load provides its own value.
            dfpStructure.setVideo(tag);
        }
    }

    public String getConfigurationValue(final String key) {

        // The map is fetched twice; each call goes through isDFPStructureAvailable.
        if (getCongifuration() != null) {
            return getCongifuration().get(key);
        }

        return null;
    }

    public void setConfigurationValue(final String key, final String value) {
        // Ignored when no structure is loaded; otherwise the pair is handed to dfpStructure.add.
        if (isDFPStructureAvailable()) {
            dfpStructure.add(key, value);
        }
    }
}
