/*
 * Builds the notification-settings list. It first makes sure a Firebase Cloud Messaging
 * registration token is available, caching it in the static MainApplication.firebaseToken. It then
 * loads the categories, keeps those whose parent is "0" and puts two fixed entries in front. Next
 * it asks for the topics this token already subscribes to, and gives both lists to
 * NotificationItemAdapter. The requests are chained, so the adapter is set only after both
 * succeed, and the progress view stays up in between. The host activity, when it implements
 * OnSubscribeListener, is passed to the adapter together with this fragment.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.adapter.NotificationItemAdapter;
import es.telvaro.gazzanet.configuration.MainApplication;
import es.telvaro.gazzanet.data.notifications.Category;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.listeners.NotificationListener;
import es.telvaro.gazzanet.parser.GazzanetParse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements NotificationItemAdapter.OnFragmentInteractionListener {

    private static final String TAG = NotificationFragment.class.getCanonicalName();
    /**
     * Set only when the host activity implements the interface, and cleared on detach. It may
     * therefore be null when loadData hands it to the adapter.
     */
    private OnSubscribeListener mListener;
    /**
     * Assigned in onCreateView before the first showProgress call. showProgress dereferences it,
     * so it must not run before the view exists.
     */
    private View mProgressView;

    public NotificationFragment() {
    }

    @SuppressWarnings("unused")
    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        mProgressView = view.findViewById(R.id.progress_view);
        showProgress(true);
        // A cached token skips the fetch. If the fetch fails, the list is never loaded: the user
        // sees a toast and the spinner is hidden.
        if (!TextUtils.isEmpty(MainApplication.firebaseToken)) {
            loadData(view);
        } else {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                Toast.makeText(view.getContext(), R.string.error_conexion, Toast.LENGTH_SHORT).show();
                                showProgress(false);
                                return;
                            }
                            // Get new FCM registration token
                            MainApplication.firebaseToken = task.getResult();
                            Log.i("firebase_Token", "get token: begin: " +MainApplication.firebaseToken);
                            loadData(view);
                        }
                    });
        }
        return view;
    }

    private void loadData(final View view) {
        ApiUtils.getNotificationGazzanetService().getCategories("20")
                .enqueue(new Callback<List<Category>>() {
                    @Override
                    public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                        // A response can arrive after the fragment is detached. getString below
                        // would then throw, so the response is dropped and the spinner is left as
                        // it is.
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            List<Category> categories = response.body();
                            List<Category> selectedCategories = new ArrayList<>();
                            if (categories != null && !categories.isEmpty()) {
                                for (Category c : categories) {
                                    // Only categories whose parent equals "0" are kept, and
                                    // TextUtils.equals treats a null parent as no match. A null or
                                    // empty body leaves just the two fixed entries.
                                    if (TextUtils.equals(c.getParent(), "0")) {
                                        selectedCategories.add(c);
                                    }
                                }
                            }
                            List<Category> groupedCategories = new ArrayList<>();
                            Category section = new Category();
                            section.setName(getString(R.string.notification_name));
                            section.setSlug(getString(R.string.notification_slug));
                            section.setShieldIcon("http://images.example/wp-content/themes/site/LIBS/css/assets/loghi-squadre/png/roma.png");
                            groupedCategories.add(section);
                            Category videoSection = new Category();
                            videoSection.setName(getString(R.string.notif_video));
                            // The slug is the localized label lowercased, so it changes whenever
                            // that string resource changes.
                            videoSection.setSlug(getString(R.string.notif_video).toLowerCase());
                            // Both inserts happen at index 0, so the final order is the section,
                            // then video, then the filtered categories. For example, [A, B]
                            // becomes [video, A, B] and then [section, video, A, B].
                            selectedCategories.add(0, videoSection);
                            selectedCategories.addAll(0, groupedCategories);
                            Context context = view.getContext();
                            final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context));
                            // Needs both the cached token and the key resource. A failure here
                            // shows a toast and leaves the RecyclerView without an adapter, even
                            // though the categories loaded.
                            ApiUtils.getGoogleapisService().getSubscribedTopics(MainApplication.firebaseToken, context.getString(R.string.firebaseKey))
                                    .enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            try {
                                                // Retrofit gives a null body for unsuccessful HTTP
                                                // responses, so an error status ends up in this
                                                // toast branch.
                                                if (response.body() != null) {
                                                    // string() reads the whole response stream and can
                                                    // throw IOException, which is handled below in the
                                                    // same way as a missing body.
                                                    List<String> subscribedTopics = GazzanetParse.parseFirebaseTopics(response.body().string());
                                                    recyclerView.setAdapter(new NotificationItemAdapter(selectedCategories, subscribedTopics, mListener, NotificationFragment.this));
                                                    showProgress(false);
                                                } else {
                                                    Toast.makeText(context, R.string.error_conexion, Toast.LENGTH_SHORT).show();
                                                    showProgress(false);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                Toast.makeText(context, R.string.error_conexion, Toast.LENGTH_SHORT).show();
                                                showProgress(false);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            Toast.makeText(context, R.string.error_conexion, Toast.LENGTH_SHORT).show();
                                            showProgress(false);
                                        }
                                    });

                        } else {
                            // An unsuccessful category response only hides the spinner and shows
                            // no toast, unlike the failures in the topic request.
                            showProgress(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Category>> call, Throwable t) {
                        showProgress(false);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mListener null instead of throwing.
        if (context instanceof OnSubscribeListener) {
            mListener = (OnSubscribeListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            mProgressView.setVisibility(View.VISIBLE);
        } else {
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host activity to handle topic subscription
     * requests coming from this fragment.
     */
    public interface OnSubscribeListener {
        /**
         * The topic value comes from whatever the adapter passes; the listener object is handed
         * through unchanged to the host.
         */
        void notificationSubscribe(String topic, NotificationListener listener);

        void notificationUnsubscribe(String topic, NotificationListener listener);
    }
}
