/*
 * Lists the children of a parent MenuItem in a vertical RecyclerView with a thin gray divider
 * between rows. The parent comes in through newInstance as a parcelable argument and is read each
 * time the view is created. Its children are then handed to a sectionable adapter that binds each
 * row with UESubMenuViewHolder. Row selections go to an OnSubMenuItemSelectedListener taken from
 * the host activity or, when it implements the interface, the parent fragment, which takes
 * precedence.
 */
package com.ue.projects.framework.uemenu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uemenu.R;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.decorator.DividerItemDecoration;
import com.ue.projects.framework.uemenu.holder.UESubMenuViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UESubMenuFragment extends Fragment {

    public static final String MENU_ARG = "MENU_ARG";
    protected OnSubMenuItemSelectedListener mListener;
    protected RecyclerView mMenuRecycler;
    protected UESubMenuRecyclerAdapter mAdapter;
    //Menu padre
    protected MenuItem mMenuItem;

    public UESubMenuFragment() { }

    /**
     * The way to pass the parent item: it is stored under MENU_ARG so it survives fragment
     * re-creation, and it is read back in onCreateView.
     */
    public static UESubMenuFragment newInstance(final MenuItem menuItem) {
        UESubMenuFragment fragment = new UESubMenuFragment();
        Bundle args = new Bundle();
        args.putParcelable(MENU_ARG, menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_submenu, container, false);
        mMenuRecycler = (RecyclerView) view.findViewById(R.id.menu_sub_listview);
        // The decoration is added only when the layout has the list view and
        // getDividerItemDecoration returns one.
        if(mMenuRecycler != null) {
            RecyclerView.ItemDecoration decoration = getDividerItemDecoration(view.getContext());
            if(decoration !=null) {
                mMenuRecycler.addItemDecoration(decoration);
            }
        }
        if (getArguments() != null) {
            this.mMenuItem = getArguments().getParcelable(MENU_ARG);
        }
        // Without a parent item, the list is left with no adapter or layout manager.
        if (this.mMenuItem != null) {
            populate(this.mMenuItem.getChildren());
        }
        return view;
    }

    /**
     * Builds a vertical DividerItemDecoration tinted with the platform darker gray, one pixel
     * thicker than the theme divider. Subclasses can return null to drop it. A null context also
     * gives null.
     */
    protected RecyclerView.ItemDecoration getDividerItemDecoration(Context context) {
        if (context != null) {
            return new DividerItemDecoration(context, DividerItemDecoration.VERTICAL_LIST, android.R.color.darker_gray, 1);
        }
        return null;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The parent fragment is checked second, so when both it and the activity implement the
        // listener, the parent fragment wins. If neither does, mListener keeps its previous value.
        if (activity instanceof OnSubMenuItemSelectedListener) {
            mListener = (OnSubMenuItemSelectedListener) activity;
        }
        if(getParentFragment() instanceof OnSubMenuItemSelectedListener) {
            mListener = (OnSubMenuItemSelectedListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        if(mMenuRecycler != null) {
            // Clears the recycler's adapter before dropping the field, so the list no longer holds
            // the adapter once the fragment detaches.
            mMenuRecycler.setAdapter(null);
        }
        mAdapter = null;
        super.onDetach();
    }


    private void populate(final ArrayList<MenuItem> submenuitems) {
        // Uses the constructor without a publicities list, so only menu rows are shown.
        // MenuItem.class and View.class fill its two class arguments.
        mAdapter = new UESubMenuRecyclerAdapter(getActivity(),
                submenuitems, MenuItem.class, View.class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        mMenuRecycler.setLayoutManager(layoutManager);
        mMenuRecycler.setAdapter(mAdapter);
    }

    /**
     * Obtenemos el menuItem que fué seleccionado para generar esta vista
     */
    public MenuItem getMenuItem() {
        return mMenuItem;
    }

    /**
     * Sectionable adapter reduced to a plain list: every pair of rows counts as the same section,
     * and the section and hueco hooks return null or false or do nothing. Each row is a
     * UESubMenuViewHolder text cell.
     */
    private class UESubMenuRecyclerAdapter extends SectionablePublicidadRecyclerAdapter<MenuItem, View> {

        public UESubMenuRecyclerAdapter(Context mContext, List<MenuItem> items, List<View> publicities, Class<MenuItem> itemsViewHolder, Class<View> publicitiesViewHolder, Integer... insert) {
            super(mContext, items, publicities, itemsViewHolder, publicitiesViewHolder, insert);
        }

        public UESubMenuRecyclerAdapter(Context mContext, Class<MenuItem> itemsViewHolder, Class<View> publicitiesViewHolder) throws NullPointerException {
            super(mContext, itemsViewHolder, publicitiesViewHolder);
        }

        public UESubMenuRecyclerAdapter(Context mContext, List<MenuItem> items, Class<MenuItem> itemsViewHolder, Class<View> publicitiesViewHolder) {
            super(mContext, items, itemsViewHolder, publicitiesViewHolder);
        }

        public UESubMenuRecyclerAdapter(Context mContext, List<View> publicities, Class<MenuItem> itemsViewHolder, Class<View> publicitiesViewHolder, Integer... insert) {
            super(mContext, publicities, itemsViewHolder, publicitiesViewHolder, insert);
        }

        @Override
        public boolean isTheSameSection(MenuItem previous, MenuItem current) {
            return true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            return null;
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder h, int position, MenuItem previous) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            return UESubMenuViewHolder.onCreateViewHolderTextCell(parent);
        }

        /**
         * The cast holds because onCreateViewHolderItem always builds a UESubMenuViewHolder. The
         * current mListener is passed on, and it is null when no host implements the interface.
         */
        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder h, int position, MenuItem item) {
            ((UESubMenuViewHolder)h).onBindViewHolderTextCell(item, mListener);
        }

        @Override
        public View getHuecoView(int position, View huecoItem, ViewGroup parent) {
            return null;
        }

        @Override
        public boolean isHuecoLoaded(View huecoItemView, View huecoData) {
            return false;
        }

        @Override
        public boolean hasToRefresh(View huecoData) {
            return false;
        }

        @Override
        public void startLoadHueco(View huecoItemView, View huecoData) { }

        @Override
        public void reloadHueco(ViewGroup parent, View huecoData) { }

        @Override
        public void resumeHueco(View currentHuecoView) { }

        @Override
        public void pauseHueco(View currentHuecoView) { }
    }

    /**
     * Implemented by the host activity or the parent fragment to receive the submenu row that was
     * chosen.
     */
    public interface OnSubMenuItemSelectedListener {
        void onSubMenuItemSelected(MenuItem item);
    }

}
