package com.ue.projects.framework.ueanalitica.nielsen;

import android.content.Context;
import android.util.Log;

import com.nielsen.app.sdk.AppLaunchMeasurementManager;
import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;
import com.ue.projects.framework.ueanalitica.manager.UEAssetTracker;
import com.ue.projects.framework.ueanalitica.manager.UELifecycleTracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracker implementation for Nielsen analytics
 */
public class UENielsenTracker implements UEAssetTracker, UELifecycleTracker {

    /**
     * appId and sfCode are fixed at construction. The remaining settings take effect only if set
     * before init.
     */
    private String appId;
    private String sfCode;
    private String appName;
    private String appVersion;

    private boolean isManualLifecycleManagement;
    private boolean isDebugModeEnabled;

    private AppSdk nielsenTracker;
    private IAppNotifier nielsenIAppNotifier = new IAppNotifier() {

        /**
         * Method from interface IAppNotifier, to get SDK's events.
         * Once it receives the event, the notification will be forwarded to all registered NielsenTrackerEventsObserver objects
         * */
        @Override
        public void onAppSdkEvent(long lCode, int lEvent, String strMessage) {
            // The list field is read when each event arrives, not when this notifier is built, so
            // declaring the list further down is fine. Observers must not add or remove observers
            // inside the callback, because the for-each iterator would throw
            // ConcurrentModificationException.
            for (NielsenTrackerEventsObserver observer : nielsenTrackerEventsObservers) {
                observer.onNielsenTrackerEvent(lCode, lEvent, strMessage);
            }
        }
    };

    private ArrayList<NielsenTrackerEventsObserver> nielsenTrackerEventsObservers = new ArrayList<>();
    private Context applicationContext;

    public UENielsenTracker(String appId, String sfCode) {
        this.appId = appId;
        this.sfCode = sfCode;

        isDebugModeEnabled = false;
        isManualLifecycleManagement = false;
    }

    /**
     * It allows initializing Nielsen tracker with the application ID and SFCode given in the constructor.
     */
    @Override
    public void init(Context context, String userConsent) {
        // appInForeground and appInBackground pass this context on, so init must run before them.
        applicationContext = context.getApplicationContext();
        try {
            JSONObject configuration = new JSONObject();
            configuration.put("appid", appId).put("sfcode", sfCode);
            // appName, appVersion and debug mode are read only here, so setting them after init
            // has no effect on the running SDK.
            if (appName != null) {
                configuration.put("appname", appName);
            }
            if (appVersion != null) {
                configuration.put("appversion", appVersion);
            }
            if (isDebugModeEnabled) {
                configuration.put("nol_devDebug", "DEBUG");
            }
            // Each call to init builds a new AppSdk and replaces any earlier instance.
            nielsenTracker = new AppSdk(context.getApplicationContext(), configuration, nielsenIAppNotifier);
        } catch (JSONException jsonException) {
            // On failure nielsenTracker keeps its previous value, which is null on a first init,
            // so the tracking methods below skip work.
            Log.d("Analitica[Nielsen]", "A JSONException occurred while initializing configuration object for Nielsen App SDK");
        }
    }

    /**
     * Method used to set the app name for Nielsen. Should be called prior to init
     *
     * @param appName Name of the app.
     */
    public UENielsenTracker setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    /**
     * Method used to set the app version for Nielsen. Should be called prior to init
     *
     * @param appVersion version of the app
     */
    public UENielsenTracker setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * Switch to control how the app interacts with lifecycle tracking methods. These are (resumeTracker and pauseTracker)
     *
     * @param isManualLifecycleManagement true if appInBackground and appInForegound should be manually managed by user; false otherwise.
     */
    public UENielsenTracker setManualLifecycleManagement(boolean isManualLifecycleManagement) {
        this.isManualLifecycleManagement = isManualLifecycleManagement;
        return this;
    }

    /**
     * Method used to enable or disable debug mode. By default its disabled. Should be called prior to init
     *
     * @param isDebugModeEnabled true if debug mode is enabled. False otherwise
     */
    public UENielsenTracker setDebugModeEnabled(boolean isDebugModeEnabled) {
        this.isDebugModeEnabled = isDebugModeEnabled;
        return this;
    }

    /**
     * Add an observer that is notified when the internal Nielsen tracker triggers onAppSdkEvent method.
     *
     * @param observer An object that will be notified of Nielsen tracker interactions.
     */
    public void addNielsenTrackerEventsObserver(NielsenTrackerEventsObserver observer) {
        // Duplicates are rejected by equals, so each observer is notified once per event, in
        // registration order.
        if (!nielsenTrackerEventsObservers.contains(observer)) {
            nielsenTrackerEventsObservers.add(observer);
        }
    }

    /**
     * Remove an object from the observer list to stop receiving notifications about Nielsen internal events
     *
     * @param observer Object that should be removed from the observer list.
     */
    public void removeNielsenTrackerEventsObserver(NielsenTrackerEventsObserver observer) {
        // Removing an observer that was never added does nothing.
        nielsenTrackerEventsObservers.remove(observer);
    }

    public String getOptOutURL() {
        if (nielsenTracker != null) {
            return nielsenTracker.userOptOutURLString();
        } else {
            Log.v("Analitica[Nielsen]", "Unable to retrieve opt-out URL: Nielsen tracker not initialized");
        }
        // Null whenever the SDK has not been created.
        return null;
    }

    public boolean getOptOutStatus() {
        if (nielsenTracker != null) {
            return nielsenTracker.getOptOutStatus();
        } else {
            Log.v("Analitica[Nielsen]", "Unable to retrieve opt-out status: Nielsen tracker not initialized");
        }
        // Returns true whenever init has not created the SDK, including after a JSONException
        // during init.
        return true;
    }

    @Override
    public void resumeTracker() {
        // Lifecycle callbacks are forwarded only in automatic mode. In manual mode the caller must
        // call appInForeground and appInBackground itself. The flag is read on every call, so it
        // can be switched at any time.
        if (isManualLifecycleManagement == false) {
            appInForeground();
        }
    }

    @Override
    public void pauseTracker() {
        if (isManualLifecycleManagement == false) {
            appInBackground();
        }
    }

    /**
     * Method to indicate to SDK that the app is in the foreground.
     */
    public void appInForeground() {
        AppLaunchMeasurementManager.appInForeground(applicationContext);
    }

    /**
     * Indicates to SDK that app is in the background.
     */
    public void appInBackground() {
        AppLaunchMeasurementManager.appInBackground(applicationContext);
    }

    /**
     * Loads the metadata of an asset into the Nielsen tracker
     * @param assetType type of the asset, it's will be sent to Nielsen
     * @param assetId identifies the asset
     * @param section identifies the section of the asset
     */
    @Override
    public void trackAsset(String assetType, String assetId, String section) {
        if (nielsenTracker != null) {
            try {
                JSONObject metaData = new JSONObject();
                // With org.json, putting a null value removes the key, so a null assetType,
                // assetId or section is left out of the metadata.
                metaData.put("type", assetType).put("assetid", assetId).put("section", section);
                nielsenTracker.loadMetadata(metaData);
            } catch (JSONException e) {
                Log.d("Analitica[Nielsen]", "A JSONException occurred while preparing the metadata object to track with Nielsen");
            }
        } else {
            Log.d("Analitica[Nielsen]", "Unable to track asset: Nielsen tracker not initialized");
        }
    }


    /**
     * Before init the video methods do nothing, and unlike trackAsset they log nothing.
     */
    public void playVideo(JSONObject videoInformation){
        if (nielsenTracker != null) {
            nielsenTracker.play(videoInformation);
        }
    }

    public void loadMetaDataVideo(JSONObject videoInformation){
        if (nielsenTracker != null) {
            nielsenTracker.loadMetadata(videoInformation);
        }
    }

    public void playHeadPositionVideo(long playHeadPosition){
        if (nielsenTracker != null) {
            nielsenTracker.setPlayheadPosition(playHeadPosition);
        }
    }

    public void stopVideo(){
        if (nielsenTracker != null) {
            nielsenTracker.stop();
        }
    }

    public void endVideo(){
        if (nielsenTracker != null) {
            nielsenTracker.end();
        }
    }

    /**
     * Interface used to notify internal Nielsen SDK events
     */
    public interface NielsenTrackerEventsObserver {
        void onNielsenTrackerEvent(long lCode, int lEvent, String strMessage);
    }
}
