/*
 * Part of the AdMob SDK stand-in: this machine has no network, so every load ends, as the SDK's
 * does offline, in onAdFailedToLoad with a network error, posted to the main thread.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class OfflineLoad {

	static void fail(final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
			}
		});
	}
}
