/*
 * Measures how long one screen stays visible and reports that span as a timing hit for the
 * activity's screen name. The owning activity calls start on resume and stop on pause, and the
 * screen name is captured once at construction.
 */
package com.beldazo.cartdev.analytics;

import android.app.Activity;

import java.util.Calendar;

public class TimingHelper {

	private AnalyticActivity activity;
	private String screenName;
	private long startingTimestamp;

	public TimingHelper(AnalyticActivity activity) {
		super();
		setActivity(activity);
		// The name is read here, so the activity must already answer getScreenName when the helper
		// is built.
		setScreenName(activity.getScreenName());
	}

	public void start() {
		// Wall-clock milliseconds; stop subtracts this value.
		setStartingTimestamp(Calendar.getInstance().getTimeInMillis());
	}

	public void stop() {

		if (this.getActivity() != null) {
			long endingTimestamp = Calendar.getInstance().getTimeInMillis();
			// For example, start at 10,000 ms and stop at 13,500 ms reports 3,500 ms.
			long timespan = endingTimestamp - this.getStartingTimestamp();

			AnalyticsUtils.sendTimingTraker(activity, this.getScreenName(),
					timespan, "", "");

		}
	}

	private long getStartingTimestamp() {
		return startingTimestamp;
	}

	private void setStartingTimestamp(long startingTimestamp) {
		this.startingTimestamp = startingTimestamp;
	}

	private String getScreenName() {
		return screenName;
	}

	private void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	private Activity getActivity() {
		return activity;
	}

	private void setActivity(AnalyticActivity activity) {
		this.activity = activity;
	}

}
