/*
 * Stand-in for the AdMob SDK's interstitial (no registry serves that SDK here): its loads fail as
 * the SDK's do offline, so it is never loaded and show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest request) {
		OfflineLoad.fail(mAdListener);
	}

	/**
	 * Always false; the SDK's turns true once loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
