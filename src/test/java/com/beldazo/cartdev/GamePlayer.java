package com.beldazo.cartdev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.beldazo.cartdev.ads.MyInterstitial;
import com.beldazo.cartdev.game.Controller;
import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.constant.Settings;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Plays the game screen as a person would: taps cards, answers the dialogs and lets time pass.
 */
class GamePlayer {

	final GameActivity activity;
	final Controller controller;
	/** Called with each score table that a level's end shows, before it is closed. */
	Runnable onScoreTable;

	GamePlayer(String gameType, boolean duplication, boolean partner) {
		// A static setting, so fast speed stays on for later tests.
		Settings.isSpeed = true;
		Intent intent = new Intent().putExtra("gameType", gameType).putExtra("topPlayerIndex", 0).putExtra("rightPlayerIndex", 1)
				.putExtra("leftPlayerIndex", 2).putExtra("allowDuplication", duplication).putExtra("needPartner", partner);
		activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		controller = (Controller) activity.mController;
	}

	/** Starts games until the person (or, with false, an AI) holds the heart seven and so is king. */
	static GamePlayer withHumanKing(boolean human) {
		// Redeals until the random deal fits; each rejected screen is finished.
		while (true) {
			GamePlayer player = new GamePlayer("COMPLEX", false, false);
			if ((player.king() == player.controller.mPlayers[0]) == human)
				return player;
			player.activity.finish();
		}
	}

	Player king() {
		for (Player player : controller.mPlayers)
			if (player.getCards().contains(new Card(CARD_TYPE.HEART, CARD_VALUE.SEVEN, null)))
				return player;
		return null;
	}

	/** Lets the given time pass, giving the AI threads time to post their cards. */
	void pass(long millis) throws InterruptedException {
		// Each step is 50 ms, so 100 ms makes two steps. The short real sleep gives the AI threads
		// time to post before the looper runs.
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The open dialog that waits for an answer, or null. */
	static Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A latest dialog that was dismissed counts as none.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	MyInterstitial scoreTable() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof MyInterstitial)
				return (MyInterstitial) content.getChildAt(i);
		return null;
	}

	static Button button(View root, String text) {
		return find(root, Button.class, text);
	}

	/** The first view of the type below root, with the given text unless that is null. */
	static <T extends View> T find(View root, Class<T> type, String text) {
		// With a non-null text, the type must be a TextView kind. The search is depth-first and
		// returns the first match in child order.
		if (type.isInstance(root) && (text == null || ((android.widget.TextView) root).getText().toString().equals(text)))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps a card the person may play: once to raise it and once to play it. */
	boolean playCard() {
		if (!activity.mCanPlay)
			return false;
		for (ImageView view : activity.mCardsViews) {
			// A null list lets any card be played.
			if (activity.mPossibleCards == null || activity.mPossibleCards.contains(view.getTag())) {
				view.performClick();
				view.performClick();
				return true;
			}
		}
		return false;
	}

	/** Plays on until the screen finishes or the time runs out; answers each dialog with its first enabled choice. */
	void playToEnd(long maxMillis) throws InterruptedException {
		for (long t = 0; t < maxMillis && !activity.isFinishing(); t += 100) {
			answerDialogs();
			playCard();
			pass(100);
		}
	}

	void answerDialogs() {
		Dialog dialog = openDialog();
		if (dialog != null) {
			View root = dialog.getWindow().getDecorView();
			// Only the first enabled button in this order is clicked, so Done ends the doubling
			// before any level button is tried.
			for (String text : new String[] { "Done", "Complex", "Trix", "Lotosh", "Diamond", "Queens", "Heart King" }) {
				Button button = button(root, text);
				if (button != null && button.isEnabled()) {
					button.performClick();
					break;
				}
			}
		}
		MyInterstitial table = scoreTable();
		if (table != null) {
			// The hook sees the table before Back closes it.
			if (onScoreTable != null)
				onScoreTable.run();
			table.findViewById(R.id.buttonBack).performClick();
		}
	}
}
