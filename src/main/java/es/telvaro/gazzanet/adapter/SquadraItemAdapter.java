/*
 * Shows a list of Squadra rows with a name, an optional logo and a selected or unselected marker,
 * and lets the user pick at most two of them by term id. The selection is the caller's list,
 * changed in place on each tap. After a tap the full selection goes to the listener and every row
 * is re-bound, so markers and the tint of unselected rows follow the new count.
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
import es.telvaro.gazzanet.data.Squadra;
import es.telvaro.gazzanet.fragments.SquadraSelectionFragment;

import java.util.List;

public class SquadraItemAdapter extends RecyclerView.Adapter<SquadraItemAdapter.ViewHolder> {

    public static final String SQUADRA_CUORE = "SQUADRA_CUORE";
    private final List<Squadra> mValues;
    private final SquadraSelectionFragment.OnSquadraCoreListener mListener;
    /**
     * Holds the caller's list reference, not a copy, so the changes made on taps are visible to
     * the caller; membership is tested with contains on term ids.
     */
    private List<String> mSelected;

    public SquadraItemAdapter(List<Squadra> items, List<String> mSelected, SquadraSelectionFragment.OnSquadraCoreListener listener) {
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
        holder.mTabName.setText(mValues.get(position).getName());
        // With a logo URL, Picasso loads it. Without one, any pending load for this ImageView is
        // cancelled and the image is cleared, so a recycled row neither shows nor later receives
        // the previous item's logo.
        if (!TextUtils.isEmpty(holder.mItem.getLogopng())) {
            Picasso.get().load(holder.mItem.getLogopng()).into(holder.mImageFile);
        } else {
            Picasso.get().cancelRequest(holder.mImageFile);
            holder.mImageFile.setImageDrawable(null);
        }

        if(mSelected.contains(holder.mItem.getTermId())) {
            holder.mSelectedView.setVisibility(View.VISIBLE);
            holder.mUnselectedView.setVisibility(View.GONE);
        } else {
            holder.mSelectedView.setVisibility(View.GONE);
            holder.mUnselectedView.setVisibility(View.VISIBLE);

            // Unselected rows are tinted white while fewer than two items are chosen and with
            // divider_draw once two are, so they look different when the cap is reached.
            if (mSelected.size() < 2) {
                holder.mUnselectedView.setColorFilter(ContextCompat.getColor(holder.mView.getContext(), R.color.ue_white), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.mUnselectedView.setColorFilter(ContextCompat.getColor(holder.mView.getContext(), R.color.divider_draw), PorterDuff.Mode.MULTIPLY);
            }
        }

        // A tap adds the term id only below the cap of two, removes it if it is already present,
        // and otherwise changes nothing. Example: with ["10", "20"] selected, tapping 30 leaves
        // the list unchanged, tapping 20 leaves ["10"], and the re-bind turns every unselected row
        // white again.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Comprobar si se puede hacer click
                if (mSelected.size() < 2 && !mSelected.contains(holder.mItem.getTermId())) {
                    mSelected.add(holder.mItem.getTermId());
                } else if (mSelected.contains(holder.mItem.getTermId())) {
                    mSelected.remove(holder.mItem.getTermId());
                }

                // The re-bind is inside this check, so with a null listener the list still changes
                // but the rows keep their old markers until something else refreshes them.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the fragment is attached to one) that an item has been selected.
                    mListener.onSquadrasChangeListener(mSelected);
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
        private Squadra mItem;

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
