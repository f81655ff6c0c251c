/*
 * Activity that hosts a UEIMAVideoFragment under the tag "video_fragment_tag" and builds it from
 * Intent extras. init reuses a fragment already registered under that tag, or creates one and
 * places it in R.id.video_fragment. mFragment holds whichever fragment is current, so isShowingAds
 * can ask it about ads.
 */
package com.ue.projects.framework.videos.ima;

import android.content.Intent;

import com.ue.projects.framework.videos.UEVideoActivity;
import com.ue.projects.framework.videos.listener.UEVideoListener;

import ue.project.framework.video.R;

/**
 * Permite visualizar videos, ofreciendo una instancia de UEIMAVideoFragment
 * 
 */
public class UEIMAVideoActivity extends UEVideoActivity{

	protected UEIMAVideoFragment mFragment;

	@Override
	protected void init() {
		Intent intent = getIntent();
		UEIMAVideoFragment ueVideoFragment = (UEIMAVideoFragment) getSupportFragmentManager().findFragmentByTag("video_fragment_tag");
		// Keeps the reused fragment, or null when none exists yet, so isShowingAds has a target
		// after the activity is recreated.
		mFragment = ueVideoFragment;
        // A new fragment is added only when none is registered under the tag, so no duplicate
        // fragment is stacked on recreation.
        if(intent != null && ueVideoFragment == null){
			ueVideoFragment = getUeIMAVideoFragment(intent);
			ueVideoFragment.setUEVideoFragmentListener(this);
			getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.video_fragment, ueVideoFragment, "video_fragment_tag")
								.commitAllowingStateLoss();
        }
	}

	public UEIMAVideoFragment getUeIMAVideoFragment(Intent intent) {
		UEVideoListener listener = (UEVideoListener) intent.getSerializableExtra("listener");
		// The fourth argument is always true. Missing boolean extras default to false, and missing
		// string extras come through as null.
		mFragment = UEIMAVideoFragment.newInstance(intent.getStringExtra("url_video"),
				intent.getStringExtra("url_ads"),
				title,
				true,
				intent.getBooleanExtra("arg_force_mp", false),
				intent.getBooleanExtra("arg_hide_top_cont", false),
				intent.getStringExtra("url"),
				intent.getStringExtra("section"),
				intent.getStringExtra("publicationDate"),
				intent.getStringExtra("channel"),
				intent.getStringExtra("site"),
				intent.getStringExtra("arg_background_color"),
				listener);
		return mFragment;
	}

	public boolean isShowingAds() {
		// Returns false while no fragment has been stored.
		return !(mFragment == null) ? mFragment.isShowingAds() : false;
	}
}
