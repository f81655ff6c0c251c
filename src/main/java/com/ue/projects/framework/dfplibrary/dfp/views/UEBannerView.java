/*
 * Container that hosts the banner chosen by BannerViewFactory and passes loading, lifecycle calls
 * and the listener on to it. Each loadAd() destroys the previous child and builds a new one, so no
 * ad view is reused across items. The listener is copied to the child only when the child is
 * created. It therefore has to be set before loadAd() to receive that load's callbacks.
 * getAdViewSize() reaches into the Ad Manager view and returns null for static banners.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;

public class UEBannerView extends RelativeLayout {

	private static final int BACKGROUND_INIT_COLOR = 0;

	public static final int BACKGROUND_COLOR_DEFAULT = -1;

	private BannerView mAdView;

	private OnBannerViewListener mListener;

	/**
	 * Last resource id passed to setBackgroundResource; -1 stands for the default.
	 */
	private int mBackgroundColorResource = -1;

	public UEBannerView(Context context) {
		super(context);
	}

	public UEBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UEBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public UEBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Rejects a missing item or ad unit before any view is created, so the current child stays
	 * untouched when the call fails.
	 */
	public void loadAd(UEAdItem dfpItem, boolean enableAmazon) throws IllegalStateException {
		if (dfpItem == null || dfpItem.getAdUnitId() == null) {
			throw new IllegalStateException("AdUnitId not set");
		}

		createAdView(dfpItem);

		if (mAdView != null) {
			mAdView.loadAd(dfpItem, enableAmazon);
		}
	}

	private void createAdView(UEAdItem ueAdItem) {
		if (getContext() != null) {

			// Removes and destroys the old child before the factory builds its replacement, so at
			// most one banner is attached at a time.
			this.removeAllViews();

			if (mAdView != null) {
				mAdView.destroy();
			}
			mAdView = BannerViewFactory.newInstance(getContext(), ueAdItem, UEDFPHelper.getInstance().hasToLoadInYieldLoveAdsContainer(ueAdItem.isCanelaActive()));
			if (mAdView instanceof View){
				addView((View) mAdView);
			}

			setViewParam();

			// The listener held at this moment is bound to the new child. A later
			// setOnBannerViewListener() call changes only the field.
			mAdView.setOnBannerViewListener(mListener);
		}
	}

	private void setViewParam() {
		if (mAdView instanceof View) {
			final ViewGroup.LayoutParams params = ((View) mAdView).getLayoutParams();
			if (params != null && params instanceof RelativeLayout.LayoutParams) {
				final RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
				rlParams.height = LayoutParams.WRAP_CONTENT;
				rlParams.width = LayoutParams.WRAP_CONTENT;
				rlParams.addRule(CENTER_HORIZONTAL);
				rlParams.alignWithParent = true;
			}
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		mBackgroundColorResource = resid;
		// BACKGROUND_COLOR_DEFAULT (-1) is mapped to resource 0, which clears the background. Any
		// other id is applied as given.
		if (mBackgroundColorResource != BACKGROUND_COLOR_DEFAULT)
			super.setBackgroundResource(mBackgroundColorResource);
		else
			super.setBackgroundResource(BACKGROUND_INIT_COLOR);
	}

	public void setOnBannerViewListener(OnBannerViewListener listener) {
		this.mListener = listener;
	}

	public boolean isLoaded() {
		// Reports false until a child exists and that child has confirmed a load.
		return mAdView != null && mAdView.isLoaded();
	}

	public void destroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	public void pause() {
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	public void resume() {
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/**
	 * Returns the size chosen by the loaded Ad Manager ad. It is null for StaticAdsView, before
	 * loadAd(), or while nothing has loaded.
	 */
	public AdSize getAdViewSize() {
		AdSize adSize = null;
		if (mAdView instanceof BannerDFPView) {
			AdManagerAdView adManagerAdView = ((BannerDFPView)mAdView).mPublisherAdView;
			if (adManagerAdView != null){
				adSize = adManagerAdView.getAdSize();
			}
		}
		return adSize;
	}
}
