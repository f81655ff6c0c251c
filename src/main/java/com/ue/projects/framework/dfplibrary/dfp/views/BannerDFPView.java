/*
 * Banner view that shows one Google Ad Manager ad for a UEAdItem, optionally bidding for Amazon
 * first. loadAd() creates the inner AdManagerAdView on first use and then goes either
 * buildAdsAmazon() → loadBanner() or buildAdsGooogle() → loadBanner(). loadBanner() adds
 * key-values, content URL and extras, sets the ad unit and sizes, and starts the load. The
 * listener attached in createNewPublisherAdView() records the loaded state, reports to
 * OnBannerViewListener, and, when the Amazon path was used, retries once with a plain Google
 * request. retry and amznSlot are shared across these callbacks, so each load resets them before
 * use.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BannerDFPView extends RelativeLayout implements BannerView {

	public static final String GOOGLE_ADUNITID_EXAMPLE = "/6499/example/banner";

	protected AdManagerAdView mPublisherAdView;

	/**
	 * Set true only by onAdLoaded. Cleared on failure, on destroy and when a new inner view is
	 * built.
	 */
	private boolean isLoaded = false;
	/**
	 * True while the current request came from the Amazon path. It lets a failed load fall back
	 * once to a plain Google request, which clears it again.
	 */
	private boolean retry = false;

	private OnBannerViewListener mListener;
	/**
	 * Amazon price-point string for the current load. It is null unless the Amazon bid succeeded,
	 * and loadAd() resets it each time.
	 */
	private String amznSlot = null;

	public BannerDFPView(Context context) {
		super(context);
	}

	public BannerDFPView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerDFPView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BannerDFPView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void destroy() {
		if (mPublisherAdView != null) {
			mPublisherAdView.destroy();
			isLoaded = false;
		}
	}

	private void createNewPublisherAdView() {
        createNewPublisherAdView(null);
    }

	/**
	 * The AdListener captures ueAdItem, so the retry path only exists for views built with a
	 * non-null item. A view rebuilt through the no-argument overload reports failures straight
	 * away.
	 */
	private void createNewPublisherAdView(final UEAdItem ueAdItem) {
		if (getContext() != null) {
			if (mPublisherAdView != null)
				mPublisherAdView.destroy();

			// Clears the previous inner view so that only the new AdManagerAdView is a child.
			this.removeAllViews();

			mPublisherAdView = new AdManagerAdView(getContext());
			isLoaded = false;
			addView(mPublisherAdView);

			setViewParams();

			mPublisherAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					isLoaded = true;
					if (mListener != null) {
						mListener.onBannerViewAdLoaded();
					}
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // One fallback only: buildAdsGooogle() sets retry to false, so a second
                    // failure reaches the listener with the SDK error code.
                    if(ueAdItem!=null && retry){
                        buildAdsGooogle(ueAdItem);
                    }
                    else {
                        super.onAdFailedToLoad(loadAdError);
                        isLoaded = false;
                        if (mListener != null) {
                            mListener.onBannerViewAdFailedToLoad(loadAdError.getCode());
                        }
                    }
				}

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.d("BannerDFPView", "onAdImpression: " + (ueAdItem != null ? ueAdItem.getAdUnitId() : null));

                }
            });
		}
	}

	/**
	 * Centers the inner ad view horizontally with wrap_content size. This only applies when the
	 * layout params from addView are RelativeLayout params.
	 */
	private void setViewParams() {
		ViewGroup.LayoutParams params = mPublisherAdView.getLayoutParams();
		if (params instanceof RelativeLayout.LayoutParams) {
			params.height = LayoutParams.WRAP_CONTENT;
			params.width = LayoutParams.WRAP_CONTENT;

			((LayoutParams) params).addRule(CENTER_HORIZONTAL);
			((LayoutParams) params).alignWithParent = true;
		}
	}

	@Override
	public void loadAd(UEAdItem ueAdItem, boolean enableAmazon) throws IllegalStateException {
        // Clears any price point left over from an earlier load, so a Google-only request does not
        // send stale Amazon key-values.
        amznSlot = null;
		if (ueAdItem == null || ueAdItem.getAdUnitId() == null) {
			throw new IllegalStateException("AdUnitId not set");
		}

		if (mPublisherAdView == null) {
			createNewPublisherAdView(ueAdItem);
		}

		if (mPublisherAdView != null) {
		// Amazon is tried only when it is enabled and the item lists at least one Amazon size. For
		// example, enableAmazon true with an empty size array goes straight to Google.
		if (enableAmazon && ueAdItem.getAmazonSizes()!=null && ueAdItem.getAmazonSizes().length>0) {
                buildAdsAmazon(ueAdItem);
			}else {
				buildAdsGooogle(ueAdItem);
			}
		}
	}

    private void buildAdsAmazon(final UEAdItem ueAdItem) {
        // Set before the asynchronous bid so that a later Ad Manager failure can fall back to a
        // Google-only request.
        retry = true;
        final DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(ueAdItem.getAmazonSizes());
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                Log.e("AmazonAdError", "Oops banner ad load has failed: " + adError.getMessage());
                buildAdsGooogle(ueAdItem);
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                final AdManagerAdRequest.Builder adRequestBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse);
                // Price points are read for the first requested Amazon size only. An Amazon bid
                // failure does not stop the banner and goes straight to a plain Google request.
                DTBAdSize size = loader.getAdSizes().get(0);
                amznSlot = dtbAdResponse.getPricePoints(size);
                loadBanner(ueAdItem, adRequestBuilder);
            }
        });
    }

    private void buildAdsGooogle(final UEAdItem ueAdItem) {
        // Marks this as the final attempt, so a failure is reported instead of retried.
        retry = false;
        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
        loadBanner(ueAdItem, adRequestBuilder);
    }

    private void loadBanner(final UEAdItem ueAdItem, AdManagerAdRequest.Builder adRequestBuilder){
        // Adds the Amazon slot key-values (amznSlot may be null) to the item's params before they
        // become the request's network extras.
        if (UEDFPHelper.getInstance().hasToSendNewsKeyValues()) {
            ueAdItem.addParams(UEDFPHelper.getNewAmznSlotsKeyValues(this.getContext(), amznSlot));
        }
        if (ueAdItem.getContentUrl() != null) {
            adRequestBuilder = adRequestBuilder.setContentUrl(ueAdItem.getContentUrl());
        }

        if (ueAdItem.getParams() != null) {
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, ueAdItem.getParams());
        }

        final UEDFPStructureContainer ds = UEDFPStructureContainer.getInstance();

        // Lets the app add its own targeting to the builder before build(). The build must stay
        // after this call so those additions are included.
        if (ds != null && ds.getAdBuilderInterface() != null) {
            ds.getAdBuilderInterface().appManagementBuilder(adRequestBuilder, false);
        }
        final AdManagerAdRequest request = adRequestBuilder.build();

        // The ad unit can be set only while the view has none. A view that already has a different
        // unit is replaced by a fresh one, whose listener carries no item and so never retries.
        if (!ueAdItem.getAdUnitId().equals(mPublisherAdView.getAdUnitId())) {
            if (mPublisherAdView.getAdUnitId() != null) {
                createNewPublisherAdView();
            }
            mPublisherAdView.setAdUnitId(ueAdItem.getAdUnitId());
        }
        mPublisherAdView.setAppEventListener((name, info) -> {

            Log.d("BannerDFPView", "onAppEvent: " + ueAdItem.getAdUnitId() + " -> ('" + name + "', '" + info + "')");
        });
        // Example: sizes [320x50] become [320x50, FLUID]. With no sizes, FLUID alone is used, so a
        // fluid item always loads.
        if (ueAdItem.isFluid()) {
            // if it is Fluid ad, then complete sizes with AdSize.FLUID to try to have the biggest sizes
            if (ueAdItem.getSizes() != null && ueAdItem.getSizes().length > 0) {
                List<AdSize> list = Arrays.asList(ueAdItem.getSizes());
                list = new ArrayList<>(list);
                list.add(AdSize.FLUID);
                AdSize[] adsizes = list.toArray(new AdSize[]{});
                mPublisherAdView.setAdSizes(adsizes);
            } else {
                mPublisherAdView.setAdSizes(AdSize.FLUID);
            }
            mPublisherAdView.loadAd(request);
        } else {
            // A non-fluid item with no sizes starts no request, and no listener callback follows.
            if (ueAdItem.getSizes() != null && ueAdItem.getSizes().length > 0) {
                mPublisherAdView.setAdSizes(ueAdItem.getSizes());
                mPublisherAdView.loadAd(request);
            }
        }

        Log.d("BannerDFPView", "sizes for adUnit " + ueAdItem.getAdUnitId() + " -> ('" + Arrays.toString(mPublisherAdView.getAdSizes()) + "')");

    }

	@Override
	public void pause() {
		if (mPublisherAdView != null) {
			mPublisherAdView.pause();
		}
	}

	@Override
	public void resume() {
		if (mPublisherAdView != null) {
			mPublisherAdView.resume();
		}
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
