package com.ue.projects.framework.dfplibrary.dfp;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;

/**
 * Static pass-throughs to the global Amazon AdRegistration settings. This class keeps no state of
 * its own.
 */
public class UEDFPRegistration {

	/**
	 * This method is going to return AdRegistration instance.The AdRegistration
	 * object is a singleton that is used to communicate with the Amazon Mobile
	 * Ads Client to configure its global properties.
	 * 
	 * @param appKey
	 *            App Key provided by Amazon.
	 * @param context
	 * @return {@link AdRegistration}
	 * @throws IllegalStateException
	 */
	public static AdRegistration getAmazonInstance(String appKey, Context context) throws IllegalStateException {
		return AdRegistration.getInstance(appKey, context);
	}
	
	/**
	 * Enables Mobile Ads client's logging.
	 * 
	 * @param enabled
	 */
	public static void enableAmazonLogging(boolean enabled){
		AdRegistration.enableLogging(enabled);
	}
	
	public static void enableAmazonTesting(boolean enabled){
		AdRegistration.enableTesting(enabled);
	}
	
	public static void enableAmazonGeoLocation(boolean enabled){
		AdRegistration.useGeoLocation(enabled);
	}
	
	public static boolean isAmazonLocationEnabled(){
		return AdRegistration.isLocationEnabled();
	}
	
	/**
	 * Reports the test-mode flag that enableAmazonTesting sets.
	 */
	public static boolean isAmazonLTestMode(){
		return AdRegistration.isTestMode();
	}
	
	public static String getAmazonVersion(){
		return AdRegistration.getVersion();
	}
	
}
