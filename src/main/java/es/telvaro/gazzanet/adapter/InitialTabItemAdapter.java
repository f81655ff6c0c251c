/*
 * Lists menu items as rows and marks as selected the one whose id equals the initial tab id stored
 * in the INIT_CONFIGURATION preferences under INITIAL_TAB. The adapter never writes that
 * preference. A tap only hands the item to the listener and then re-binds every row. Each bind
 * reads the stored id again, so the mark moves only if the stored value has changed by then.
 */
package es.telvaro.gazzanet.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.fragments.InitialTabItemFragment;

import java.util.List;

public class InitialTabItemAdapter extends RecyclerView.Adapter<InitialTabItemAdapter.ViewHolder> {

    private final List<MenuItem> mValues;
    private final InitialTabItemFragment.OnListFragmentInteractionListener mListener;

    public InitialTabItemAdapter(List<MenuItem> items, InitialTabItemFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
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

        // This default is used both when the key is absent and when reading the preferences throws
        // NullPointerException, so in either case the row whose id is portada gets the mark.
        String initialTabId = "portada";
        try {
            // The preference is read on every bind rather than once, which keeps the marks in step
            // with the stored value after notifyDataSetChanged.
            SharedPreferences initialConfig = holder.mView.getContext().getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);
            initialTabId = initialConfig.getString("INITIAL_TAB", "portada");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The comparison is exact, case-sensitive string equality, so at most one row is marked as
        // long as the ids are unique.
        if(holder.mItem.getId().equals(initialTabId)) {
            holder.mSelectedView.setVisibility(View.VISIBLE);
            holder.mUnselectedView.setVisibility(View.GONE);
        } else {
            holder.mSelectedView.setVisibility(View.GONE);
            holder.mUnselectedView.setVisibility(View.VISIBLE);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, not even a re-bind.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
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
        private final View mUnselectedView;
        private final View mSelectedView;
        private MenuItem mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTabName = (TextView) view.findViewById(R.id.tab_name);
            mSelectedView = view.findViewById(R.id.select_image);
            mUnselectedView = view.findViewById(R.id.unselect_image);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTabName.getText().toString() + "'";
        }
    }
}
