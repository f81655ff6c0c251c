// Stand-in for the Didomi consent SDK (io.didomi.sdk), written from its callers in this app.
package io.didomi.sdk.events;

/** Receives the user's consent choices; each method does nothing unless overridden. */
public class EventListener {
    public void noticeClickAgree(NoticeClickAgreeEvent event) {
    }

    public void noticeClickDisagree(NoticeClickDisagreeEvent event) {
    }

    public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
    }

    public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
    }

    public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
    }
}
