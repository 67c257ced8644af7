package com.beldazo.cartdev.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Sends the analytics hits. No analytics service is reachable here, so every hit is written to
 * the log under the tag "Analytics".
 */
public class AnalyticsUtils {

	/**
	 * Tests read the hits back under this tag, so renaming it breaks them.
	 */
	static final String TAG = "Analytics";

	/**
	 * The context is not used; the hit only goes to the log.
	 */
	public static void sendTraker(Context context, String screenName) {
		Log.i(TAG, "screen: " + screenName);
	}

	public static void sendEventTraker(Context context, String category, String action, String label) {
		Log.i(TAG, "event: " + category + ", " + action + ", " + label);
	}

	public static void sendTimingTraker(Context context, String screenName, long millis, String name, String label) {
		Log.i(TAG, "timing: " + screenName + ", " + millis + " ms, " + name + ", " + label);
	}
}
