// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), written from its callers in this app: no ad is ever served.
package com.facebook.ads;

public final class AdError {
    /** The request was fine but no ad was available for it. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
