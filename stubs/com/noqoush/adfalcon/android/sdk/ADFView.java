/*
 * Stand-in for the AdFalcon SDK's banner view (no registry serves that SDK here): a plain, empty
 * view whose loads fail as the SDK's do offline. initialize loads at once when asked to;
 * refreshAd loads again; destroy drops the listener.
 */
package com.noqoush.adfalcon.android.sdk;

import android.content.Context;
import android.view.View;

import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;

public class ADFView extends View implements ADFAd {

	private ADFListener mListener;

	public ADFView(Context context) {
		super(context);
	}

	public void initialize(String siteId, ADFAdSize adSize, Object targetingParams, ADFListener listener, boolean loadAd) {
		mListener = listener;
		if (loadAd)
			refreshAd();
	}

	public void refreshAd() {
		OfflineLoad.fail(this, mListener);
	}

	public void destroy() {
		mListener = null;
	}
}
