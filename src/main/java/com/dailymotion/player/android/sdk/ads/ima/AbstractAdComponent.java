/*
 * Abstract base whose int constructor ignores its argument and delegates to the no-argument one.
 */
package com.dailymotion.player.android.sdk.ads.ima;

public abstract class AbstractAdComponent {
    public AbstractAdComponent(int i) {
        this();
    }

    public AbstractAdComponent() {}
}
