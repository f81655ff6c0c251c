/*
 * Shows a list of Affiliati rows, each with a name, an optional logo and a selected or unselected
 * marker, and lets the user pick at most two of them by blog id. The selection lives in a list
 * passed in by the caller and is changed in place on each tap. After a tap the whole selection
 * goes to the listener and every row is re-bound, so the markers and the tint of unselected rows
 * follow the new count.
 */
package es.telvaro.gazzanet.adapter;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.Affiliati;
import es.telvaro.gazzanet.fragments.AffiliatiSelectionFragment;

import java.util.List;

public class AffiliatiItemAdapter extends RecyclerView.Adapter<AffiliatiItemAdapter.ViewHolder> {

    public static final String AFFILIATI_SELECTED = "AFFILIATI_SELECTED";
    private final List<Affiliati> mValues;
    private final AffiliatiSelectionFragment.OnAffiliatiListener mListener;
    /**
     * Holds the caller's own list reference, not a copy, so add and remove here change the
     * caller's data; membership is tested with contains on blog ids.
     */
    private List<String> mSelected;

    public AffiliatiItemAdapter(List<Affiliati> items, List<String> mSelected, AffiliatiSelectionFragment.OnAffiliatiListener listener) {
        mValues = items;
        mListener = listener;
        this.mSelected = mSelected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_initialtabitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mTabName.setText(mValues.get(position).getBlogname());
        // TextUtils.isEmpty covers both a null and an empty logo URL; with no URL no load is
        // started, and the placeholder only shows while a started load is pending.
        if (!TextUtils.isEmpty(holder.mItem.getLogomobile())) {
            Picasso.get()
                    .load(holder.mItem.getLogomobile())
                    .placeholder(R.mipmap.ic_document)
                    .into(holder.mImageFile);
        }

        if(mSelected.contains(holder.mItem.getBlogId())) {
            holder.mSelectedView.setVisibility(View.VISIBLE);
            holder.mUnselectedView.setVisibility(View.GONE);
        } else {
            holder.mSelectedView.setVisibility(View.GONE);
            holder.mUnselectedView.setVisibility(View.VISIBLE);

            // Unselected rows are tinted white while fewer than two items are chosen and with
            // divider_draw once two are, so they look different when no more can be added.
            if (mSelected.size() < 2) {
                holder.mUnselectedView.setColorFilter(ContextCompat.getColor(holder.mView.getContext(), R.color.ue_white), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.mUnselectedView.setColorFilter(ContextCompat.getColor(holder.mView.getContext(), R.color.divider_draw), PorterDuff.Mode.MULTIPLY);
            }
        }

        // A tap adds the id only below the cap of two, removes it if it is already present, and
        // otherwise changes nothing. Example: with ["a", "b"] selected, tapping c leaves the list
        // as it is, tapping a leaves ["b"], and the next re-bind turns every unselected row back
        // to white.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Comprobar si se puede hacer click
                if (mSelected.size() < 2 && !mSelected.contains(holder.mItem.getBlogId())) {
                    mSelected.add(holder.mItem.getBlogId());
                } else if (mSelected.contains(holder.mItem.getBlogId())) {
                    mSelected.remove(holder.mItem.getBlogId());
                }

                // The re-bind is inside this check, so with a null listener the list still changes
                // but the rows keep their old markers until something else refreshes them.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the fragment is attached to one) that an item has been selected.
                    mListener.onAffiliatiChangeListener(mSelected);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView mTabName;
        private final ImageView mUnselectedView;
        private final View mSelectedView;
        private final ImageView mImageFile;
        private Affiliati mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTabName = (TextView) view.findViewById(R.id.tab_name);
            mSelectedView = view.findViewById(R.id.select_image);
            mUnselectedView = (ImageView) view.findViewById(R.id.unselect_image);
            mImageFile = (ImageView) view.findViewById(R.id.file_img);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTabName.getText().toString() + "'";
        }
    }
}
