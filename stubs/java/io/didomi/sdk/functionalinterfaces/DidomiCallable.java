// Stand-in for the Didomi consent SDK (io.didomi.sdk), written from its callers in this app.
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {
    void call() throws Exception;
}
