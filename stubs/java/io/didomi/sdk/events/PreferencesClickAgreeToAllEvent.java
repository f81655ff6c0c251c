// Stand-in for the Didomi consent SDK (io.didomi.sdk), written from its callers in this app.
package io.didomi.sdk.events;

public final class PreferencesClickAgreeToAllEvent {
    @Override
    public String toString() {
        return "PreferencesClickAgreeToAllEvent";
    }
}
