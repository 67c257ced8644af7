/*
 * Checks the two AdFalcon banner adapters against a listener that records each callback name in
 * order. The banner adapter reads a site id and an ad size from its comma-separated server
 * parameter. The other adapter is driven through its AdFalcon listener methods, to show which
 * mediation callback each of them triggers.
 */
package com.beldazo.cartdev.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADFalconCustomEventsTest {

	private final Activity activity = Robolectric.setupActivity(Activity.class);
	final List<String> calls = new ArrayList<String>();
	View received;
	/**
	 * received keeps the view passed to onReceivedAd for the identity check.
	 */
	final CustomEventBannerListener listener = new CustomEventBannerListener() {
		public void onReceivedAd(View view) {
			received = view;
			calls.add("received");
		}

		public void onFailedToReceiveAd() {
			calls.add("failed");
		}

		public void onClick() {
			calls.add("click");
		}

		public void onPresentScreen() {
			calls.add("present");
		}

		public void onDismissScreen() {
			calls.add("dismiss");
		}

		public void onLeaveApplication() {
			calls.add("leave");
		}
	};

	@Test
	public void theBannerAdapterTakesSiteAndSizeFromTheServerParameter() {
		ADFalconCustomEventsBanner banner = new ADFalconCustomEventsBanner();
		banner.requestBannerAd(listener, activity, "label", "site1,468X60", null, null, null);
		assertEquals("site1", banner.mSiteID);
		// An uppercase X still matches, so 468X60 gives the 468x60 unit.
		assertEquals(ADFAdSize.AD_UNIT_468x60, banner.mAdSize);
		banner.requestBannerAd(listener, activity, "label", "site2,999x1", null, null, null);
		// An unknown size such as 999x1 falls back to the automatic banner.
		assertEquals(ADFAdSize.AD_UNIT_AUTO_BANNER, banner.mAdSize);
		// Results arrive only once the main looper runs.
		assertEquals(0, calls.size());

		shadowOf(Looper.getMainLooper()).idle(); // offline, both loads fail
		assertEquals("[failed, failed]", calls.toString());

		ADFalconCustomEventsBanner malformed = new ADFalconCustomEventsBanner();
		// Without a comma no view is made, and failure is reported at once, making the third call.
		malformed.requestBannerAd(listener, activity, "label", "site-only", null, null, null);
		assertNull(malformed.mView);
		assertEquals(3, calls.size());
	}

	@Test
	public void theAdaptersForwardAdFalconsCallbacks() {
		ADFalconCustomEvents events = new ADFalconCustomEvents();
		events.requestBannerAd(listener, activity, "label", "site", null, null, null);
		events.onLoadAd(null);
		assertSame(events.mView, received);
		// onPresentAdScreen produces both click and present, hence five names after received.
		events.onPresentAdScreen(null);
		events.onDismissAdScreen(null);
		events.onLeaveApplication();
		events.onError(null, null, "offline");
		assertEquals("[received, click, present, dismiss, leave, failed]", calls.toString());
	}
}
