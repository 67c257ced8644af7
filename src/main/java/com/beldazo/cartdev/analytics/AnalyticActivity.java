/*
 * Base activity for screens that report analytics: each creation sends one hit for the subclass's
 * screen name, and each resume-to-pause stretch is timed and reported as dwell time through a
 * fresh TimingHelper.
 */
package com.beldazo.cartdev.analytics;

import android.app.Activity;
import android.os.Bundle;

public abstract class AnalyticActivity extends Activity {

	TimingHelper timingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/* Timing: 1- Hit Count */
		try {
			// Exceptions from tracking are caught and dropped, so super.onCreate always runs.
			AnalyticsUtils.sendTraker(this, getScreenName());
		} catch (Exception e) {
		}
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		/* start Timing 2- Dwelling Time */
		try {
			// A new helper per resume gives each resume/pause pair its own start time.
			timingHelper = new TimingHelper(this);
			timingHelper.start();
		} catch (Exception e) {
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		/* stop timing */
		try {
			timingHelper.stop();
		} catch (Exception e) {
		}

		super.onPause();
	}

	public abstract String getScreenName();

}
