/*
 * Part of the AdFalcon SDK stand-in: this machine has no network, so every load ends, as the
 * SDK's does offline, in the listener's onError, posted to the main thread.
 */
package com.noqoush.adfalcon.android.sdk;

import android.os.Handler;
import android.os.Looper;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

final class OfflineLoad {

	static void fail(final ADFAd ad, final ADFListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onError(ad, ADFErrorCode.COMMUNICATION_ERROR, "no network connection");
			}
		});
	}
}
