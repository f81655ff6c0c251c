/*
 * Process-wide registry that holds an ordered list of tracker objects and fans each tracking call
 * out to the trackers implementing the matching capability interface, chosen by instanceof checks.
 * Callers register trackers with addTracker or addTrackers, call init so each gets its own consent
 * string, and then call the track methods. The manager does not enforce that init comes first.
 * Every broadcast walks the list in registration order, so a tracker implementing several
 * interfaces receives several kinds of calls. Typed getters return the first match or null. The
 * app version name is read from the PackageManager on each use and may be null.
 */
package com.ue.projects.framework.ueanalitica.manager;

import android.content.Context;
import android.media.MediaPlayer;

import com.ue.projects.framework.ueanalitica.comscore.UEComscoreTracker;
import com.ue.projects.framework.ueanalitica.comscore.UEComscoreVideoTracker;
import com.ue.projects.framework.ueanalitica.firebase.UEFirebaseTracker;
import com.ue.projects.framework.ueanalitica.nielsen.UENielsenTracker;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UETrackingManager {

    /**
     * Created once when the class loads, so every caller shares this instance and its tracker
     * list.
     */
    private static UETrackingManager INSTANCE;

    static {
        INSTANCE = new UETrackingManager();
    }

    public static UETrackingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registration order is dispatch order. Duplicates are judged by equals() through contains(),
     * so each tracker appears at most once.
     */
    private List<UETracker> mTrackers = new ArrayList<UETracker>();

    private UETrackingManager() {
    }

    /**
     * Throws IndexOutOfBoundsException unless pos is in 0..getTrackersCount()-1.
     */
    public UETracker get(int pos) {
        return mTrackers.get(pos);
    }

    /**
     * Null trackers and trackers already registered are ignored without error. The contains()
     * check is a linear scan of the list.
     */
    public void addTracker(UETracker uTracker) {
        if(uTracker != null && !mTrackers.contains(uTracker)){
            mTrackers.add(uTracker);
        }
    }

    /**
     * A null list is ignored, and each element goes through addTracker. For example, [a, null, a,
     * b] added to an empty manager registers only a and then b.
     */
    public void addTrackers(List<UETracker> _trackers) {
        if(_trackers != null){
            int size = _trackers.size();
            for (int i = 0; i < size; i++) {
                addTracker(_trackers.get(i));
            }
        }
    }

    /**
     * Returns true only if an equal tracker was registered. Because addTracker prevents
     * duplicates, one call removes it completely.
     */
    public boolean removeTracker(UETracker uTracker) {
        return mTrackers.remove(uTracker);
    }

    public void removeAllTrackers() {
        mTrackers.clear();
    }

    /**
     * Consent is routed by concrete type, and the checks run in the order Comscore, Nielsen,
     * Omniture, so a tracker matching several types gets the first matching consent. Calling init
     * again re-initialises every registered tracker.
     */
    public void init(Context context, String consentCom, String consentNie, String consentOmn) {

        // Size is read once before the loop, so trackers added while the loop runs are not visited
        // in this pass. The same applies to every broadcast loop below.
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker tracker = mTrackers.get(i);
            if(tracker instanceof UEComscoreTracker){
                tracker.init(context, consentCom);
            } else if(tracker instanceof UENielsenTracker){
                tracker.init(context, consentNie);
            } else if(tracker instanceof UEOmnitureTracker){
                tracker.init(context, consentOmn);
            } else {
                // Trackers outside the three consent-bearing types always receive an empty consent
                // string.
                tracker.init(context, "");
            }
        }
    }



    /**
     * Only trackers implementing UELifecycleTracker are resumed, and the others are skipped.
     */
    public void resumeLifeCycle() {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UELifecycleTracker) {
                ((UELifecycleTracker) uTracker).resumeTracker();
            }
        }
    }

    /**
     * Mirror of resumeLifeCycle; it pauses only the UELifecycleTracker instances.
     */
    public void pauseLifeCycle() {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UELifecycleTracker) {
                ((UELifecycleTracker) uTracker).pauseTracker();
            }
        }
    }

    /**
     * Each action tracker builds its own sharing parameters, and the action name is fixed to
     * "content_shared". When c is null, the version passed on is null.
     */
    public void trackSharingAction(Context c, String appName) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEActionTracker) {
                UEActionTracker actionTracker = (UEActionTracker) uTracker;
                actionTracker.trackAction("content_shared", actionTracker.createTrackSharingParams(getAppVersionName(c), appName));
            }
        }
    }

    /**
     * Only trackers that are both UEActionTracker and UEStateTracker are called. Each builds its
     * own parameter map through createTrackParams, and the version name is looked up again for
     * every matching tracker.
     */
    public void trackAction(Context c, String comscoreTrackAction,
                            String[] navigatorBreadcrumbs, String newsId,
                            String newsTitle, String kicker, String mediaType, String provenience, String theme,
                            String navigationType, String scrollType, String source, String author, String taxonomies, boolean isCMSList) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEActionTracker && uTracker instanceof UEStateTracker) {
                UEActionTracker actionTracker = (UEActionTracker) uTracker;
                actionTracker.trackAction(comscoreTrackAction, ((UEStateTracker)uTracker).createTrackParams(c, getAppVersionName(c),
                        navigatorBreadcrumbs, newsId, newsTitle, kicker, mediaType, provenience, theme, navigationType, scrollType, source, author, taxonomies, isCMSList));
            }
        }
    }

    /**
     * Same dual-interface filter as above, but the parameters come only from
     * createCommonTrackParams with the app version.
     */
    public void trackAction(Context c, String comscoreTrackAction) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEActionTracker && uTracker instanceof UEStateTracker) {
                UEActionTracker actionTracker = (UEActionTracker) uTracker;
                actionTracker.trackAction(comscoreTrackAction, ((UEStateTracker)uTracker).createCommonTrackParams(getAppVersionName(c)));
            }
        }
    }

    /**
     * The caller's map goes unchanged to every matching tracker, so all of them share one map
     * object. Unlike trackSharingAction, an action tracker that is not also a UEStateTracker is
     * skipped here.
     */
    public void trackAction(String action, HashMap<String, Object> params) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEActionTracker && uTracker instanceof UEStateTracker) {
                UEActionTracker actionTracker = (UEActionTracker) uTracker;
                actionTracker.trackAction(action, params);
            }
        }
    }

    /**
     * The raw map is passed as-is to every UEStateTracker, and no version or common fields are
     * added.
     */
    public void trackData(HashMap<String, Object> cdata) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEStateTracker) {
                UEStateTracker stateTracker = (UEStateTracker) uTracker;
                stateTracker.trackData(cdata);
            }
        }
    }

    /**
     * Each state tracker turns the article fields into its own map through createTrackParams and
     * then records it with trackData.
     */
    public void trackData(Context c, String[] navigatorBreadcrumbs,
                          String newsId, String newsTitle, String kicker, String mediaType, String provenience, String theme,
                          String navigationType, String scrollType, String source, String author, String taxonomies, boolean isCMSList) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEStateTracker) {
                UEStateTracker trackingStateStrategy = (UEStateTracker) uTracker;
                trackingStateStrategy.trackData(
                        trackingStateStrategy.createTrackParams(c, getAppVersionName(c), navigatorBreadcrumbs, newsId, newsTitle,
                                kicker, mediaType, provenience, theme, navigationType, scrollType, source, author, taxonomies, isCMSList));
            }
        }
    }

    /**
     * This variant takes hub, multimedia and themeType in place of kicker, mediaType and
     * provenience. It adds premium, preview and signwall flags through
     * createTrackParamsWithPayWallAndSignWall.
     */
    public void trackData(Context c, String[] navigatorBreadcrumbs,
                          String newsId, String newsTitle, String hub, String multimedia,
                          String themeType, String theme, String navigationType, String scrollType, String source, String author, String taxonomies, boolean isCMSList, boolean isPremiumNews, boolean isPreviewNews, boolean isSignwallType) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEStateTracker) {
                UEStateTracker trackingStateStrategy = (UEStateTracker) uTracker;
                trackingStateStrategy.trackData(
                        trackingStateStrategy.createTrackParamsWithPayWallAndSignWall(c, getAppVersionName(c), navigatorBreadcrumbs, newsId, newsTitle,
                                hub, multimedia, themeType, theme, navigationType, scrollType, source, author, taxonomies, isCMSList, isPremiumNews, isPreviewNews, isSignwallType));
            }
        }
    }

    /**
     * Forwards unchanged to every UEAssetTracker, where type and description become the action and
     * the target.
     */
    public void trackAsset(String type, String assetId, String description) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEAssetTracker) {
                UEAssetTracker trackingAssetStrategy = (UEAssetTracker) uTracker;
                trackingAssetStrategy.trackAsset(type, assetId, description);
            }
        }
    }

    /**
     * This overload takes hubId before dominio, while trackVideoAction expects dominio first, so
     * the call below swaps them. The contentId, userState and userStatus arguments, as well as the
     * weather local, are sent as null.
     */
    public void trackVideoStart(Context c, String videoTitle, String hubId, String dominio, String multimediaType, String origen, String tab, String section, boolean isLive) {

        String weather = null;

        trackVideoAction(c,"Video:View", videoTitle, dominio, hubId, null, multimediaType, isLive, null, null, section, origen, tab, weather);
    }

    /**
     * Same argument mapping as the short trackVideoStart, with the action "Video:Complete".
     */
    public void trackVideoComplete(Context c, String videoTitle, String hubId, String dominio, String multimediaType, String origen, String tab, String section, boolean isLive) {

        String weather = null;
        trackVideoAction(c,"Video:Complete", videoTitle, dominio, hubId, null, multimediaType, isLive, null, null, section, origen, tab, weather);
    }

    /**
     * The parameters here are already in trackVideoAction order, with dominio before hubId, so
     * they pass straight through under "Video:View".
     */
    public void trackVideoStart(Context c, String videoTitle, String dominio, String hubId, String contentId, String multimediaType, boolean isLive, String userState, String userStatus, String section, String origen, String tab, String weather) {

        trackVideoAction(c,"Video:View", videoTitle, dominio, hubId, contentId, multimediaType, isLive, userState, userStatus, section, origen, tab, weather);
    }

    /**
     * Full-parameter counterpart of trackVideoStart, using the action "Video:Complete".
     */
    public void trackVideoComplete(Context c, String videoTitle, String dominio, String hubId, String contentId, String multimediaType, boolean isLive, String userState, String userStatus, String section, String origen, String tab, String weather) {

        trackVideoAction(c,"Video:Complete", videoTitle, dominio, hubId, contentId, multimediaType, isLive, userState, userStatus, section, origen, tab, weather);
    }

    /**
     * Shared path for the start and complete overloads. Only UEVideoTracker instances receive the
     * call, and every argument is forwarded unchanged.
     */
    public void trackVideoAction(Context c, String action, String videoTitle, String dominio, String hubId, String contentId, String multimediaType, boolean isLive, String userState, String userStatus, String section, String origen, String tab, String weather) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEVideoTracker) {
                UEVideoTracker videoTrackingStrategy = (UEVideoTracker) uTracker;
                videoTrackingStrategy.trackVideoAction(c, action, videoTitle, dominio, hubId, contentId, multimediaType, isLive, userState, userStatus, section, origen, tab, weather);
            }
        }
    }

    /**
     * Only UEComscoreVideoTracker instances receive video playback calls, here with the duration
     * given in milliseconds.
     */
    public void trackVideoPlay(String videoName, String dms, String gcs, int durationMS) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEComscoreVideoTracker) {
                UEComscoreVideoTracker videoTrackingStrategy = (UEComscoreVideoTracker) uTracker;
                videoTrackingStrategy.videoPlay(videoName, dms, gcs, durationMS);
            }
        }
    }

    /**
     * The progress value is passed unchanged to mediaResume on each UEComscoreVideoTracker.
     */
    public void trackVideoResume(int progress) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEComscoreVideoTracker) {
                UEComscoreVideoTracker videoTrackingStrategy = (UEComscoreVideoTracker) uTracker;
                videoTrackingStrategy.mediaResume(progress);
            }
        }
    }

    /**
     * Variant of trackVideoPlay that hands over the MediaPlayer itself instead of a precomputed
     * duration.
     */
    public void trackVideoPlay(String name, String dms, String gcs, MediaPlayer mPlayer) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEComscoreVideoTracker) {
                UEComscoreVideoTracker videoTrackingStrategy = (UEComscoreVideoTracker) uTracker;
                videoTrackingStrategy.videoPlay(name, dms, gcs, mPlayer);
            }
        }
    }


    /**
     * Starts ad playback on each UEComscoreVideoTracker, with the duration given in milliseconds
     * and the ad id.
     */
    public void trackAdPlay(int durationMS, String id) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEComscoreVideoTracker) {
                UEComscoreVideoTracker videoTrackingStrategy = (UEComscoreVideoTracker) uTracker;
                videoTrackingStrategy.adPlay(durationMS, id);
            }
        }
    }



    /**
     * MediaPlayer variant of trackAdPlay.
     */
    public void trackAdPlay(MediaPlayer mp, String id) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEComscoreVideoTracker) {
                UEComscoreVideoTracker videoTrackingStrategy = (UEComscoreVideoTracker) uTracker;
                videoTrackingStrategy.adPlay(mp, id);
            }
        }
    }


    /**
     * Takes no arguments and calls adEnd on every UEComscoreVideoTracker.
     */
    public void trackAdEnd(){
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEComscoreVideoTracker) {
                UEComscoreVideoTracker videoTrackingStrategy = (UEComscoreVideoTracker) uTracker;
                videoTrackingStrategy.adEnd();
            }
        }
    }

    /**
     * The progress value is passed unchanged to mediaStop.
     */
    public void trackMediaStop(int progress) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEComscoreVideoTracker) {
                UEComscoreVideoTracker videoTrackingStrategy = (UEComscoreVideoTracker) uTracker;
                videoTrackingStrategy.mediaStop(progress);
            }
        }
    }

    /**
     * The progress value is passed unchanged to mediaPause.
     */
    public void trackMediaPause(int progress) {
        int size = mTrackers.size();
        for (int i = 0; i < size; i++) {
            UETracker uTracker = mTrackers.get(i);
            if (uTracker instanceof UEComscoreVideoTracker) {
                UEComscoreVideoTracker videoTrackingStrategy = (UEComscoreVideoTracker) uTracker;
                videoTrackingStrategy.mediaPause(progress);
            }
        }
    }

    /**
     * Counts registered trackers, which after addTracker are distinct and non-null.
     */
    public int getTrackersCount(){
        return mTrackers.size();
    }

    /**
     * Returns the first registered tracker assignable to classType, which covers subclasses and
     * interfaces, or null when none matches. A null classType throws NullPointerException once the
     * list is non-empty.
     */
    public UETracker getCustomTracker(Class classType){
        for (int i = 0; i <mTrackers.size();i++){
            if(classType.isInstance(mTrackers.get(i))){
                return mTrackers.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the earliest-registered UEOmnitureTracker, or null when none is present.
     */
    public UEOmnitureTracker getOmnitureTracker(){
        for (int i = 0; i <mTrackers.size();i++){
            if(mTrackers.get(i) instanceof UEOmnitureTracker){
                return (UEOmnitureTracker)mTrackers.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the earliest-registered UEFirebaseTracker, or null.
     */
    public UEFirebaseTracker getFirebaseTracker(){
        for (int i = 0; i <mTrackers.size();i++){
            if(mTrackers.get(i) instanceof UEFirebaseTracker){
                return (UEFirebaseTracker)mTrackers.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the earliest-registered UEComscoreTracker, or null.
     */
    public UEComscoreTracker getComscoreTracker(){
        for (int i = 0; i <mTrackers.size();i++){
            if(mTrackers.get(i) instanceof UEComscoreTracker){
                return (UEComscoreTracker)mTrackers.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the earliest-registered UENielsenTracker, or null.
     */
    public UENielsenTracker getNielsenTracker(){
        for (int i = 0; i <mTrackers.size();i++){
            if(mTrackers.get(i) instanceof UENielsenTracker){
                return (UENielsenTracker)mTrackers.get(i);
            }
        }
        return null;
    }

    /**
     * Returns null for a null context, and every caller passes that null on to the trackers as the
     * version.
     */
    private static String getAppVersionName(Context context) {
        if (context == null)
            return null;

        try {
            // Flag 0 asks for no extra package details, because only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure, including PackageManager.NameNotFoundException, results in a
            // null version instead of an exception.
            return null;
        }
    }
}
