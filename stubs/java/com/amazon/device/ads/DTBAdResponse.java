// Stand-in for the Amazon Publisher Services ads SDK (com.amazon.device.ads), written from its callers in this app: no bid is ever returned.
package com.amazon.device.ads;

/** A bid. The stand-in's requests never get one, so none is ever made. */
public abstract class DTBAdResponse {
    public abstract String getPricePoints(DTBAdSize adSize);
}
