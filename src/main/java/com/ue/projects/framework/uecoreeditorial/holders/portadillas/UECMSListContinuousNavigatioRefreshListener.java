/*
 * Single-method callback; implementers react in onContinuousNavigationRefresh.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

public interface UECMSListContinuousNavigatioRefreshListener {
    void onContinuousNavigationRefresh();
}
