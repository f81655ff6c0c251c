/*
 * Loads the saved favourite news list off the main thread. doInBackground opens DatabaseNoticias
 * on the Context passed to execute, reads the list, and returns null if that Context is null.
 * onPostExecute then hands the result to the listener on the UI thread.
 */
package es.telvaro.gazzanet.asyncs.favoritos;

import android.content.Context;
import android.os.AsyncTask;

import com.ue.projects.framework.uecmsparser.datatypes.CMSList;

import es.telvaro.gazzanet.database.favoritos.DatabaseNoticias;

public class FavoritosAsyncTask extends AsyncTask<Context, Void, CMSList> {

    private OnGetFavoritosAsyncTaskListener mListener;

    public FavoritosAsyncTask(OnGetFavoritosAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected CMSList doInBackground(Context... context) {

        Context ctx = context[0];
        if (ctx != null){
            DatabaseNoticias mBBDD = new DatabaseNoticias(ctx);
            mBBDD.open();

            // The finally block closes the database even when getFavList throws.
            try {
                return DatabaseNoticias.getFavList(mBBDD);
            } finally {
                mBBDD.close();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(CMSList favoritos) {
        mListener.onFinishGetFavs(favoritos);
    }

    public interface OnGetFavoritosAsyncTaskListener{
        void onFinishGetFavs(CMSList favoritos);
    }
}
