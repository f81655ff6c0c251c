/*
 * Parses a menu JSON string into a MenuConfiguration on a background thread with
 * MenuParser.getMenuFromJSON and reports each stage to an optional listener. The listener hears
 * onMenuTaskPreExecute on the UI thread, then onMenuTaskDoInBackgroundStart on the worker thread,
 * then onMenuTaskPostExecute with the result back on the UI thread. If parsing throws, the stack
 * trace is printed and the listener receives null instead of a configuration.
 */
package com.ue.projects.framework.uemenu.tasks;

import android.os.AsyncTask;

import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.parser.MenuParser;

import java.util.ArrayList;

public class GetMenuFromJSONAsyncTask extends AsyncTask<Void, Void, MenuConfiguration> {

    private GetMenuAsyncTaskListener mCallback;
    private String json;
    private ArrayList<String> whiteList;
    private ArrayList<String> noChecableList;
    private String[] extrasCustomKeys;

    public GetMenuFromJSONAsyncTask(String jsonString, ArrayList<String> whiteList, ArrayList<String> noChecableList, String[] extrasCustomKeys, GetMenuAsyncTaskListener callback){
        mCallback = callback;
        this.json = jsonString;
        this.whiteList = whiteList;
        this.noChecableList = noChecableList;
        this.extrasCustomKeys = extrasCustomKeys;
    }

    @Override
    protected void onPreExecute() {
        if(mCallback != null) {
            mCallback.onMenuTaskPreExecute();
        }
    }

    @Override
    protected MenuConfiguration doInBackground(Void... arg0) {
        if(mCallback != null) {
            // Runs on the worker thread, so a listener that touches views here must post that work
            // to the UI thread itself.
            mCallback.onMenuTaskDoInBackgroundStart();
        }

        try{
            return MenuParser.getMenuFromJSON(json, whiteList, noChecableList, extrasCustomKeys);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reached only when parsing threw; onPostExecute then passes null to the listener.
        return null;
    }

    @Override
    protected void onPostExecute(MenuConfiguration menuConfig) {
        if(mCallback != null) {
            mCallback.onMenuTaskPostExecute(menuConfig);
        }
        // After delivery the listener and both lists are released, while json and extrasCustomKeys
        // stay referenced.
        mCallback = null;
        whiteList = null;
        noChecableList = null;
    }

    public interface GetMenuAsyncTaskListener {
        public void onMenuTaskPreExecute();
        public void onMenuTaskDoInBackgroundStart();
        public void onMenuTaskPostExecute(MenuConfiguration menuConfig);
    }

}
