/*
 * Mediation adapter for AdFalcon banners whose site id and size both come from the server
 * parameter. requestBannerAd parses that parameter into mSiteID and mAdSize, then creates,
 * initializes and refreshes an AdFalcon view with them. AdFalcon callbacks are relayed to the
 * mediation listener, with a screen presentation reported as both a click and a presented screen.
 */
package com.beldazo.cartdev.custom;

import android.app.Activity;
import android.util.Log;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

import java.util.StringTokenizer;

public class ADFalconCustomEventsBanner implements CustomEventBanner,
		ADFListener {

	CustomEventBannerListener mListener;
	Activity mActivity;
	ADFView mView;

	ADFAdSize mAdSize;
	String mSiteID;

	@Override
	public void destroy() {

	}

	// The server parameter has the form "siteId,size"
	private void prepareServeParameter(String serverParameter) {
		// Example: "1234,320x50" gives site id "1234" and size "320x50"; tokens after the second
		// are ignored.
		StringTokenizer s = new StringTokenizer(serverParameter, ",");
		// With no comma or an empty string, nextToken throws NoSuchElementException, which
		// requestBannerAd catches and reports as a failed ad.
		mSiteID = s.nextToken();
		String size = s.nextToken();
		setAdSize(size);

	}

	private void setAdSize(String size) {
		// Matching ignores case, so "320X50" also works; any unlisted size, such as "250x250",
		// falls back to the automatic banner size.
		if (size.equalsIgnoreCase("320x50"))
			mAdSize = ADFAdSize.AD_UNIT_320x50;
		else if (size.equalsIgnoreCase("300x250"))
			mAdSize = ADFAdSize.AD_UNIT_300x250;
		else if (size.equalsIgnoreCase("468x60"))
			mAdSize = ADFAdSize.AD_UNIT_468x60;
		else if (size.equalsIgnoreCase("120x600"))
			mAdSize = ADFAdSize.AD_UNIT_120x600;
		else if (size.equalsIgnoreCase("728x90"))
			mAdSize = ADFAdSize.AD_UNIT_728x90;
		else
			mAdSize = ADFAdSize.AD_UNIT_AUTO_BANNER;

	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
			Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest, Object extras) {
		try {
			Log.i("AdFalconSDK", "ADFalconCustomEventsBanner");
			// Parsing runs before the view is built, since initialize needs mSiteID and mAdSize.
			prepareServeParameter(serverParameter);

			mListener = listener;
			mActivity = activity;
			mView = new ADFView(activity);
			mView.initialize(mSiteID, mAdSize, null, this, false);
			mView.refreshAd();

		} catch (Exception e) {
			// Uses the parameter, not mListener, because a parse failure happens before mListener
			// is assigned.
			listener.onFailedToReceiveAd();
		}
	}

	@Override
	public void onDismissAdScreen(ADFAd ad) {
		mListener.onDismissScreen();

	}

	@Override
	public void onError(ADFAd ad, ADFErrorCode errorCode, String errorMessage) {
		mListener.onFailedToReceiveAd();

	}

	@Override
	public void onLeaveApplication() {
		mListener.onLeaveApplication();

	}

	@Override
	public void onLoadAd(ADFAd ad) {
		// The AdFalcon view is returned to mediation as the banner.
		mListener.onReceivedAd(mView);

	}

	@Override
	public void onPresentAdScreen(ADFAd ad) {
		mListener.onClick();
		mListener.onPresentScreen();

	}

}
