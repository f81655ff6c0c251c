/*
 * Runs AdHelper's setup from a JSON string off the main thread and reports back to a listener.
 * execute takes the Context as its first argument, and the result is true when setup ran and false
 * when that Context was null.
 */
package es.telvaro.gazzanet.parser;

import android.content.Context;
import android.os.AsyncTask;

import es.telvaro.gazzanet.dfp.AdHelper;

public class ParseDFPTask extends AsyncTask<Context, Void, Boolean> {

    private String jsonData;
    private ParseDFPTaskListener mListener;

    public ParseDFPTask(String jsonDataParam, ParseDFPTaskListener listenerParam) {
        jsonData = jsonDataParam;
        mListener = listenerParam;
    }

    @Override
    protected Boolean doInBackground(Context... contextWeak) {
        Context context = contextWeak[0];

        if (context != null){
            AdHelper.initAndroidStructureWithJson(context, jsonData);
            return true;
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean finished) {
        if (mListener != null) {
            // onPostExecute runs on the main thread; with a null listener, the result is dropped.
            mListener.onFinishLoadingStructure(finished);
        }
    }

    // Interface
    public interface ParseDFPTaskListener {
        void onFinishLoadingStructure(Boolean finished);
    }
}
