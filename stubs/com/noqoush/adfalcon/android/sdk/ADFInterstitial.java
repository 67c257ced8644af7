/*
 * Stand-in for the AdFalcon SDK's interstitial (no registry serves that SDK here): its loads fail
 * as the SDK's do offline, so it is never ready and show does nothing.
 */
package com.noqoush.adfalcon.android.sdk;

import android.content.Context;

public class ADFInterstitial implements ADFAd {

	private ADFListener mListener;

	public ADFInterstitial(Context context, String siteId, ADFListener listener) {
		mListener = listener;
	}

	public void loadInterstitialAd() {
		OfflineLoad.fail(this, mListener);
	}

	/**
	 * Always false, unlike the SDK once loaded.
	 */
	public boolean isReady() {
		return false;
	}

	public void showInterstitialAd() {
	}
}
