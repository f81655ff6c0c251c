/*
 * Shows title-search results in a scrolling list, fetching pages of JSON from a search endpoint
 * and adding more pages on request. search builds the request from the query text and a start
 * offset; its callback parses each result and either replaces the list (offset 0) or appends to
 * it. While fewer items are loaded than the server's reported total, a trailing "SHOW_MORE"
 * placeholder item is kept at the end of the list. Tapping it calls onShowMoreNews, which searches
 * again from the count of real items. Article clicks go to the host activity when it implements
 * SearchActivityListener.
 */
package es.telvaro.gazzanet.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.adapter.SearchAdapter;
import es.telvaro.gazzanet.holders.noticias.ShowMoreViewHolder;
import es.telvaro.gazzanet.listeners.NoticiaItemInteractionListener;
import es.telvaro.gazzanet.listeners.SearchActivityListener;
import es.telvaro.gazzanet.parser.GazzanetParse;
import es.telvaro.gazzanet.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivityFragment extends Fragment implements NoticiaItemInteractionListener, ShowMoreViewHolder.OnShowMoreListener {
    private SearchAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Loaded results plus, when present, the trailing show-more placeholder; the adapter shows
     * this list and click positions index into it.
     */
    private List<CMSItem> mResult = new ArrayList<>();
    /**
     * Total from the server's resultsFound field, compared with the list size to decide whether
     * the placeholder is needed.
     */
    private int mTotalResults = 0;
    private SearchActivityListener mActivityListener;
    /**
     * Last query text, reused by onShowMoreNews to request the next page of the same search.
     */
    private String mText;
    private TextView mTextView;

    public static SearchActivityFragment newInstance() {
        return new SearchActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        mTextView = view.findViewById(R.id.search_result_tv);
        mRecyclerView = view.findViewById(R.id.recycler_result);

        return view;
    }

    /**
     * offset is the start index sent to the server; 0 means a new search whose results replace the
     * current list. The callback uses the views bound in onCreateView.
     */
    public void search(final String text, final int offset) {
        mText = text;

        // The query text is URI-encoded so spaces and symbols stay intact inside the query
        // parameter.
        String url = String.format("http://search.example/webapi/rest/cerca/titolo?idblog=%s&titolo=%s&start=%s",
                "20",
                Uri.encode(text),
                String.valueOf(offset));

        Connections.getJsonAsyncFromURLConnection(
                getActivity(),
                url,
                "UTF-8",
                CacheManager.CacheType.PERSISTENT,
                Connections.CachePolicy.MODIFICATION_TIME_CHECK,
                false,
                new ConnectionResult() {
                    @Override
                    public void onConnectionSuccess(String json)  {
                        // The response can arrive after the fragment has been detached, when
                        // getString and the views can no longer be used, so it returns early.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject results = new JSONObject(json);
                            // optInt gives 0 when the field is missing, and then no placeholder is
                            // added.
                            mTotalResults = results.optInt("resultsFound");

                            mTextView.setText(getString(R.string.result_search, String.valueOf(mTotalResults), text));

                            List<CMSItem> items = new ArrayList<>();

                            JSONArray jsonArray = results.optJSONArray("results");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = (JSONObject) jsonArray.get(i);

                                    CMSItem item = parseResult(object);
                                    // Entries the parser returns as null are dropped, so the page
                                    // may hold fewer items than the server sent.
                                    if (item != null) {
                                        items.add(item);
                                    }
                                }
                            }

                            if (offset == 0) {
                                setItemsToList(items);
                            } else {
                                addItemsToList(items);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure the current list and total stay as they were.
                    @Override
                    public void onConnectionError(int errorType) {

                    }
                });

    }

    /**
     * Example: with a total of 25 and 10 results, the size 10 is less than 25, so the placeholder
     * is appended and the list has 11 entries. The adapter and layout are created on the first
     * call only; later calls swap the items and refresh.
     */
    private void setItemsToList(List<CMSItem> results) {
        mResult = results;

        if (mResult.size() < mTotalResults) {
            NoticiaItem show_more = new NoticiaItem();
            show_more.setId("SHOW_MORE");
            show_more.setType("SHOW_MORE");
            mResult.add(show_more);
        }

        if (mAdapter == null) {
            // The fragment serves both as the item interaction listener and as the show-more
            // listener.
            mAdapter = new SearchAdapter(results, SearchActivityFragment.this, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setItems(results);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the last entry, which is the placeholder because this path only follows a show-more
     * tap. It then re-runs setItemsToList, which adds the placeholder again only if items are
     * still short of the total. Example: 11 entries plus a page of 10 gives 20 real items; 20 is
     * less than 25, so the placeholder returns.
     */
    private void addItemsToList(List<CMSItem> results) {
        mResult.remove(mResult.size() - 1);
        mResult.addAll(results);
        setItemsToList(mResult);
    }

    private CMSItem parseResult(JSONObject jsonObject) {
        return GazzanetParse.newInstance().parseNoticiaObject(getContext(), jsonObject, true);
    }

    @Override
    public void onNoticiaClick(int position, View view) {
        // The position maps straight into mResult, the same list the adapter displays.
        CMSItem item = mResult.get(position);
        if (mActivityListener != null) {
            mActivityListener.onNoticiaClicked(item);
        }
    }

    @Override
    public void onOpinionClick(int position, View view) {

    }

    @Override
    public void onAlbumClick(int position, View view) {

    }

    @Override
    public void onPremiumWidgetItemClick(View view) {

    }

    @Override
    public void onFlexWidgetItemClick(String arg) {

    }

    @Override
    public void onBlogWidgetItemClick(BlogItem item) {

    }

    @Override
    public void onShareItemClicked(CMSItem item) {
        Utils.shareCMSItem(getActivity(), item);
    }

    @Override
    public View onCreateViewStoriesWidget(StoriesWidget item) {
        return null;
    }

    @Override
    public void onSectionLinkClick(SectionLink link) {

    }

    @Override
    public void onShowMoreNews() {
        // Subtracting one leaves out the placeholder, so 10 results plus the placeholder make the
        // next request start at 10.
        search(mText, mResult.size() - 1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface; otherwise article
        // clicks do nothing.
        if (context instanceof SearchActivityListener) {
            mActivityListener = (SearchActivityListener) context;
        }
    }

}
