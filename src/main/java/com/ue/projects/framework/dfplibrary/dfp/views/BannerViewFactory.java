/*
 * Picks the BannerView implementation for an item. The ids static_no_dfp_list and
 * static_no_dfp_detail get StaticAdsView, and everything else, including null, gets BannerDFPView.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.text.TextUtils;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public class BannerViewFactory {

	public static BannerView newInstance(Context context, UEAdItem ueAdItem, boolean hasToLoadInYieldLoveAdsContainer) {
		return
			(ueAdItem != null
				&& (TextUtils.equals(ueAdItem.getId(), "static_no_dfp_list")
				|| TextUtils.equals(ueAdItem.getId(), "static_no_dfp_detail")))
				? new StaticAdsView(context)
				: new BannerDFPView(context);
	}
}
