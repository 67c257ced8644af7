/*
 * Tests the ad helpers' fallbacks under Robolectric. AdMob load failures are delivered only when
 * the main looper idles, so each test idles before checking. A failed banner is replaced in its
 * container by an AdFalcon view, and the interstitial switches to AdFalcon once, on a network
 * error. The score-table dialog hosts a passed-in ad view until it is dismissed.
 */
package com.beldazo.cartdev.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldazo.cartdev.R;
import com.beldazo.cartdev.dialogs.DialogFactory;
import com.beldazo.cartdev.dialogs.interfaces.DialogFactoryInterface;
import com.beldazo.cartdev.game.constant.GAME_TYPE;
import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.modal.Player;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.noqoush.adfalcon.android.sdk.ADFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private final Activity activity = Robolectric.setupActivity(Activity.class);

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not its superclasses, and
		// throws if the name is absent.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void aFailedAdMobBannerGivesItsPlaceToAnAdFalconView() throws Exception {
		AdmobHelper helper = new AdmobHelper(activity, AdSize.MEDIUM_RECTANGLE);
		helper.loadAd();
		LinearLayout container = (LinearLayout) helper.getAdView();
		// Before the looper runs, the container holds the AdMob view that loadAd added.
		assertTrue(container.getChildAt(0) instanceof AdView);
		// Delivers the failed load, after which the AdMob view is swapped out.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof ADFView);
		assertNull(helper.getAdmobView());
		assertFalse(helper.isLoaded());
		helper.loadAd(); // the next load tries AdMob again
		assertTrue(container.getChildAt(0) instanceof AdView);
	}

	@Test
	public void aLoadedMediumRectangleOpensFullScreenWhenDisplayed() throws Exception {
		AdmobHelper helper = new AdmobHelper(activity, AdSize.MEDIUM_RECTANGLE);
		// Calling the listener directly marks the rectangle as loaded without any load request.
		helper.adListener.onAdLoaded();
		helper.displayAd();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// A loaded rectangle is shown by adding a MyInterstitial as the last child of the content
		// view.
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof MyInterstitial);
	}

	@Test
	public void theInterstitialSwitchesToAdFalconOnceButNotOnNoFill() throws Exception {
		AdmobInterstitialHelper noFill = new AdmobInterstitialHelper(activity);
		((com.google.android.gms.ads.AdListener) field(noFill, "mAdmobListener")).onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		assertEquals(false, field(noFill, "useAdFalcon"));

		AdmobInterstitialHelper helper = new AdmobInterstitialHelper(activity);
		helper.loadAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, field(helper, "useAdFalcon"));
		Object adFalcon = field(helper, "mAdfInterstitial");
		assertNotNull(adFalcon);
		((com.google.android.gms.ads.AdListener) field(helper, "mAdmobListener")).onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
		assertEquals(adFalcon, field(helper, "mAdfInterstitial"));

		final boolean[] ran = new boolean[1];
		// With nothing ready to show, displayAd runs the runnable before it returns.
		helper.displayAd(new Runnable() {
			public void run() {
				ran[0] = true;
			}
		});
		assertTrue(ran[0]);
	}

	@Test
	public void theScoreTableHoldsTheRectangleWhileOpen() throws Exception {
		Player[] players = new Player[4];
		for (int i = 0; i < 4; i++)
			players[i] = new Player(1, "p" + i, true, null, null, null);
		View ad = new View(activity);
		final int[] dismissed = new int[1];
		DialogFactoryInterface listener = new DialogFactoryInterface() {
			public void onSelectLevel(Level level, Player player) {
			}

			public void onSelectDuplicatedCards(Player player) {
			}

			public void onScoreDismissed() {
				dismissed[0]++;
			}
		};
		DialogFactory.getDialog(0, players, null, listener, activity, null, GAME_TYPE.COMPLEX, false, ad);
		// Four getParent steps lead from the ad view to the MyInterstitial that shows the table.
		MyInterstitial table = (MyInterstitial) ad.getParent().getParent().getParent().getParent();
		assertEquals(1, ((LinearLayout) table.findViewById(R.id.adLinearLayout)).getChildCount());
		// Back must detach the ad view and report the dismissal exactly once.
		table.findViewById(R.id.buttonBack).performClick();
		assertNull(ad.getParent());
		assertEquals(1, dismissed[0]);
	}
}
