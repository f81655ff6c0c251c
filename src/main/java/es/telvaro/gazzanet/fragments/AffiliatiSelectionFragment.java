/*
 * Shows a vertical list of affiliati entries loaded from PersistentData and marks as chosen the
 * ids saved in the INIT_CONFIGURATION preferences. The host context must implement
 * OnAffiliatiListener. onAttach captures that listener and onCreateView passes it to
 * AffiliatiItemAdapter, so selection changes go through the adapter rather than this fragment. The
 * fragment lifecycle runs onAttach before onCreateView, so the listener is already set when the
 * adapter is built.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.adapter.AffiliatiItemAdapter;
import es.telvaro.gazzanet.data.Affiliati;
import es.telvaro.gazzanet.data.PersistentData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AffiliatiSelectionFragment extends Fragment {
    /**
     * Host callback, set in onAttach and cleared in onDetach. It is null between a detach and the
     * next attach.
     */
    private OnAffiliatiListener mListener;

    public AffiliatiSelectionFragment() {
        super();
    }

    /**
     * Takes no parameters, so the fragment is created without an arguments bundle and reads
     * everything from storage when its view is built.
     */
    @SuppressWarnings("unused")
    public static AffiliatiSelectionFragment newInstance() {
        AffiliatiSelectionFragment fragment = new AffiliatiSelectionFragment();

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_initialtabitem_list, container, false);

        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The full set of rows to show. Which rows start out checked depends only on affsel below.
        List<Affiliati> affiliatiList = PersistentData.getAffiliatiList(getContext());

        String selected = "";
        if(getContext() != null) {
            // If the key is missing, or there is no context, the result is the empty string, which
            // leaves affsel empty.
            selected = getContext().getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE).getString("AFFILIATI_SELECTED", "");
        }
        // Selected ids are stored as a single ';'-separated string
        List<String> affsel = new ArrayList<>();
        if(!TextUtils.isEmpty(selected)){
            // Example: "12;7" gives ["12","7"]. String.split drops trailing empty strings, so
            // "12;7;" gives the same list, but "12;;7" keeps an empty id in the middle.
            String[] affs = selected.split(";");
            affsel.addAll(Arrays.asList(affs));
        }

        // The adapter receives the current mListener, so it holds whatever host was attached when
        // this view was created.
        RecyclerView.Adapter adapter = new AffiliatiItemAdapter(affiliatiList, affsel, mListener);

        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof OnAffiliatiListener){
            mListener = (OnAffiliatiListener) context;
        }else{
            // Throws at attach time, so the adapter is never built for a host that cannot receive
            // selection changes.
            throw new RuntimeException(context.toString() + " must implement OnSubscribeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnAffiliatiListener{
        /**
         * Implemented by the host to receive the list of selected affiliati ids.
         */
        void onAffiliatiChangeListener(List<String> affiliatiSelectedIds);
    }
}
