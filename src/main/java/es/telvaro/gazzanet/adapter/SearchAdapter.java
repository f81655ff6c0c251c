/*
 * Shows search results as news rows, plus a show-more row for any item whose type is SHOW_MORE.
 * The view type decides which holder to create. Only news holders are bound per position, while
 * the show-more holder gets its button text and listener when it is created.
 */
package es.telvaro.gazzanet.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.holders.NoticiaItemViewHolder;
import es.telvaro.gazzanet.holders.noticias.ShowMoreViewHolder;
import es.telvaro.gazzanet.listeners.NoticiaItemInteractionListener;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NEWS_SEARCH = 5342;
    private static final int TYPE_SHOW_MORE = 1;
    private final NoticiaItemInteractionListener mListener;
    private final ShowMoreViewHolder.OnShowMoreListener mShowMoreListener;
    private List<CMSItem> mValues;

    public SearchAdapter(List<CMSItem> items, NoticiaItemInteractionListener listener, ShowMoreViewHolder.OnShowMoreListener showMoreListener) {
        mValues = items;
        mListener = listener;
        mShowMoreListener = showMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is compared with TextUtils.equals, so an item with a null type gets the news
        // row type rather than failing.
        return mValues != null && TextUtils.equals("SHOW_MORE", mValues.get(position).getType()) ? TYPE_SHOW_MORE : TYPE_NEWS_SEARCH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SHOW_MORE) {
            String buttonText = parent.getContext().getString(R.string.title_show_more_button);
            return ShowMoreViewHolder.onCreateViewHolderCell(parent, viewType, buttonText, mShowMoreListener);
        } else {
            return NoticiaItemViewHolder.onCreate(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        // Show-more holders are not bound here; everything they receive is passed in
        // onCreateViewHolder.
        if (holder instanceof NoticiaItemViewHolder) {
            ((NoticiaItemViewHolder) holder).onBind(index, mValues.get(index), null, mListener);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Only swaps the reference and does not notify, so the caller must call a notify method for
     * the list to redraw.
     */
    public void setItems(List<CMSItem> items) {
        mValues = items;
    }
}
