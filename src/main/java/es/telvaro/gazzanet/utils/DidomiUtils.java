/*
 * Wraps the Didomi consent SDK behind static helpers. init must run first with the Application: it
 * starts the SDK and, once the SDK reports ready, registers a listener that logs every notice and
 * preferences click before handing it to the base handling. showDialog and showPreferences queue
 * their work through onReady. If they are called before initialisation finishes, the UI waits
 * until the SDK is ready. Each helper catches any exception and logs it instead of letting it
 * reach the caller.
 */
package es.telvaro.gazzanet.utils;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

public class DidomiUtils {

    private static final String TAG = "DidomiUtils";

    public static void init(Application context) {
        try {
            DidomiInitializeParameters params = new DidomiInitializeParameters(
                    "YOUR_DIDOMI_API_KEY",
                    null,
                    null,
                    null,
                    false
            );
            Didomi.getInstance().initialize(context, params);

            // The listener is added inside onReady so it is attached only once initialisation has
            // completed.
            Didomi.getInstance().onReady(new DidomiCallable() {
                @Override
                public void call() throws Exception {
                    Didomi.getInstance().addEventListener(new EventListener() {
                        @Override
                        public void noticeClickAgree(NoticeClickAgreeEvent event) {
                            Log.d(TAG, event.toString());
                            // Each override logs the event and then delegates to the base
                            // EventListener, keeping its default behaviour.
                            super.noticeClickAgree(event);
                        }

                        @Override
                        public void noticeClickDisagree(NoticeClickDisagreeEvent event) {
                            Log.d(TAG, event.toString());
                            super.noticeClickDisagree(event);
                        }

                        @Override
                        public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
                            Log.d(TAG, event.toString());
                            super.preferencesClickAgreeToAll(event);
                        }

                        @Override
                        public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
                            Log.d(TAG, event.toString());
                            super.preferencesClickDisagreeToAll(event);
                        }

                        @Override
                        public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
                            Log.d(TAG, event.toString());
                            super.preferencesClickSaveChoices(event);
                        }
                    });

                }
            });
        } catch (Exception e) {
            // A failure here is only logged, so the app continues without the consent listener.
            Log.e(TAG, "Error while initializing the Didomi SDK", e);
        }
    }

    public static void showDialog(final AppCompatActivity activity) {
        try {
            // Deferred through onReady; the activity is captured by the callback and used when the
            // SDK becomes ready.
            Didomi.getInstance().onReady(new DidomiCallable() {
                @Override
                public void call() throws Exception {
                    Didomi.getInstance().setupUI(activity);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error while initializing the Didomi SDK", e);
        }
    }

    public static void showPreferences(final AppCompatActivity activity) {
        try {
            Didomi.getInstance().onReady(new DidomiCallable() {
                @Override
                public void call() throws Exception {
                    // Opens the preferences screen on the given activity, deferred in the same way
                    // as showDialog.
                    Didomi.getInstance().showPreferences(activity);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error while initializing the Didomi SDK", e);
        }
    }
}
