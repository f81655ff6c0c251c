/*
 * Lists the teams from PersistentData in a RecyclerView, together with the teams the user already
 * chose. Those choices are read from the "SQUADRA_CUORE" entry of the "INIT_CONFIGURATION"
 * preferences as a semicolon-separated string. The host activity must implement
 * OnSquadraCoreListener; onAttach captures it and onCreateView hands it to the adapter along with
 * both lists.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.adapter.SquadraItemAdapter;
import es.telvaro.gazzanet.data.PersistentData;
import es.telvaro.gazzanet.data.Squadra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnSquadraCoreListener}
 * interface.
 */
public class SquadraSelectionFragment extends Fragment {

    private OnSquadraCoreListener mListener;

    public static SquadraSelectionFragment newInstance() {
        return new SquadraSelectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_initialtabitem_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<Squadra> squadraList = PersistentData.getSquadraList(getContext());
        // An empty default means no team has been chosen.
        String sCuore = "";
        if (getContext() != null) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);
            sCuore = sharedPreferences.getString("SQUADRA_CUORE", "");
        }
        List<String> squadreCuore = new ArrayList<>();
        // The check is needed because splitting "" gives one empty string, which would be added as
        // an entry. "a;b" yields [a, b].
        if (!TextUtils.isEmpty(sCuore)) {
            squadreCuore.addAll(Arrays.asList(sCuore.split(";")));
        }
        // mListener is already set here because onAttach runs before onCreateView.
        recyclerView.setAdapter(new SquadraItemAdapter(squadraList, squadreCuore, mListener));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSquadraCoreListener) {
            mListener = (OnSquadraCoreListener) context;
        } else {
            // Fails as soon as the host activity does not implement OnSquadraCoreListener.
            throw new RuntimeException(context.toString()
                    + " must implement OnSubscribeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        mListener = null;
    }

    public interface OnSquadraCoreListener {
        /**
         * Receives the list of chosen team entries.
         */
        void onSquadrasChangeListener(List<String> squadraCuoreIdList);
    }
}
