/*
 * Shows categories as expandable rows in a list, where each option is a pair of views, one
 * selected and one unselected, that together act as a checkbox for a notification key. When a row
 * is bound, each pair is drawn from the shared mSelectedKeys list. A click flips the pair at once
 * and then asks the OnSubscribeListener to subscribe or unsubscribe, with a progress indicator
 * shown while the request runs. mSelectedKeys changes only when a request succeeds; a failure
 * calls notifyDataSetChanged so rows redraw from the unchanged list. mExpandedCategories keeps the
 * expanded state across view recycling.
 */
package es.telvaro.gazzanet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.notifications.Category;
import es.telvaro.gazzanet.fragments.NotificationFragment;
import es.telvaro.gazzanet.listeners.NotificationListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationItemAdapter extends RecyclerView.Adapter<NotificationItemAdapter.ViewHolder> {

    private final List<Category> mValues;
    private final NotificationFragment.OnSubscribeListener mListener;
    private final OnFragmentInteractionListener mFragmentListener;
    /**
     * Names of the categories whose rows are expanded, keyed by name rather than position, so
     * categories that share a name also share this state.
     */
    private List<String> mExpandedCategories = new ArrayList<>();
    /**
     * Holds the caller's list itself, not a copy, and changes it in the request callbacks, so the
     * caller sees every successful subscribe or unsubscribe.
     */
    private List<String> mSelectedKeys;

    public NotificationItemAdapter(List<Category> items, List<String> selectedKeys, NotificationFragment.OnSubscribeListener listener, OnFragmentInteractionListener fragmentListener) {
        mValues = items;
        mSelectedKeys = selectedKeys;
        mListener = listener;
        mFragmentListener = fragmentListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mItem is set first because loadCustomCheckBoxes and the click listeners read
        // holder.mItem, not the position.
        holder.mItem = mValues.get(position);
        holder.mTabName.setText(mValues.get(position).getName());
        // The row at position 0 gets the launcher icon. Other rows hide the image unless the next
        // step finds a shield icon URL, which makes the image visible again and loads it with
        // Picasso.
        if (position == 0) {
            holder.mShieldImg.setVisibility(View.VISIBLE);
            holder.mShieldImg.setImageResource(R.mipmap.ic_launcher);
        } else {
            holder.mShieldImg.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(holder.mItem.getShieldIcon())) {
            holder.mShieldImg.setVisibility(View.VISIBLE);
            Picasso.get().load(holder.mItem.getShieldIcon()).into(holder.mShieldImg);
        }

        // Toggles on the current visibility of the news layout. The match layout opens only for
        // position 0 or a row with a shield icon, which is the same rule loadCustomCheckBoxes
        // applies. The position is read at click time, so it reflects where the row is then.
        View.OnClickListener expandListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.mNotizieLayout.getVisibility() == View.VISIBLE) {
                    holder.mNotizieLayout.setVisibility(View.GONE);
                    holder.mPartitaLayout.setVisibility(View.GONE);
                    mExpandedCategories.remove(holder.mItem.getName());
                    holder.mExpandImg.setImageResource(R.mipmap.ic_down_arrow);
                } else {
                    holder.mNotizieLayout.setVisibility(View.VISIBLE);
                    if(holder.getAdapterPosition() == 0 || !TextUtils.isEmpty(holder.mItem.getShieldIcon()))
                        holder.mPartitaLayout.setVisibility(View.VISIBLE);
                    else
                        holder.mPartitaLayout.setVisibility(View.GONE);

                    mExpandedCategories.add(holder.mItem.getName());
                    holder.mExpandImg.setImageResource(R.mipmap.ic_up_arrow);
                }
            }
        };
        holder.mExpandImg.setOnClickListener(expandListener);
        // The arrow and the whole row share one listener, so tapping either one toggles the row.
        holder.mView.setOnClickListener(expandListener);

        loadCustomCheckBoxes(holder);
    }

    /**
     * Holders are reused for other categories, so the expanded state is restored from
     * mExpandedCategories on every bind rather than kept from the view's last use.
     */
    private void loadCustomCheckBoxes(ViewHolder holder) {
        if (mExpandedCategories.contains(holder.mItem.getName())) {
            holder.mNotizieLayout.setVisibility(View.VISIBLE);
            if(holder.getAdapterPosition() == 0 || !TextUtils.isEmpty(holder.mItem.getShieldIcon()))
                holder.mPartitaLayout.setVisibility(View.VISIBLE);
            else
                holder.mPartitaLayout.setVisibility(View.GONE);
            holder.mExpandImg.setImageResource(R.mipmap.ic_up_arrow);
        } else {
            holder.mNotizieLayout.setVisibility(View.GONE);
            holder.mPartitaLayout.setVisibility(View.GONE);
            holder.mExpandImg.setImageResource(R.mipmap.ic_down_arrow);
        }

        // Passing true marks these three options as mutually exclusive, which makes a click on one
        // deselect whichever of them is selected first.
        initCheckbox(holder, R.string.notif_tutte, holder.mSelectedViewTutte, holder.mUnselectedViewTutte, true);
        initCheckbox(holder, R.string.notif_topnews, holder.mSelectedViewTop, holder.mUnselectedViewTop, true);
        initCheckbox(holder, R.string.notif_nessuna, holder.mSelectedViewNessuna, holder.mUnselectedViewNessuna, true);

        // The four match-event options are bound only for rows that can show the match layout,
        // using the same condition as above.
        if(holder.getAdapterPosition() == 0 || !TextUtils.isEmpty(holder.mItem.getShieldIcon())) {
            initCheckbox(holder, R.string.notif_ini, holder.mSelectedViewInizio, holder.mUnselectedViewInizio, false);
            initCheckbox(holder, R.string.notif_parziale, holder.mSelectedViewParziale, holder.mUnselectedViewParziale, false);
            initCheckbox(holder, R.string.notif_finale, holder.mSelectedViewFinale, holder.mUnselectedViewFinale, false);
            initCheckbox(holder, R.string.notif_gol, holder.mSelectedViewGol, holder.mUnselectedViewGol, false);
        }
    }

    private void initCheckbox(final ViewHolder holder, int stringResourceId, final View selected, final View unselected, boolean exclusive) {
        // The key is the category slug joined to the lowercased option label with spaces made
        // underscores, for example slug "roma" with label "Top News" gives "roma_top_news".
        final String key = String.format("%s_%s", holder.mItem.getSlug(),holder.mView.getContext().getString(stringResourceId).toLowerCase().replace(" ", "_"));
        if(mSelectedKeys.contains(key)) {
            selected.setVisibility(View.VISIBLE);
            unselected.setVisibility(View.GONE);
        } else {
            selected.setVisibility(View.GONE);
            unselected.setVisibility(View.VISIBLE);
        }

        // The views flip before the request returns. If the request fails, notifyDataSetChanged
        // redraws the row from mSelectedKeys, which still holds the key, so the option shows as
        // selected again.
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected.setVisibility(View.GONE);
                unselected.setVisibility(View.VISIBLE);
                unsubscribe(key);
            }
        });
        unselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is cleared before this option is marked selected. Otherwise the
                // visibility check in checkExclusiveRadioGroup could find this option and click it
                // off.
                if(exclusive) {
                    checkExclusiveRadioGroup(holder);
                }
                selected.setVisibility(View.VISIBLE);
                unselected.setVisibility(View.GONE);
                subscribe(key);
            }
        });
    }

    /**
     * Checks the options in the order all, top news, none and clicks only the first one it finds
     * selected. That click runs the selected view's listener, which flips it and sends an
     * unsubscribe for its key.
     */
    private void checkExclusiveRadioGroup(ViewHolder holder) {
        if(holder.mSelectedViewTutte.getVisibility() == View.VISIBLE) {
            holder.mSelectedViewTutte.performClick();
        } else if (holder.mSelectedViewTop.getVisibility() == View.VISIBLE)  {
            holder.mSelectedViewTop.performClick();
        } else if (holder.mSelectedViewNessuna.getVisibility() == View.VISIBLE) {
            holder.mSelectedViewNessuna.performClick();
        }
    }

    /**
     * Each call shows progress and starts its own request, so an exclusive switch sends an
     * unsubscribe and then a subscribe, each of which hides progress when it finishes.
     */
    private void subscribe(final String key) {
        mFragmentListener.showProgress(true);
        mListener.notificationSubscribe(key, new NotificationListener() {
            @Override
            public void onSuccess() {
                // The key is recorded only once the server call succeeds, so later binds reflect
                // confirmed state.
                mSelectedKeys.add(key);
                mFragmentListener.showProgress(false);
            }

            @Override
            public void onFailure(String error) {
                // mSelectedKeys is left untouched, so the redraw undoes the optimistic flip made
                // in the click listener.
                notifyDataSetChanged();
                mFragmentListener.showProgress(false);
            }
        });
    }

    private void unsubscribe(final String key) {
        mFragmentListener.showProgress(true);
        mListener.notificationUnsubscribe(key, new NotificationListener() {
            @Override
            public void onSuccess() {
                // List.remove drops only the first matching entry, so if a key was added twice,
                // one copy stays and the option still draws as selected.
                mSelectedKeys.remove(key);
                mFragmentListener.showProgress(false);
            }

            @Override
            public void onFailure(String error) {
                notifyDataSetChanged();
                mFragmentListener.showProgress(false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Lets the adapter show or hide a progress indicator owned by its host around each
     * subscription request.
     */
    public interface OnFragmentInteractionListener {
        void showProgress(boolean show);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView mTabName;
        private final ImageView mShieldImg;
        private final ImageView mExpandImg;
        private final View mPartitaLayout;
        private final View mNotizieLayout;
        private final View mSelectedViewInizio;
        private final View mUnselectedViewInizio;
        private final View mSelectedViewParziale;
        private final View mUnselectedViewParziale;
        private final View mSelectedViewFinale;
        private final View mUnselectedViewFinale;
        private final View mSelectedViewGol;
        private final View mUnselectedViewGol;
        private final View mSelectedViewTutte;
        private final View mUnselectedViewTutte;
        private final View mSelectedViewTop;
        private final View mUnselectedViewTop;
        private final View mSelectedViewNessuna;
        private final View mUnselectedViewNessuna;
        /**
         * Reassigned on every bind, and the click listeners read the category from here.
         */
        private Category mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTabName = (TextView) view.findViewById(R.id.notif_name);
            mShieldImg = (ImageView) view.findViewById(R.id.team_shield);
            mExpandImg = (ImageView) view.findViewById(R.id.expand_notifications);
            mPartitaLayout = view.findViewById(R.id.partita_layout);
            mNotizieLayout = view.findViewById(R.id.notizie_layout);

            mSelectedViewInizio = view.findViewById(R.id.select_image_inizio);
            mUnselectedViewInizio = view.findViewById(R.id.unselect_image_inizio);

            mSelectedViewParziale = view.findViewById(R.id.select_image_parziale);
            mUnselectedViewParziale = view.findViewById(R.id.unselect_image_parziale);

            mSelectedViewFinale = view.findViewById(R.id.select_image_finale);
            mUnselectedViewFinale = view.findViewById(R.id.unselect_image_finale);

            mSelectedViewGol = view.findViewById(R.id.select_image_gol);
            mUnselectedViewGol = view.findViewById(R.id.unselect_image_gol);

            mSelectedViewTutte = view.findViewById(R.id.select_image_tutte);
            mUnselectedViewTutte = view.findViewById(R.id.unselect_image_tutte);

            mSelectedViewTop = view.findViewById(R.id.select_image_topnews);
            mUnselectedViewTop = view.findViewById(R.id.unselect_image_topnews);

            mSelectedViewNessuna = view.findViewById(R.id.select_image_nessuna);
            mUnselectedViewNessuna = view.findViewById(R.id.unselect_image_nessuna);
        }

        @Override
        public String toString() {
            // Adds the shown category name to the default text.
            return super.toString() + " '" + mTabName.getText().toString() + "'";
        }
    }
}
