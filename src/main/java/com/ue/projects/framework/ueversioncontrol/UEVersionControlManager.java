/*
 * Process-wide singleton that fetches access rules through VersionControlParser and returns the
 * first rule matching an app version, OS version and device. Rules are fetched once and cached in
 * mRules, and later checks reuse that cache until setRules replaces it; setting null makes the
 * next check fetch again. The async check runs the sync check on AsyncTask's thread pool and gives
 * the result to the listener on the UI thread, and starting a new async check cancels the previous
 * one.
 */
package com.ue.projects.framework.ueversioncontrol;

import android.os.AsyncTask;

import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;
import com.ue.projects.framework.ueversioncontrol.parser.VersionControlParser;

import java.util.ArrayList;

public class UEVersionControlManager {

    private static UEVersionControlManager INSTANCE;

    public static UEVersionControlManager getInstance(){
        if(INSTANCE == null){
            INSTANCE = new UEVersionControlManager();
        }
        return INSTANCE;
    }

    private ArrayList<UEAccessRule> mRules = null;
    private getDataTask mTask = null;

    public void performAsyncCheck(int appVersion, int soVersion, String device, String url, boolean showAdvertisingForLatestMatchedVersion, OnVersionControlManagerCheckListener listener){
        launchGetDataTask(appVersion, soVersion, device, url, showAdvertisingForLatestMatchedVersion, listener);
    }

    public UEAccessRule performSyncCheck(int appVersion, int soVersion, String device, String url, boolean showAdvertisingForLatestMatchedVersion) {
        // Fetches only when nothing is cached, so url and the flag are ignored once rules are
        // loaded; if the parser returns null, the next call tries again.
        if(mRules == null){
            getSyncData(url, showAdvertisingForLatestMatchedVersion);
        }
        return getFirstMatched(appVersion, soVersion, device);
    }

    // Devuelve la primera regla que se cumpla
    private UEAccessRule getFirstMatched(int appVersion, int soVersion, String device) {
        // Si no hay datos, se devuelve null
        if(mRules != null){
            // List order decides the result: the first rule that passes all three checks wins,
            // even if a later one matches more closely.
            for(UEAccessRule rule : mRules){
                if(isItMatched(rule, appVersion, soVersion, device)){
                    return rule;
                }
            }
        }
        return null;
    }

    public ArrayList<UEAccessRule> getRules() {
        return mRules;
    }

    public void setRules(ArrayList<UEAccessRule> rules) {
        mRules = rules;
    }

    /**
     * All three conditions must hold, checked as device, then app version, then OS version, with
     * the first failure ending the check.
     */
    private boolean isItMatched(UEAccessRule rule, int appVersion, int soVersion, String device) {
        if(!rule.matchDevice(device)){
            return false;
        }

        if(!rule.matchAppVersion(appVersion)){
            return false;
        }

        if(!rule.matchSOVersion(soVersion)){
            return false;
        }

        return true;
    }

    private void getSyncData(String url, boolean showAdvertisingForLatestMatchedVersion) {
        mRules = VersionControlParser.getVersionControl(url, showAdvertisingForLatestMatchedVersion);
    }

    private void launchGetDataTask(int appVersion, int soVersion, String device, String url, boolean showAdvertisingForLatestMatchedVersion, OnVersionControlManagerCheckListener listener) {
        if(mTask != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the
            // listener of the latest async check is notified.
            mTask.cancel(true);
        }

        mTask = new getDataTask(appVersion, soVersion, device, url, showAdvertisingForLatestMatchedVersion, listener);

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    public interface OnVersionControlManagerCheckListener {
        public void onVersionControlRuleMatched(UEAccessRule matchedRule);
    }

    /**
     * Non-static inner class, so doInBackground can call the manager's performSyncCheck and share
     * its cached mRules.
     */
    private class getDataTask extends AsyncTask<Void, Void, UEAccessRule> {

        private OnVersionControlManagerCheckListener mListener;
        private int versionCode;
        private int versionApi;
        private String device;
        private String url;
        private boolean hideRequest;

        public getDataTask(int appVersion, int soVersion, String device, String url, boolean showAdvertisingForLatestMatchedVersion, OnVersionControlManagerCheckListener listener){
            versionCode = appVersion;
            versionApi = soVersion;
            this.device = device;
            this.url = url;
            mListener = listener;
            // hideRequest holds the showAdvertisingForLatestMatchedVersion flag and is passed
            // unchanged to the parser on a fetch.
            hideRequest = showAdvertisingForLatestMatchedVersion;
        }

        @Override
        protected UEAccessRule doInBackground(Void... params) {
            // Runs on a worker thread, which is where the network fetch happens when no rules are
            // cached.
            return performSyncCheck(versionCode, versionApi, device, url, hideRequest);
        }

        @Override
        protected void onPostExecute(UEAccessRule matchedRule) {
            // matchedRule is null when no rule matched or no rules could be loaded, so the
            // listener must handle null.
            mListener.onVersionControlRuleMatched(matchedRule);
        }

    }

}
