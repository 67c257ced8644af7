/*
 * Adapter that lets Google Ads mediation serve AdFalcon banners: requestBannerAd builds and loads
 * an AdFalcon view, and the AdFalcon listener callbacks are forwarded to the stored mediation
 * listener. The listener field is set before any view work, so every callback and the failure path
 * can reach it. The requested mediation size is not used; the unit is always 300x250.
 */
package com.beldazo.cartdev.custom;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class ADFalconCustomEvents implements CustomEventBanner, ADFListener {

	CustomEventBannerListener mListener;
	Activity mActivity;
	ADFView mView;

	@Override
	public void destroy() {

	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
			Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest, Object extras) {
		try {
			// Assigned first so the catch below can report failure through it.
			mListener = listener;
			mActivity = activity;
			mView = new ADFView(activity);
			// the server parameter is the AdFalcon site id
			mView.initialize(serverParameter, ADFAdSize.AD_UNIT_300x250, null,
					this, false);
			mView.refreshAd();

		} catch (Exception e) {
			// Any exception during setup is reported to mediation as a failed ad rather than
			// thrown.
			mListener.onFailedToReceiveAd();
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
		// The loaded AdFalcon view itself is handed to mediation as the banner to display.
		mListener.onReceivedAd(mView);

	}

	@Override
	public void onPresentAdScreen(ADFAd ad) {
		// An opened ad screen counts as a click, so mediation gets onClick before onPresentScreen.
		mListener.onClick();
		mListener.onPresentScreen();

	}

}
