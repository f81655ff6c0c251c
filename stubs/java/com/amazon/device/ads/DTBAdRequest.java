// Stand-in for the Amazon Publisher Services ads SDK (com.amazon.device.ads), written from its callers in this app: no bid is ever returned.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A bid request for some slot sizes: every load ends, on the main thread, in the callback's failure. */
public final class DTBAdRequest {
    private final List<DTBAdSize> adSizes = new ArrayList<>();

    public void setSizes(DTBAdSize... sizes) {
        adSizes.clear();
        if (sizes != null) {
            adSizes.addAll(Arrays.asList(sizes));
        }
    }

    public List<DTBAdSize> getAdSizes() {
        return adSizes;
    }

    public void loadAd(DTBAdCallback callback) {
        // Posts a NO_FILL failure without any request, whereas the SDK asks for bids and can call
        // onSuccess.
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(new AdError(AdError.NO_FILL, "No bid for " + adSizes.size() + " slot size(s)")));
    }
}
