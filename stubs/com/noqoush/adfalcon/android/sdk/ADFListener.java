/*
 * Stand-in for the AdFalcon SDK's listener (no registry serves that SDK here).
 */
package com.noqoush.adfalcon.android.sdk;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public interface ADFListener {

	void onLoadAd(ADFAd ad);

	void onError(ADFAd ad, ADFErrorCode errorCode, String message);

	void onPresentAdScreen(ADFAd ad);

	void onDismissAdScreen(ADFAd ad);

	void onLeaveApplication();
}
