/*
 * Callback pair that delivers either a result string or an error code.
 */
package com.ue.projects.framework.ueconnectivity.interfaces;

public interface ConnectionResult {
    void onConnectionSuccess(String result);
    void onConnectionError(int errorCode);
}
