/*
 * Runs listener work on one RecyclerView adapter off the main thread, then hands the same adapter
 * back to the listener on the main thread. The listener is dropped after delivery, so each task
 * notifies at most once, and a cancelled task delivers nothing.
 */
package com.ue.projects.framework.uecoreeditorial.asyntask;

import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

public class GetViewsNoticiaAsyncTask extends AsyncTask<RecyclerView.Adapter, Void, RecyclerView.Adapter> {

    private OnGetNoticiasListener mOnGetNoticiasListener;

    public GetViewsNoticiaAsyncTask(OnGetNoticiasListener listener) {

        mOnGetNoticiasListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected RecyclerView.Adapter doInBackground(RecyclerView.Adapter... adapters) {
        // Only the first argument is used, so execute must be given at least one adapter.
        RecyclerView.Adapter adapter = adapters[0];
        mOnGetNoticiasListener.onGetNoticiaViewsDoInBackground(adapter);
        return adapter;
    }

    @Override
    protected void onPostExecute(RecyclerView.Adapter result) {
        if (isCancelled()) return;
        if (mOnGetNoticiasListener != null) {
            if (mOnGetNoticiasListener != null) {
                mOnGetNoticiasListener.onGetNoticiaViewsPostExecute(result);
            }
            // Clearing the reference releases the listener once the result has been delivered.
            mOnGetNoticiasListener = null;
            super.onPostExecute(result);
        }
    }

    public interface OnGetNoticiasListener {
        void onGetNoticiaViewsDoInBackground(RecyclerView.Adapter... adapters);

        void onGetNoticiaViewsPostExecute(RecyclerView.Adapter... adapters);
    }
}
