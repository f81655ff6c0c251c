// Stand-in for the Didomi consent SDK (io.didomi.sdk), written from its callers in this app.
package io.didomi.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

/**
 * The consent SDK. It is ready once initialised. The user's choice (agree or disagree) is kept in the app's
 * preferences; until one is made, consent should be collected. The notice and the preferences are one plain dialog
 * whose two buttons record the choice and fire the matching event to every registered listener.
 */
public final class Didomi {
    /** The preference that keeps the user's choice: "agree" or "disagree". */
    public static final String CHOICE_KEY = "didomi_consent_choice";

    private static final Didomi INSTANCE = new Didomi();

    private final List<DidomiCallable> pendingCallables = new ArrayList<>();
    private final List<EventListener> eventListeners = new ArrayList<>();
    private Context context;
    private DidomiInitializeParameters parameters;
    private boolean ready;

    private Didomi() {
    }

    public static Didomi getInstance() {
        return INSTANCE;
    }

    /**
     * Becomes ready at once and reads nothing from the parameters, so pending callables run inside
     * this call. The Didomi SDK loads its configuration first and runs onReady callables only once
     * that is done.
     */
    public void initialize(Application application, DidomiInitializeParameters parameters) throws Exception {
        List<DidomiCallable> callables;
        synchronized (this) {
            Context applicationContext = application.getApplicationContext();
            if (context != applicationContext) {
                // a new application is a new process: it starts with no listeners
                eventListeners.clear();
                context = applicationContext;
            }
            this.parameters = parameters;
            ready = true;
            callables = new ArrayList<>(pendingCallables);
            pendingCallables.clear();
        }
        for (DidomiCallable callable : callables) {
            callable.call();
        }
    }

    /** Runs the callable now if the SDK is ready, else once it is initialised. */
    public void onReady(DidomiCallable callable) throws Exception {
        synchronized (this) {
            if (!ready) {
                pendingCallables.add(callable);
                return;
            }
        }
        callable.call();
    }

    public synchronized void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }

    public boolean shouldConsentBeCollected() {
        return context == null || !preferences().contains(CHOICE_KEY);
    }

    /** Shows the consent notice if consent should be collected. */
    public void setupUI(Activity activity) {
        if (shouldConsentBeCollected()) {
            showDialog(activity, false);
        }
    }

    public void showPreferences(Activity activity) {
        showDialog(activity, true);
    }

    private void showDialog(Activity activity, boolean preferences) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(preferences ? "Privacy preferences" : "Your privacy")
                .setMessage("We and our partners use cookies and similar technologies to measure audience and to show ads. "
                        + "You can agree or disagree.")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> choose(true, preferences))
                .setNegativeButton("Disagree", (dialog, which) -> choose(false, preferences))
                .show();
    }

    private void choose(boolean agree, boolean preferences) {
        preferences().edit().putString(CHOICE_KEY, agree ? "agree" : "disagree").apply();
        List<EventListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(eventListeners);
        }
        for (EventListener listener : listeners) {
            if (preferences && agree) {
                listener.preferencesClickAgreeToAll(new PreferencesClickAgreeToAllEvent());
            } else if (preferences) {
                listener.preferencesClickDisagreeToAll(new PreferencesClickDisagreeToAllEvent());
            } else if (agree) {
                listener.noticeClickAgree(new NoticeClickAgreeEvent());
            } else {
                listener.noticeClickDisagree(new NoticeClickDisagreeEvent());
            }
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
