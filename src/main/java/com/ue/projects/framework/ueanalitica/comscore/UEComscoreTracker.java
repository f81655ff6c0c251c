package com.ue.projects.framework.ueanalitica.comscore;

import android.content.Context;
import android.util.Log;

import com.ue.projects.framework.ueanalitica.manager.UETracker;

/**
 * Tracker for Comscore. UETrackingManager starts it with the user's Comscore consent.
 */
public class UEComscoreTracker implements UETracker {

    /**
     * Kept as passed to init and may be null. UEComscoreVideoTracker adds it to every report it
     * logs.
     */
    protected String userConsent;

    @Override
    public void init(Context context, String userConsent) {
        this.userConsent = userConsent;
        Log.d("Analitica[Comscore]", "init, consent: " + userConsent);
    }
}
