// Stand-in for the Amazon Publisher Services ads SDK (com.amazon.device.ads), written from its callers in this app: no bid is ever returned.
package com.amazon.device.ads;

public final class AdError {
    /** The request was fine but no bid was available for it. */
    public static final int NO_FILL = 1;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
