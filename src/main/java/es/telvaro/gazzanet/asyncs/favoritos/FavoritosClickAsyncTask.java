/*
 * Fetches the full stored CMSItem for one favourite off the main thread. It reads the item from
 * DatabaseNoticias, passing the rules JSON from MainApplication, and then patches the item's link
 * and section id. onPostExecute passes the result and the original FavoritosItem to the listener.
 */
package es.telvaro.gazzanet.asyncs.favoritos;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

import es.telvaro.gazzanet.configuration.MainApplication;
import es.telvaro.gazzanet.data.favoritos.FavoritosItem;
import es.telvaro.gazzanet.database.favoritos.DatabaseNoticias;

public class FavoritosClickAsyncTask extends AsyncTask<Context, Void, CMSItem> {

    private OnFavoritosClickAsynctTaskListener mListener;
    private FavoritosItem mFavoritosItem;

    public FavoritosClickAsyncTask(FavoritosItem favoritosItem, OnFavoritosClickAsynctTaskListener mListener) {
        this.mFavoritosItem = favoritosItem;
        this.mListener = mListener;
    }

    @Override
    protected CMSItem doInBackground(Context... context) {

        Context ctx = context[0];
        // execute must be given a Context, or context[0] throws.
        String rulesJson = MainApplication.getNoticeJsonRules(context[0]);
        DatabaseNoticias mBBDD = new DatabaseNoticias(context[0]);
        mBBDD.open();
        CMSItem favito = mBBDD.getFavItem(ctx, mFavoritosItem.getId(), rulesJson);
        if (favito != null) {
            // The link always comes from the favourite's URL, whatever the database held.
            favito.setLink(mFavoritosItem.getItemUrl());
            // A section id is copied from the favourite only when the stored one is null or empty.
            if (TextUtils.isEmpty(favito.getSectionId())){
                favito.setSectionId(mFavoritosItem.getSectionId());
            }
        }
        mBBDD.close();
        return favito;
    }

    @Override
    protected void onPostExecute(CMSItem cmsItem) {
        // The original favourite is passed back so the caller still has its data when the lookup
        // returned null.
        mListener.onFinish(cmsItem, mFavoritosItem);
    }

    public interface OnFavoritosClickAsynctTaskListener {
        void onFinish(CMSItem cmsItem, FavoritosItem originalItem);
    }
}
