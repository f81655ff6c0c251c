// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), written from its callers in this app: no ad is ever served.
package com.google.android.gms.ads;

public final class AdSize {
    /** A size that adapts its height to the creative. */
    public static final AdSize FLUID = new AdSize(-3, -4);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return this == FLUID ? "fluid" : width + "x" + height;
    }
}
