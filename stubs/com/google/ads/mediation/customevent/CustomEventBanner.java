/*
 * Stand-in for the legacy AdMob mediation SDK's custom banner event (no registry serves that SDK
 * here): the mediation layer calls requestBannerAd on the app's adapters.
 */
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {

	void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest, Object extras);

	void destroy();
}
