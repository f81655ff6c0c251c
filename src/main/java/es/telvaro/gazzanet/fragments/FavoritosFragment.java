/*
 * onCreateView only prepares the RecyclerView with a vertical layout manager; the data arrives
 * later, because onResume starts a load task on every resume and its callback installs a fresh
 * adapter. A tap on a row starts a second task, and its callback forwards the rebuilt news item to
 * the host activity. The activity is taken as listener in onAttach and released in onDetach, so
 * results that arrive while the fragment is detached are dropped.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.asyncs.favoritos.FavoritosAsyncTask;
import es.telvaro.gazzanet.asyncs.favoritos.FavoritosClickAsyncTask;
import es.telvaro.gazzanet.data.favoritos.FavoritosItem;
import es.telvaro.gazzanet.listeners.FavoritosActivityListener;

/**
 * Lista de favoritos guardados ({@link FavoritosAsyncTask}, los más recientes primero). Al pulsar uno se recupera
 * la noticia guardada ({@link FavoritosClickAsyncTask}) y se pasa a la actividad ({@link FavoritosActivityListener}).
 */
public class FavoritosFragment extends Fragment implements FavoritosAsyncTask.OnGetFavoritosAsyncTaskListener,
        FavoritosClickAsyncTask.OnFavoritosClickAsynctTaskListener {

    /**
     * Set in onCreateView; the load callback checks it for null before using it.
     */
    private RecyclerView mRecyclerView;
    /**
     * The host activity when it implements FavoritosActivityListener, otherwise null; cleared in
     * onDetach.
     */
    private FavoritosActivityListener mActivityListener;

    public static FavoritosFragment newInstance() {
        return new FavoritosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favoritos, container, false);
        mRecyclerView = view.findViewById(R.id.favoritos_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // se recarga al volver del detalle, donde se puede haber quitado el favorito
        new FavoritosAsyncTask(this).execute(getContext());
    }

    @Override
    public void onFinishGetFavs(CMSList favoritos) {
        // A null list leaves the previous adapter in place; each successful load replaces the
        // adapter instead of updating it, so the list is rebuilt from scratch.
        if (favoritos != null && mRecyclerView != null) {
            mRecyclerView.setAdapter(new FavoritosAdapter(favoritos));
        }
    }

    @Override
    public void onFinish(CMSItem cmsItem, FavoritosItem originalItem) {
        // Nothing happens when the saved item can't be read back or when the fragment is no longer
        // attached to an activity.
        if (cmsItem != null && mActivityListener != null) {
            mActivityListener.onNoticiaClicked(cmsItem);
        }
    }

    /**
     * La lista no tiene modo de selección: no hay ningún ActionMode que cerrar.
     */
    public void finishActionMode() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener is accepted; taps on favourites then reach no activity.
        if (context instanceof FavoritosActivityListener) {
            mActivityListener = (FavoritosActivityListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivityListener = null;
    }

    private class FavoritosAdapter extends RecyclerView.Adapter<FavoritosAdapter.ViewHolder> {

        private final CMSList mValues;

        FavoritosAdapter(CMSList items) {
            mValues = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.favoritos_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Every entry of the list must be a FavoritosItem, or this cast throws
            // ClassCastException.
            final FavoritosItem item = (FavoritosItem) mValues.get(position);
            holder.mTitle.setText(item.getTitulo());
            // Set on each bind because holders are recycled; the final item captured here is the
            // one for the current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap starts a new task, which reports back through onFinish.
                    new FavoritosClickAsyncTask(item, FavoritosFragment.this).execute(v.getContext());
                }
            });
        }

        @Override
        public int getItemCount() {
            // No null check needed: the adapter is only built from a non-null list in
            // onFinishGetFavs.
            return mValues.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mTitle;

            ViewHolder(View view) {
                super(view);
                mTitle = view.findViewById(R.id.favorito_title);
            }
        }
    }
}
