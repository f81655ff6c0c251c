/*
 * Generic AsyncTask that delegates its work to a listener: doBg runs on the background thread, and
 * onFinish receives the result on the main thread.
 */
package com.ue.projects.framework.uecoreeditorial.asyntask;

import android.os.AsyncTask;

public class UEAsyncTask<CLASS, RESULT> extends AsyncTask<CLASS, Void, RESULT> {

    private final OnAsyncTaskListener<CLASS, RESULT> mListener;

    public UEAsyncTask(OnAsyncTaskListener<CLASS, RESULT> listener) {
        mListener = listener;
    }

    @Override
    protected RESULT doInBackground(CLASS... params) {
        // Only params[0] is passed on, and any further arguments to execute are ignored.
        return mListener.doBg(params[0]);
    }

    @Override
    protected void onPostExecute(RESULT result) {
        super.onPostExecute(result);
        mListener.onFinish(result);
    }

    public interface OnAsyncTaskListener<CLASS, RESULT> {
        RESULT doBg(CLASS params);

        void onFinish(RESULT result);
    }

}
