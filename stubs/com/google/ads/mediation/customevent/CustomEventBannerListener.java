/*
 * Stand-in for the legacy AdMob mediation SDK's banner listener (no registry serves that SDK
 * here).
 */
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {

	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onClick();

	void onPresentScreen();

	void onDismissScreen();

	void onLeaveApplication();
}
