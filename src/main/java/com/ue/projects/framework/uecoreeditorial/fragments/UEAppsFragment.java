/*
 * Shows a list of apps downloaded from a URL and opens an app's link when its row is tapped. The
 * URL and an optional horizontal item padding arrive through the arguments set by newInstance.
 * onCreate settles the padding, and onViewCreated either reuses items this instance already holds
 * or calls launchAppTask. That call fetches the response through UECoreManager's connection
 * interface and hands it to GetAppsTask, which hides the list, parses it off the main thread, then
 * populates and shows the list if the fragment is still added. AppsArrayAdapter reads the
 * fragment's padding fields on every bind and gives the first row a highlighted layout.
 */
package com.ue.projects.framework.uecoreeditorial.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.UEAppItem;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.parser.UEAppsParser;

import java.util.ArrayList;
import java.util.List;

public class UEAppsFragment extends ListFragment {

    private static final String URL_ARG = "url_param";
    private static final String PADDING_KEY = "padding_key";
    private AppsArrayAdapter mAdapter;
    private String mUrl;
    /**
     * Null until a parse succeeds. It outlives the view, so a recreated view is filled from it
     * without fetching again, and row clicks index into it.
     */
    private ArrayList<UEAppItem> mItems = null;
    private int mDefaultVerticalPadding = 0;
    /**
     * -1 means no padding was given, and onCreate replaces it with the item_horizontal_padding
     * dimension. Values are pixels, since they go straight to setPadding.
     */
    private int mItemPadding = -1;

    public static UEAppsFragment newInstance(String url) {
        UEAppsFragment fragment = new UEAppsFragment();
        Bundle args = new Bundle();
        args.putString(URL_ARG, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing -1 as itemPadding behaves like the one-argument overload, because onCreate replaces
     * that sentinel with the default.
     */
    public static UEAppsFragment newInstance(String url, int itemPadding) {
        UEAppsFragment fragment = new UEAppsFragment();
        Bundle args = new Bundle();
        args.putString(URL_ARG, url);
        args.putInt(PADDING_KEY, itemPadding);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL_ARG);
            mItemPadding = getArguments().getInt(PADDING_KEY, -1);
        }
        // A saved value wins over the argument, so padding changed through setItemsPadding and
        // stored in onSaveInstanceState survives recreation.
        if (savedInstanceState != null) {
            mItemPadding = savedInstanceState.getInt(PADDING_KEY, -1);
        }
        if (mItemPadding == -1) {
            mItemPadding = getResources().getDimensionPixelSize(R.dimen.item_horizontal_padding);
        }
        mDefaultVerticalPadding = getResources().getDimensionPixelSize(R.dimen.item_vertical_padding);



    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.nuestras_apps_bg);
        if (mItems != null) {
            populate(mItems);
        } else {
            // With no items yet the data is fetched; a null or empty URL makes launchAppTask do
            // nothing.
            launchAppTask(mUrl);
        }
        getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    public void reloadData() {
        launchAppTask(mUrl);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(PADDING_KEY, mItemPadding);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter = null;
    }

    /**
     * The adapter applies mItemPadding on each getView, so notifying it rebinds visible rows with
     * the new padding. Before the first populate or after onDestroy, only the field changes.
     */
    public void setItemsPadding(int padding) {
        this.mItemPadding = padding;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        try {
            // Positions map straight to mItems because the adapter is built on the same list. Any
            // failure opening the URI, such as no app able to handle it, is only logged.
            if (mItems != null) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(mItems.get(position).getUrl()));
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchAppTask(String url) {
        if (!TextUtils.isEmpty(url)) {
            UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, new ConnectionsInterface() {
                @Override
                public void onSuccess(String response) {
                    // Parsing runs on the thread-pool executor rather than AsyncTask's default
                    // serial one, so it does not wait behind other tasks.
                    new GetAppsTask(UEAppsFragment.this, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // Errors are ignored: no task runs, so the list keeps its current state and the
                // loading toggles are not called.
                @Override
                public void onError(String message) {

                }
            });
        }
    }

    public void populate(ArrayList<UEAppItem> items) {
        this.mItems = items;
        mAdapter = new AppsArrayAdapter(getActivity(), R.layout.app_item, items);
        setListAdapter(mAdapter);
    }

    /**
     * setListShown needs the fragment's view, so this toggle and postAppTask do nothing while
     * there is no view.
     */
    public void preAppTask() {
        if (getView() != null) {
            setListShown(false);
        }
    }

    public void postAppTask() {
        if (getView() != null) {
            setListShown(true);
        }
    }

    /**
     * Being static, the task reaches the fragment only through mFragment, which is cleared when
     * the task finishes or is cancelled.
     */
    private static class GetAppsTask extends AsyncTask<Void, Void, ArrayList<UEAppItem>> {
        private UEAppsFragment mFragment;
        private String json;

        private GetAppsTask(UEAppsFragment fragment, String json) {
            this.mFragment = fragment;
            this.json = json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mFragment.preAppTask();
        }

        @Override
        protected ArrayList<UEAppItem> doInBackground(Void... params) {
            return UEAppsParser.getNuestrasAppsList(json);
        }

        @Override
        protected void onPostExecute(ArrayList<UEAppItem> apps) {
            super.onPostExecute(apps);
            if (mFragment != null && mFragment.isAdded()) {
                // A null parse result keeps the current list, but the list is still shown again.
                // Results arriving after the fragment is no longer added are dropped.
                if (apps != null) {
                    mFragment.populate(apps);
                }
                mFragment.postAppTask();
            }
            mFragment = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mFragment = null;
        }
    }

    private class AppsArrayAdapter extends ArrayAdapter<UEAppItem> {

        private LayoutInflater inflater;

        private AppsArrayAdapter(Context context, int resource, List<UEAppItem> objects) {
            super(context, resource, objects);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // Row 0 uses the highlighted layout. Because getViewTypeCount reports two types, a
                // recycled convertView always has the layout that matches its position's type.
                if (getItemViewType(position) == 0) {
                    v = this.inflater.inflate(R.layout.app_item_highligh, null);
                } else {
                    v = this.inflater.inflate(R.layout.app_item, null);
                }
            }
            // Padding is reset on every bind, so changes from setItemsPadding reach recycled rows.
            v.setPadding(mItemPadding, mDefaultVerticalPadding, mItemPadding, mDefaultVerticalPadding);
            UEAppItem item = getItem(position);
            if (item != null) {
                TextView itemTitle = v.findViewById(R.id.item_name);
                TextView itemCategory = v.findViewById(R.id.item_category);
                TextView itemPrecio = v.findViewById(R.id.item_precio);
                ImageView itemImage = v.findViewById(R.id.item_image);
                TextView destacadoDescription = v.findViewById(R.id.item_description);
                itemTitle.setText(item.getNombre());
                itemCategory.setText(item.getCategoria());
                itemPrecio.setText(item.getPrecio());
                // Only the highlighted first row shows the description; all other rows hide that
                // view.
                if (position == 0) {
                    destacadoDescription.setText(item.getDescripcion());
                    destacadoDescription.setVisibility(View.VISIBLE);
                } else {
                    destacadoDescription.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.getImagen())) {

                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), item.getImagen(), itemImage);
                }
            }
            return v;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
