// Stand-in for the Nielsen App SDK (com.nielsen.app.sdk), written from its callers in this app: it records what it
// is called with and sends nothing.
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
