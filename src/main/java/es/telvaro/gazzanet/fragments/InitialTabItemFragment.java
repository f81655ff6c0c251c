/*
 * The host activity is both the data source and the receiver of choices: onAttach binds it as
 * listener or throws, and onCreateView asks it for the candidate menu items. It then hands the
 * list and the same listener to InitialTabItemAdapter. The listener is released in onDetach.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.adapter.InitialTabItemAdapter;

import java.util.List;

/**
 * A fragment representing the list of tabs that can open the app.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class InitialTabItemFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    public static InitialTabItemFragment newInstance() {
        return new InitialTabItemFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_initialtabitem_list, container, false);

        // Set the adapter
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // mListener can't be null here: onAttach runs before onCreateView and throws unless the
        // host implements the interface. The items are fetched once per view creation, so a
        // changed list shows only when the view is rebuilt.
        recyclerView.setAdapter(new InitialTabItemAdapter(mListener.getPossibleMenuItemInitialTabs(), mListener));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach so the fragment doesn't keep a reference to the activity.
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        List<MenuItem> getPossibleMenuItemInitialTabs();

        void onListFragmentInteraction(MenuItem menuItem);
    }
}
