/*
 * Banner that shows a static web page instead of an ad request. loadAd() treats the item's ad-unit
 * id as the page URL and loads it into a 320x50 dp WebView. A tap on the page opens the item's
 * destination URL in an external activity. The WebViewClient set in createNewWebAdView() turns
 * page events into OnBannerViewListener callbacks, and hasLoadError is shared between those
 * callbacks so that a page whose main frame failed is never reported as loaded. pause() and
 * resume() do nothing here.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public class StaticAdsView extends RelativeLayout implements BannerView {

	private boolean isLoaded = false;
	private boolean hasLoadError = false;
	private WebView mWebView;
	private OnBannerViewListener mListener;
	private String urlDestino;
	/**
	 * Error code passed to onBannerViewAdFailedToLoad for any WebView load error.
	 */
	public static final int ERROR_WEB_VIEW = -1;

	public StaticAdsView(Context context) {
		super(context);
	}

	public StaticAdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Scales by densityDpi / 160 and rounds. For example, 320 dp at 480 dpi gives 320 × 3 = 960
	 * px, and 50 dp gives 150 px.
	 */
	public static int convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return Math.round(px);
	}

	@Override
	public void loadAd(UEAdItem dfpItem, boolean isAmazonEnabled) throws IllegalStateException {
		if (dfpItem == null || dfpItem.getAdUnitId() == null) {
			throw new IllegalStateException("AdUnitId not set");
		}

		// The destination is stored in a field, so the touch listener always opens the URL from
		// the latest loadAd() call.
		urlDestino = dfpItem.getUrlAds();

		if (TextUtils.isEmpty(urlDestino)) {
			throw new IllegalStateException("url_destino from static_no_dfp not set");
		}
		final String url = dfpItem.getAdUnitId();

		if (mWebView == null) {
			createNewWebAdView();
		}

		if (mWebView != null) {
			// URL empty or different
			if (!url.equals(mWebView.getUrl())) {
				hasLoadError = false;
				mWebView.loadUrl(url);
			}

			mWebView.setOnTouchListener((v, event) -> {

				// The click is handled only on ACTION_UP and consumed there, which also blocks
				// scrolling and zooming inside the page.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlDestino)));
					return true;
				}

				return false;
			});
		}
	}

	private void createNewWebAdView() {
		if (getContext() != null) {

			if (mWebView != null) {
				mWebView.destroy();
			}

			this.removeAllViews();
			mWebView = new WebView(getContext());

			// A wide viewport lets the page lay out at its own width inside the fixed 320x50 dp
			// box.
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setBuiltInZoomControls(false);

			isLoaded = false;

			addView(mWebView);

			setViewParams();

			mWebView.setWebViewClient(new WebViewClient(){

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					super.onReceivedError(view, request, error);

					// Only main-frame errors block the later success report. The listener,
					// however, hears about every error, including ones for subresources.
					hasLoadError = hasLoadError || request.isForMainFrame();
					isLoaded = false;
					if (mListener != null) {
						mListener.onBannerViewAdFailedToLoad(ERROR_WEB_VIEW);
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					// Skips the loaded callback when the main frame failed, because onPageFinished
					// still fires after an error.
					if (hasLoadError) {
						return;
					}
					isLoaded = true;
					if (mListener != null) {
						mListener.onBannerViewAdLoaded();
					}
				}
			});

		}
	}

	private void setViewParams() {
		final ViewGroup.LayoutParams params = mWebView.getLayoutParams();
		// Fixes the WebView at 320x50 dp, centered horizontally, when RelativeLayout params are
		// present.
		if (params != null && params instanceof RelativeLayout.LayoutParams) {

			// 320x50 dp banner, centered horizontally
			final RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
			rlParams.width = convertDpToPixel(320, getContext());
			rlParams.height = convertDpToPixel(50, getContext());
			rlParams.addRule(CENTER_HORIZONTAL);
			rlParams.alignWithParent = true;
		}
	}

	@Override
	public void destroy() {
		if (mWebView != null) {
			mWebView.destroy();
			isLoaded = false;
		}
	}

	@Override
	public void pause() {
		// nothing to do right now
	}

	@Override
	public void resume() {
		// nothing to do right now
	}

	@Override
	public boolean isLoaded() {
		return isLoaded;
	}

	@Override
	public void setOnBannerViewListener(OnBannerViewListener listener) {
		this.mListener = listener;
	}

}
