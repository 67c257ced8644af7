/*
 * Stand-in for the AdMob SDK's banner view (no registry serves that SDK here): a plain, empty
 * view whose loads fail as the SDK's do offline.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize mAdSize;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public AdSize getAdSize() {
		return mAdSize;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	/**
	 * Always fails here, unlike the SDK, which requests an ad.
	 */
	public void loadAd(AdRequest request) {
		OfflineLoad.fail(mAdListener);
	}

	public void destroy() {
		mAdListener = null;
	}
}
