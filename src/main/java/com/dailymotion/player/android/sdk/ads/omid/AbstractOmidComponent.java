/*
 * Abstract base whose int constructor ignores its argument and delegates to the no-argument one.
 */
package com.dailymotion.player.android.sdk.ads.omid;

public abstract class AbstractOmidComponent {
    public AbstractOmidComponent(int i) {
        this();
    }

    public AbstractOmidComponent() {}
}
