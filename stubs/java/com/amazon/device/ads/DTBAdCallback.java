// Stand-in for the Amazon Publisher Services ads SDK (com.amazon.device.ads), written from its callers in this app: no bid is ever returned.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
