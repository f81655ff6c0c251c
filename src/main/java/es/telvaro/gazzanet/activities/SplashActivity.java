/*
 * Startup screen that gates app start on a consent flow, then initialises remote configuration and
 * ads before moving on. onCreate waits for the consent SDK. If consent must be collected, it shows
 * the dialog, and any of five consent decisions calls initApp; otherwise initApp runs at once.
 * initApp initialises the master config once, makes sure the ad structure is available, then
 * requests full-screen ads. When the ad fails to load or is closed, or the master fails,
 * goToMainContainer opens either the article URL passed in the "u" extra or the main screen, and
 * finishes the splash.
 */
package es.telvaro.gazzanet.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.utils.DidomiUtils;
import es.telvaro.gazzanet.utils.Utils;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            // The callback runs only once the consent SDK is ready, so the decision on collecting
            // consent uses its loaded state.
            Didomi.getInstance().onReady(() -> {
                if (Didomi.getInstance().shouldConsentBeCollected()) {
                    showDidomiDialog();
                } else {
                    initApp();
                }
            });
        } catch (Exception e) {
            // If the consent SDK throws here, startup goes on without the consent flow.
            e.printStackTrace();
            initApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Can run more than once, since each consent event calls it. The isInitialized check keeps the
     * master from being initialised twice, but every call still goes on to request ads.
     */
    private void initApp() {
        if (!UEMaster.isInitialized()) {
            UEMaster.init(this,
                    "https://cdn.example/app/master-android.json",
                    Utils.getAppVersionCode(this),
                    LanguageHelper.getLanguage(this),
                    new UEMaster.MasterInterface() {
                        @Override
                        public void onMasterInitialized() {
                            // showFullAds runs whatever boolean the ad-structure check reports.
                            AdHelper.checkAdsStructure(SplashActivity.this, isInitialised -> showFullAds());
                        }

                        @Override
                        public void onMasterError(String code) {
                            Log.d("SplashActivity", "onMasterError: " + code);
                            // A master failure skips the ads and goes straight to the next screen.
                            goToMainContainer();
                        }
                    });
        } else {
            // Ya se ha incializado el master. Comprobamos si se necesita hacer otra llamada.
            if (AdHelper.isDFPStructureAvailable()) {
                showFullAds();
            } else {
                AdHelper.checkAdsStructure(this, isInitialised -> showFullAds());
            }
        }
    }

    private void showFullAds() {
        // Fija el contador de swipes para el intersticial.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SWIPES_TO_INTERSTITIAL", 9999);
        editor.apply();

        // Navigation happens only in onLoaded(false) or onClosed, so a successfully loaded ad
        // keeps the splash open until the ad is dismissed.
        AdHelper.getInstance()
                .requestFullScreenAds(
                        this,
                        "portada",
                        "portada",
                        "https://www.site.example",
                        new AdHelper.FullscreenAdsListener() {
                            @Override
                            public void onLoaded(boolean isLoaded) {
                                // A loaded ad triggers nothing here; onClosed moves on once the
                                // user dismisses it.
                                if (!isLoaded) {
                                    Log.d("SplashActivity", "onLoaded: " + false);
                                    goToMainContainer();
                                }
                            }

                            @Override
                            public void onClosed() {
                                Log.d("SplashActivity", "onClosed");
                                goToMainContainer();
                            }
                        });
    }

    private void goToMainContainer() {
        UETrackingManager.getInstance().trackAsset(
                "static",
                "home",
                "home");
        Intent intent = getIntent();
        // A non-empty "u" extra on the launching intent opens that URL as a news detail instead of
        // the main screen.
        if (intent != null && intent.getExtras() != null) {
            String url = intent.getExtras().getString("u");
            if (!TextUtils.isEmpty(url)) {
                Intent detailIntent = new Intent(getApplicationContext(), CMSSingleDetailActivity.class);
                detailIntent.putExtra("arg_from", "notificaciones/0");
                detailIntent.putExtra("arg_url_cms_item", url);
                detailIntent.putExtra("arg_tipo_cms_item", "noticia");
                // NEW_TASK with CLEAR_TASK makes the detail screen the root of a fresh task, so
                // Back does not return to the splash.
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(detailIntent);

                finish();
                // Returning here keeps the main container from also being launched.
                return;
            }
        }

        Intent mainIntent = new Intent(SplashActivity.this, MainContainerActivity.class);
        startActivity(mainIntent);
        finish();
    }

    private void showDidomiDialog() {
        // The dialog is shown first, and the decision listener is registered once the SDK is
        // ready.
        DidomiUtils.showDialog(SplashActivity.this);
        try {
            Didomi.getInstance().onReady(new DidomiCallable() {
                @Override
                public void call() throws Exception {
                    // All five decision callbacks call initApp, and the listener is never removed,
                    // so later decisions call it again.
                    Didomi.getInstance().addEventListener(new EventListener() {
                        @Override
                        public void noticeClickAgree(NoticeClickAgreeEvent event) {
                            super.noticeClickAgree(event);
                            initApp();
                        }
                        @Override
                        public void noticeClickDisagree(NoticeClickDisagreeEvent event) {
                            super.noticeClickDisagree(event);
                            initApp();
                        }
                        @Override
                        public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
                            super.preferencesClickAgreeToAll(event);
                            initApp();
                        }
                        @Override
                        public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
                            super.preferencesClickDisagreeToAll(event);
                            initApp();
                        }
                        @Override
                        public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
                            super.preferencesClickSaveChoices(event);
                            initApp();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // A failure while registering the listener is only printed.
            e.printStackTrace();
        }
    }
}
