/*
 * Exercises the start menu under Robolectric. It covers the default seat players and icons, and
 * choosing a player from a seat's list dialog and finding that player again on the next launch. It
 * also covers what the start button does: it shows an alert when two seats share a player.
 * Otherwise it opens OptionsActivity with the three seat indices and moves the LockHelper count,
 * up when online and down when offline, refusing an offline start at zero.
 */
package com.beldazo.cartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldazo.cartdev.game.helper.LockHelper;
import com.beldazo.cartdev.game.helper.PlayerHelper;
import com.beldazo.cartdev.game.modal.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	private MenuActivity start() {
		MenuActivity activity = Robolectric.setupActivity(MenuActivity.class);
		// Runs the work the activity posted to the main looper, so the tests see the finished
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(MenuActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void choose(MenuActivity activity, int seat, int player) {
		activity.findViewById(seat).performClick();
		// The seat click opens the player dialog; its ListView is found by type and clicked by
		// position.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = GamePlayer.find(dialog.getWindow().getDecorView(), ListView.class, null);
		shadowOf(list).performItemClick(player);
		shadowOf(Looper.getMainLooper()).idle();
	}


	private void setOffline(MenuActivity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the start button takes the offline path checked in the last
		// test.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void seatsShowDefaultPlayersWhenNothingIsSaved() {
		MenuActivity activity = start();
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildCount()); // the banner helper's view
		// A PlayerHelper over the same context gives the player list that the seats are expected
		// to show by default.
		PlayerHelper helper = new PlayerHelper(activity);
		int[] seats = { R.id.textViewTopName, R.id.textViewRightName, R.id.textViewLeftName };
		int[] icons = { R.id.imageViewTop, R.id.imageViewRightIcon, R.id.ImageViewLeftIcon };
		for (int i = 0; i < 3; i++) {
			Player expected = helper.getPlayers().get(i);
			assertEquals(expected.getName(), text(activity, seats[i]));
			// One pixel at (24, 24) serves as the check that each seat shows its default player's
			// icon.
			assertEquals(expected.getIcon().getPixel(24, 24),
					((BitmapDrawable) ((ImageView) activity.findViewById(icons[i])).getDrawable()).getBitmap().getPixel(24, 24));
		}
	}

	@Test
	public void aChosenPlayerTakesTheSeatAndAllSeatsComeBackAtTheNextLaunch() {
		MenuActivity activity = start();
		activity.findViewById(R.id.linearLayoutLeft).performClick();
		ListView list = GamePlayer.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
		assertEquals(15, list.getAdapter().getCount());
		// each row shows one star per strength level; the first player is level 5
		LinearLayout stars = (LinearLayout) list.getAdapter().getView(0, null, list).findViewById(R.id.linearLayoutStars);
		assertEquals(5, stars.getChildCount());
		// Picking row 7 must put that player in the left seat.
		shadowOf(list).performItemClick(7);
		shadowOf(Looper.getMainLooper()).idle();

		String chosen = new PlayerHelper(activity).getPlayers().get(7).getName();
		assertEquals(chosen, text(activity, R.id.textViewLeftName));

		// A second launch within the same test must restore all three seats, not only the one just
		// chosen.
		MenuActivity again = start();
		assertEquals(chosen, text(again, R.id.textViewLeftName));
		assertEquals(text(activity, R.id.textViewTopName), text(again, R.id.textViewTopName));
		assertEquals(text(activity, R.id.textViewRightName), text(again, R.id.textViewRightName));
	}

	@Test
	public void similarPlayersGiveAnAlertAndNothingMore() {
		MenuActivity activity = start();
		choose(activity, R.id.linearLayoutTop, 1); // the right seat's player
		activity.findViewById(R.id.startButton).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// With the top and right seats sharing a player, start only shows an alert, and no
		// activity is started.
		assertEquals("Please change the similar players.", shadowOf(alert).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void onlineStartEarnsAFreePlayAndOpensTheOptionsWithTheSeats() {
		MenuActivity activity = start();
		choose(activity, R.id.linearLayoutRight, 9);
		activity.findViewById(R.id.startButton).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());
		// Top and left keep their defaults 0 and 2, while the right seat carries the chosen index
		// 9.
		assertEquals(0, intent.getIntExtra("topPlayerIndex", -1));
		assertEquals(9, intent.getIntExtra("rightPlayerIndex", -1));
		assertEquals(2, intent.getIntExtra("leftPlayerIndex", -1));
		// An online start raises the LockHelper count from a fresh start to 1.
		assertEquals(1, new LockHelper(activity).getValue());
	}

	@Test
	public void offlineStartUsesAFreePlayAndIsRefusedWhenNoneIsLeft() {
		MenuActivity activity = start();
		activity.findViewById(R.id.startButton).performClick(); // online: earns one
		// Takes the first started intent off the queue, so later checks see only the offline
		// starts.
		shadowOf(activity).getNextStartedActivity();
		setOffline(activity);

		activity.findViewById(R.id.startButton).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity() != null);
		// The offline start is allowed and spends the count, leaving 0.
		assertEquals(0, new LockHelper(activity).getValue());

		activity.findViewById(R.id.startButton).performClick();
		// At 0, an offline start is refused with an alert.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("internet connection"));
	}
}
