// Stand-in for the Nielsen App SDK (com.nielsen.app.sdk), written from its callers in this app: it records what it
// is called with and sends nothing.
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A measurement session: it records each call, with its argument, in order. */
public final class AppSdk {
    private final JSONObject configuration;
    private final IAppNotifier notifier;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public AppSdk(Context context, JSONObject configuration, IAppNotifier notifier) {
        this.configuration = configuration;
        this.notifier = notifier;
        calls.add("init " + configuration);
    }

    public void loadMetadata(JSONObject metadata) {
        calls.add("loadMetadata " + metadata);
    }

    public void play(JSONObject channelInfo) {
        calls.add("play " + channelInfo);
    }

    public void setPlayheadPosition(long position) {
        calls.add("setPlayheadPosition " + position);
    }

    public void stop() {
        calls.add("stop");
    }

    public void end() {
        calls.add("end");
    }

    /** The page on which the user could opt out: the stand-in has none. */
    public String userOptOutURLString() {
        return null;
    }

    /** Whether the user has opted out: no one can with the stand-in. */
    public boolean getOptOutStatus() {
        return false;
    }
}
