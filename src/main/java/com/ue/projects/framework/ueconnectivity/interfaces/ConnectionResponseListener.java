/*
 * Callback pair that reports either a full ConnectionResponse or only the failing response code.
 */
package com.ue.projects.framework.ueconnectivity.interfaces;

import com.ue.projects.framework.ueconnectivity.datatype.ConnectionResponse;

public interface ConnectionResponseListener {
    void onConnectionSuccess(ConnectionResponse response);
    void onConnectionError(int responseCode);
}
