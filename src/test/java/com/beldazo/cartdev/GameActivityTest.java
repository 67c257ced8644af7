/*
 * Robolectric tests of the game screen, driven through GamePlayer: how the deal is shown, how a
 * person or an AI king picks a level, that a person must follow the led suit, that the score table
 * opened from the level icon leaves play as it was, and that a Complex game at fast speed runs to
 * its end with scores that sum to zero.
 */
package com.beldazo.cartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.GAME_TYPE;
import com.beldazo.cartdev.game.constant.PLAYER_POSITION;
import com.beldazo.cartdev.game.helper.CardsHelper;
import com.beldazo.cartdev.game.levels.ComplexLevel;
import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.levels.TrixLevel;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.dialogs.DialogFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Maps a seat position to its king marker; RIGHT takes the default branch.
	 */
	private static int kingMarker(PLAYER_POSITION position) {
		switch (position) {
		case BOTTOM:
			return R.id.imageViewBottomKing;
		case TOP:
			return R.id.imageViewTopKing;
		case LEFT:
			return R.id.imageViewLeftKing;
		default:
			return R.id.imageViewRightKing;
		}
	}

	@Test
	public void theDealShowsThePersonsSortedHandFaceUpAndTheOthersFaceDown() throws Exception {
		GamePlayer game = new GamePlayer("COMPLEX", false, false);
		Vector<Card> deck = new CardsHelper().getCards();
		// 52 distinct cards, each with a bitmap of at least 14 by 30 pixels.
		assertEquals(52, new HashSet<Card>(deck).size());
		for (Card card : deck)
			assertTrue(card.getBitmap().getWidth() >= 14 && card.getBitmap().getHeight() >= 30);
		for (Player player : game.controller.mPlayers)
			assertEquals(13, player.getCards().size());

		Player king = game.king();
		// Only the king's marker is visible.
		for (PLAYER_POSITION position : PLAYER_POSITION.values())
			assertEquals(position == king.getPosition() ? View.VISIBLE : View.INVISIBLE, game.activity.findViewById(kingMarker(position)).getVisibility());

		Vector<Card> hand = game.controller.mPlayers[0].getCards();
		assertEquals(13, game.activity.mCardsViews.size());
		// Card views follow the hand in order, each tagged with its card and drawing its bitmap,
		// and sorted indexes strictly rise along the hand.
		for (int i = 0; i < 13; i++) {
			ImageView view = game.activity.mCardsViews.get(i);
			assertSame(hand.get(i), view.getTag());
			assertSame(hand.get(i).getBitmap(), ((BitmapDrawable) view.getDrawable()).getBitmap());
			if (i > 0)
				assertTrue(hand.get(i - 1).getSortedIndex() < hand.get(i).getSortedIndex());
		}

		game.answerDialogs(); // a person who is king picks a level
		// After that choice each other side shows 13 views, and the first one's tag is not in the
		// person's hand.
		for (int id : new int[] { R.id.relativeLayoutCardsTop, R.id.relativeLayoutCardsLeft, R.id.relativeLayoutCardsRight }) {
			RelativeLayout side = game.activity.findViewById(id);
			assertEquals(13, side.getChildCount());
			assertFalse(hand.contains(((ImageView) side.getChildAt(0)).getTag()));
		}
	}

	@Test
	public void aPersonWhoIsKingChoosesAmongTheLevelsNotPlayedYet() throws Exception {
		GamePlayer game = GamePlayer.withHumanKing(true);
		Player person = game.controller.mPlayers[0];
		Dialog dialog = GamePlayer.openDialog();
		// Every level is offered at first; choosing Trix stores it as the person's first level and
		// shows its name.
		assertTrue(GamePlayer.button(dialog.getWindow().getDecorView(), "Complex").isEnabled());
		GamePlayer.button(dialog.getWindow().getDecorView(), "Trix").performClick();
		assertTrue(person.getLevels().get(0) instanceof TrixLevel);
		assertEquals("Trix", ((TextView) game.activity.findViewById(R.id.textViewLevelName)).getText().toString());

		// A second dialog for the same person keeps Complex enabled and disables Trix, the level
		// already chosen.
		Dialog next = DialogFactory.getDialog(0, null, game.controller, game.controller, game.activity, person, GAME_TYPE.COMPLEX, false, null);
		assertTrue(GamePlayer.button(next.getWindow().getDecorView(), "Complex").isEnabled());
		assertFalse(GamePlayer.button(next.getWindow().getDecorView(), "Trix").isEnabled());
	}

	@Test
	public void anAIKingChoosesTheLevelWithTheHigherSelectionRate() {
		GamePlayer game = GamePlayer.withHumanKing(false);
		Player king = game.king();
		int trix = new TrixLevel(game.controller).getSelectionRate(king.getCards());
		int complex = new ComplexLevel(game.controller).getSelectionRate(king.getCards());
		assertEquals(1, king.getLevels().size());
		// Ties go to Trix, since Complex is expected only when its rate is strictly higher.
		assertEquals(complex > trix ? ComplexLevel.class : TrixLevel.class, king.getLevels().get(0).getClass());
	}

	@Test
	public void onlyCardsOfTheLedSuitAreAcceptedWhileThePersonHoldsOne() throws Exception {
		GamePlayer game = GamePlayer.withHumanKing(false);
		// Within 600 rounds it waits for a turn outside Trix where the person may play fewer cards
		// than they hold; the allowed cards must then be exactly those of the led suit.
		for (int t = 0; t < 600; t++) {
			game.answerDialogs();
			Vector<Card> hand = game.controller.mPlayers[0].getCards();
			if (game.activity.mCanPlay && game.activity.mPossibleCards.size() < hand.size()
					&& !(game.activity.mLevel instanceof TrixLevel)) {
				CARD_TYPE led = game.activity.mPossibleCards.get(0).getType();
				for (Card card : hand)
					assertEquals(card.getType() == led, game.activity.mPossibleCards.contains(card));
				// Fewer allowed cards than held means at least one card is off suit, so offSuit is
				// set; two taps on it must leave the hand and its views as they were.
				ImageView offSuit = null;
				for (ImageView view : game.activity.mCardsViews)
					if (((Card) view.getTag()).getType() != led)
						offSuit = view;
				offSuit.performClick();
				offSuit.performClick();
				assertEquals(hand.size(), game.activity.mCardsViews.size());
				assertTrue(hand.contains(offSuit.getTag()));
				int held = hand.size();
				// An allowed card still plays, taking one card from the hand.
				assertTrue(game.playCard());
				assertEquals(held - 1, hand.size());
				return;
			}
			game.playCard();
			game.pass(100);
		}
		throw new AssertionError("the person never had to follow suit");
	}

	@Test
	public void theScoreTableOpenedFromTheLevelIconChangesNothingWhenClosed() throws Exception {
		GamePlayer game = GamePlayer.withHumanKing(false);
		// The time passed lets the AI king pick its level; the table then opens and closes, and
		// exactly one level has been chosen across all players.
		game.pass(1500);
		game.activity.findViewById(R.id.imageViewLevel).performClick();
		assertTrue(game.scoreTable() != null);
		game.scoreTable().findViewById(R.id.buttonBack).performClick();
		assertNull(game.scoreTable());
		int levels = 0;
		for (Player player : game.controller.mPlayers)
			levels += player.getLevels().size();
		assertEquals(1, levels);
		int cards = 52;
		// the AI picks its card on its own thread, which a busy machine may start late
		for (int t = 0; t < 10000 && cards == 52; t += 100) {
			game.pass(100);
			cards = 0;
			for (Player player : game.controller.mPlayers)
				cards += player.getCards().size();
		}
		assertTrue(cards < 52); // play went on
	}

	@Test
	public void aComplexGameAtFastSpeedPlaysThroughToItsEnd() throws Exception {
		GamePlayer game = new GamePlayer("COMPLEX", false, false);
		final List<String> levelEnds = new ArrayList<String>();
		// At each level end every seat's label must show its total and level score, seats 0 to 3
		// being bottom, right, top and left; the sorted level scores are kept.
		game.onScoreTable = new Runnable() {
			public void run() {
				Level level = null;
				Integer[] scores = new Integer[4];
				for (int i = 0; i < 4; i++) {
					Player player = game.controller.mPlayers[i];
					scores[i] = player.getLevelScore();
					TextView label = game.activity.findViewById(
							new int[] { R.id.textViewBottomScore, R.id.textViewRightScore, R.id.textViewTopScore, R.id.textViewLeftScore }[i]);
					assertEquals("Total: " + player.getScore() + "\nLevel: " + player.getLevelScore(), label.getText().toString());
				}
				Arrays.sort(scores);
				levelEnds.add(Arrays.toString(scores));
			}
		};
		game.playToEnd(15 * 60 * 1000);

		assertTrue(game.activity.isFinishing());
		assertNull(game.activity.mController);
		// Two levels for each of four players make eight level ends.
		assertEquals(8, levelEnds.size());
		int total = 0;
		for (Player player : game.controller.mPlayers) {
			assertEquals(2, player.getLevels().size());
			total += player.getScore();
		}
		assertEquals(0, total); // each Complex level costs 500 in all, each Trix level pays 500
		// A Trix level's sorted scores 50, 100, 150 and 200 sum to 500; in Complex, 13 tricks at
		// -15, 13 diamonds at -10, 4 queens at -25 and the heart king at -75 make -500.
		int trixLevels = 0;
		for (String scores : levelEnds)
			if (scores.equals("[50, 100, 150, 200]"))
				trixLevels++;
		assertEquals(4, trixLevels);
	}
}
