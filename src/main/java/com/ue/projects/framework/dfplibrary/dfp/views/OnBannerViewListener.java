/*
 * Callbacks through which banner views report load success or an error code.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

public interface OnBannerViewListener {

	void onBannerViewAdLoaded();

	void onBannerViewAdFailedToLoad(int errorCode);
}
