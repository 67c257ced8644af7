/*
 * Checks the Kingdoms game under Robolectric. One test plays a whole game through GamePlayer in a
 * bounded loop until the activity finishes, and uses the score-table hook to record which player
 * chose each level. The other tests take a fresh controller from newGame and deal a fixed card
 * order with deck and playTricks, so each trick is played seat by seat; they then check the trick
 * that ended the level and the penalty total summed by total.
 */
package com.beldazo.cartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.beldazo.cartdev.game.Controller;
import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.levels.DiamondLevel;
import com.beldazo.cartdev.game.levels.KingLevel;
import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.levels.LotoshLevel;
import com.beldazo.cartdev.game.levels.QueenLevel;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class KingdomsTest {

	/**
	 * Message code that playTricks looks for in the controller's queue after each full trick; its
	 * presence is read as the level having ended.
	 */
	static final int ON_FINISH = 4;

	@Test
	public void eachKingPlaysAllFiveLevelsAndTheGameEndsAfterTheFourthKing() throws Exception {
		final GamePlayer game = new GamePlayer("KINGDOMS", false, false);
		final List<Player> kings = new ArrayList<Player>();
		final int[] seen = new int[4];
		// At each score table, a seat whose level list grew since the last look is taken as the
		// king of the level just finished, so kings gains one entry per level, in play order.
		game.onScoreTable = new Runnable() {
			public void run() {
				for (int i = 0; i < 4; i++)
					if (game.controller.mPlayers[i].getLevels().size() > seen[i]) {
						seen[i]++;
						kings.add(game.controller.mPlayers[i]);
					}
			}
		};
		// At most 36000 steps, so a stuck game cannot loop for ever; a finished activity ends the
		// loop early.
		for (int t = 0; t < 60 * 60 * 10 && !game.activity.isFinishing(); t++) {
			Dialog dialog = GamePlayer.openDialog();
			Button lotosh = dialog == null ? null : GamePlayer.button(dialog.getWindow().getDecorView(), "Lotosh");
			// Only the level-choice dialog has a Lotosh button; with seat 0 as the chooser, each
			// level button must be enabled exactly when that player has not yet played that level.
			if (lotosh != null) {
				Player person = game.controller.mPlayers[0];
				String[] names = { "Lotosh", "Diamond", "Queens", "Heart King", "Trix" };
				for (String name : names) {
					boolean played = false;
					for (Level level : person.getLevels())
						played |= level.getName().equals(name);
					assertEquals(!played, GamePlayer.button(dialog.getWindow().getDecorView(), name).isEnabled());
				}
			}
			game.answerDialogs();
			game.playCard();
			game.pass(100);
		}
		assertTrue(game.activity.isFinishing());
		assertEquals(20, kings.size());
		for (int k = 0; k < 4; k++) {
			HashSet<Class<?>> kinds = new HashSet<Class<?>>();
			for (int l = 0; l < 5; l++) {
				// Four kings times five levels: each block of five entries must be one player,
				// whose level list ends with five levels of distinct classes.
				assertEquals(kings.get(k * 5), kings.get(k * 5 + l));
				kinds.add(kings.get(k * 5).getLevels().get(l).getClass());
			}
			assertEquals(5, kinds.size());
		}
		assertEquals(4, new HashSet<Player>(kings).size());
	}

	/** Deals the cards so that each trick is played in seat order, then plays it trick by trick; returns the trick that ended the level. */
	static int playTricks(Controller controller, Level level, Card... order) {
		Player[] players = controller.mPlayers;
		controller.onSelectLevel(level, players[0]);
		for (int p = 0; p < 4; p++) {
			Vector<Card> hand = new Vector<Card>();
			// Card i goes to seat i % 4, so card 4t + p is seat p's play in trick t + 1; for
			// example, order[6] is seat 2's card in trick 2.
			for (int i = p; i < order.length; i += 4)
				hand.add(order[i]);
			players[p].setCards(hand);
		}
		for (int i = 0; i < order.length; i++) {
			level.play(new PlayerCard(order[i], players[i % 4]));
			// Checked only after a trick's fourth card; for i = 51 the result is 51 / 4 + 1 = 13.
			if (i % 4 == 3 && controller.hasMessages(ON_FINISH))
				return i / 4 + 1;
		}
		return 0;
	}

	/** A deck in which the given cards come first, in that order. */
	static Card[] deck(Card... first) {
		List<Card> order = new ArrayList<Card>();
		// Card equality keeps each card in the deck once; the remaining cards follow by value,
		// each value going through every suit in CARD_TYPE order.
		for (Card card : first)
			order.add(card);
		for (CARD_VALUE value : CARD_VALUE.values())
			for (CARD_TYPE type : CARD_TYPE.values())
				if (!order.contains(new Card(type, value, null)))
					order.add(new Card(type, value, null));
		return order.toArray(new Card[52]);
	}

	static Controller newGame() {
		Intent intent = new Intent().putExtra("gameType", "KINGDOMS");
		return (Controller) Robolectric.buildActivity(GameActivity.class, intent).setup().get().mController;
	}

	static int total(Controller controller) {
		int total = 0;
		for (Player player : controller.mPlayers)
			total += player.getScore();
		return total;
	}

	@Test
	public void lotoshCostsEachTrickFifteenOverThirteenTricks() {
		Controller controller = newGame();
		// No cards are put first, so all 13 tricks are played: 13 × -15 = -195.
		assertEquals(13, playTricks(controller, new LotoshLevel(controller), deck()));
		assertEquals(-195, total(controller));
	}

	@Test
	public void diamondsCostTenEachAndEndAtTheThirteenthDiamond() {
		Controller controller = newGame();
		Card[] diamonds = new Card[13];
		for (int i = 0; i < 13; i++)
			diamonds[i] = new Card(CARD_TYPE.DIAMOND, CARD_VALUE.values()[i], null);
		// The 13 diamonds fill tricks 1 to 3 and lead trick 4, which ends the level; 13 × -10 =
		// -130.
		assertEquals(4, playTricks(controller, new DiamondLevel(controller), deck(diamonds)));
		assertEquals(-130, total(controller));
	}

	@Test
	public void queensCostTwentyFiveEachAndEndAtTheFourthQueen() {
		Controller controller = newGame();
		Card[] first = { new Card(CARD_TYPE.CLUB, CARD_VALUE.TWO, null), new Card(CARD_TYPE.SPADE, CARD_VALUE.QUEEN, null),
				new Card(CARD_TYPE.HEART, CARD_VALUE.QUEEN, null), new Card(CARD_TYPE.CLUB, CARD_VALUE.THREE, null),
				new Card(CARD_TYPE.CLUB, CARD_VALUE.QUEEN, null), new Card(CARD_TYPE.DIAMOND, CARD_VALUE.QUEEN, null) };
		// Trick 1 holds two queens and trick 2 the other two, so the level ends at trick 2 with 4
		// × -25 = -100.
		assertEquals(2, playTricks(controller, new QueenLevel(controller), deck(first)));
		assertEquals(-100, total(controller));
		assertEquals(-50, controller.mPlayers[3].getScore()); // the club three took the first two
	}

	@Test
	public void theHeartKingCostsSeventyFiveAndEndsTheLevelWhenTaken() {
		Controller controller = newGame();
		Card[] first = { new Card(CARD_TYPE.SPADE, CARD_VALUE.TWO, null), new Card(CARD_TYPE.SPADE, CARD_VALUE.THREE, null),
				new Card(CARD_TYPE.SPADE, CARD_VALUE.FOUR, null), new Card(CARD_TYPE.SPADE, CARD_VALUE.FIVE, null),
				new Card(CARD_TYPE.HEART, CARD_VALUE.TWO, null), new Card(CARD_TYPE.HEART, CARD_VALUE.KING, null) };
		// Trick 1 is four spades with no penalty; trick 2 holds the heart king and ends the level.
		assertEquals(2, playTricks(controller, new KingLevel(controller), deck(first)));
		assertEquals(-75, controller.mPlayers[2].getScore()); // the heart ace, next in the deck, took it
		assertEquals(-75, total(controller));
	}

	@Test
	public void aDoubledCardCountsDoubleToItsTaker() {
		Controller controller = newGame();
		Card queen = new Card(CARD_TYPE.SPADE, CARD_VALUE.QUEEN, true, -50, null);
		queen.setDuplicated(true);
		Card king = new Card(CARD_TYPE.HEART, CARD_VALUE.KING, true, -150, null);
		king.setDuplicated(true);
		assertEquals(-50, new QueenLevel(controller).getCardValue(queen));
		assertEquals(-150, new KingLevel(controller).getCardValue(king));
		// A plain queen must not get the doubled value.
		assertFalse(new QueenLevel(controller).getCardValue(new Card(CARD_TYPE.SPADE, CARD_VALUE.QUEEN, null)) == -50);
	}
}
