// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), written from its callers in this app: no ad is ever served.
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    /** The ad server answered with no ad. */
    public static final int NO_FILL = 1009;

    private final int errorCodeNumber;

    public AdError(int errorCodeNumber, String message) {
        super(message);
        this.errorCodeNumber = errorCodeNumber;
    }

    public int getErrorCodeNumber() {
        return errorCodeNumber;
    }
}
