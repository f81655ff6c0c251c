/*
 * Shows fixed header views before another adapter's items and fixed footer views after them.
 * Positions 0 to h-1 are headers, the next getWrappedCount() positions are wrapped items shifted
 * by h, and the rest are footers. Header and footer view types come from ranges starting at
 * Integer.MIN_VALUE and Integer.MIN_VALUE / 2, and the index within each range picks the view. An
 * observer registered in the constructor forwards the wrapped adapter's change notifications,
 * shifted by the header count.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Wraps an adapter, adding fixed header views before its items and fixed footer views after them.
 * Changes notified by the wrapped adapter are passed on at their shifted positions.
 */
public class WrapperRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header n gets type -2147483648 + n and footer n gets -1073741824 + n. That leaves room for
     * 1073741824 headers before the two ranges meet.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    /**
     * Holds a header or footer view as given. onBindViewHolder never binds these holders.
     */
    private static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The lists passed in are kept by reference, so later changes to them change the counts and
     * positions here.
     */
    private final ArrayList<View> mHeaders;
    private final ArrayList<View> mFooters;
    private final RecyclerView.Adapter mAdapter;

    public WrapperRecyclerAdapter(ArrayList<View> headers, ArrayList<View> footers, RecyclerView.Adapter adapter) {
        mHeaders = headers != null ? headers : new ArrayList<View>();
        mFooters = footers != null ? footers : new ArrayList<View>();
        mAdapter = adapter;
        // With a null adapter no observer is registered, getWrappedCount returns 0, and only
        // headers and footers are shown.
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // With 2 headers, a wrapped change at position 3 is reported at 5.
                    notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Both positions are shifted by the header count before the move is passed on.
                    notifyItemMoved(fromPosition + mHeaders.size(), toPosition + mHeaders.size());
                }
            });
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return mAdapter;
    }

    private int getWrappedCount() {
        return mAdapter != null ? mAdapter.getItemCount() : 0;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + getWrappedCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return TYPE_HEADER + position;
        }
        final int adapterPosition = position - mHeaders.size();
        if (adapterPosition < getWrappedCount()) {
            return mAdapter.getItemViewType(adapterPosition);
        }
        // With 2 headers and 5 wrapped items, position 7 gives adapterPosition 5 and footer index
        // 0, so its type is TYPE_FOOTER.
        return TYPE_FOOTER + adapterPosition - getWrappedCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type falls inside the header range only for an existing header index, and that index
        // picks the view.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            return new FixedViewHolder(mHeaders.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size()) {
            return new FixedViewHolder(mFooters.get(viewType - TYPE_FOOTER));
        }
        // Types outside both fixed ranges belong to the wrapped adapter.
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int adapterPosition = position - mHeaders.size();
        // Header and footer positions fall outside this range and are left as they are.
        if (adapterPosition >= 0 && adapterPosition < getWrappedCount()) {
            mAdapter.onBindViewHolder(holder, adapterPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Attach and detach are passed on so the wrapped adapter sees the same RecyclerView.
        if (mAdapter != null) mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mAdapter != null) mAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
