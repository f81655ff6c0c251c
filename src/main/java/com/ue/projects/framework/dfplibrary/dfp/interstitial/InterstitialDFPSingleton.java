/*
 * Process-wide holder of interstitial state, shared by every caller of getInstance(): whether an
 * interstitial is loaded, whether one is showing, and whether the user is in an interaction area.
 * It also keeps a timed lock based on the moment it was set. The lock lasts 30 seconds and needs
 * no explicit release, because isLocked() clears it once it has expired.
 */
package com.ue.projects.framework.dfplibrary.dfp.interstitial;

import android.util.Log;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Singleton class for know is the interstitial is loaded or is showed in the
 * screen or not.
 */
public class InterstitialDFPSingleton {

	private static InterstitialDFPSingleton INSTANCE;

	private boolean mInterstitialLoaded;
	
	private boolean mInterstitialShowed;
	
	private boolean mInteractionArea;
	
	/**
	 * Time in milliseconds when the lock was set; 0 means not locked.
	 */
	private long lastLoading = 0;

	public static InterstitialDFPSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new InterstitialDFPSingleton();
		}
		return INSTANCE;
	}

	public boolean isInterstitialLoaded() {
		return mInterstitialLoaded;
	}

	public void setInterstitialLoaded(boolean mInterstitialLoaded) {
		this.mInterstitialLoaded = mInterstitialLoaded;
	}
	
	public boolean isInterstitialShowed() {
		return mInterstitialShowed;
	}

	public void setInterstitialShowed(boolean mInterstitialShowed) {
		this.mInterstitialShowed = mInterstitialShowed;
	}
	
	public boolean isInteractionArea() {
		return mInteractionArea;
	}

	public void setInteractionArea(boolean mInteractionArea) {
		Log.d("DFPInterstitial", "Interaction Area " + mInteractionArea);
		this.mInteractionArea = mInteractionArea;
	}

	/**
	 * Passing true restarts the 30-second window from now. Passing false clears the lock at once.
	 */
	public void setLocked(boolean locked) {
		if (locked) {
			lastLoading = Calendar.getInstance().getTimeInMillis();
		} else {
			lastLoading = 0;
		}
	}

	public boolean isLocked() {
		if (lastLoading == 0) {
			return false;
		} else {
			final long currentTimestamp = Calendar.getInstance().getTimeInMillis();
			final long seconds = TimeUnit.MILLISECONDS.toSeconds(currentTimestamp - lastLoading);
			// The elapsed time is truncated to whole seconds, so a lock set 29.9 s ago gives 29
			// and still counts as locked, while one set 30.0 s ago gives 30, is cleared here and
			// returns false.
			if (seconds < 30) {
				return true;
			} else {
				lastLoading = 0;
				return false;
			}
		}
	}
}
