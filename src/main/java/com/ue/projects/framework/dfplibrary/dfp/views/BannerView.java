/*
 * Contract between the banner container and its implementations: load an item, report load state,
 * and forward the lifecycle calls.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public interface BannerView {

	void loadAd(UEAdItem adItem, boolean amazonEnabled) throws IllegalStateException;

	boolean isLoaded();

	void setOnBannerViewListener(OnBannerViewListener listener);

	void destroy();

	void pause();

	void resume();

	void setBackgroundResource(int backgroundResource);
}
