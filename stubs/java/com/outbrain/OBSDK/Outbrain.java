// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), written from its callers in this app: no recommendation is ever returned.
package com.outbrain.OBSDK;

import android.os.Handler;
import android.os.Looper;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;

public final class Outbrain {
    private Outbrain() {
    }

    /** Every fetch ends, on the main thread, in the listener's failure. */
    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onOutbrainRecommendationsFailure(
                new OutbrainException("No recommendations for widget " + request.getWidgetJsId() + " on " + request.getUrl())));
    }

    /** The address that a click on the recommendation opens. */
    public static String getUrl(OBRecommendation recommendation) {
        return recommendation.getUrl();
    }
}
