// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), written from its callers in this app: no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The ad-choices icon of a native ad: the stand-in's is empty. */
public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
