/*
 * Rule tests on a real controller, rebuilt before each test from a fresh game screen: who takes a
 * trick, Complex scoring, following suit, the Trix row, the checks each deal passes, a doubled
 * card's bonus edge case, and two AI fallbacks. Private methods are reached by reflection, and
 * cards are built without bitmaps and found in hands by equality.
 */
package com.beldazo.cartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.beldazo.cartdev.game.Controller;
import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.helper.AIHelper;
import com.beldazo.cartdev.game.helper.AIHelperV2;
import com.beldazo.cartdev.game.helper.CardsHelper;
import com.beldazo.cartdev.game.helper.LevelHelper;
import com.beldazo.cartdev.game.levels.ComplexLevel;
import com.beldazo.cartdev.game.levels.KingLevel;
import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;
import com.beldazo.cartdev.game.modal.Roll;
import com.beldazo.cartdev.game.modal.Trix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	Controller controller;
	Player[] players;

	@Before
	public void startGame() {
		Intent intent = new Intent().putExtra("gameType", "COMPLEX");
		// Each test gets its own controller and players, so hands set in one test never reach
		// another.
		controller = (Controller) Robolectric.buildActivity(GameActivity.class, intent).setup().get().mController;
		players = controller.mPlayers;
	}

	/**
	 * The tests look such cards up in dealt hands with contains, which works on equality.
	 */
	static Card card(CARD_TYPE type, CARD_VALUE value) {
		return new Card(type, value, null);
	}

	/**
	 * cards[i] is played by players[i], so seat 0 leads each roll built here.
	 */
	Roll roll(Card... cards) {
		Roll roll = new Roll();
		for (int i = 0; i < cards.length; i++)
			roll.addPlayerCard(new PlayerCard(cards[i], players[i]));
		return roll;
	}

	@Test
	public void theHighestCardOfTheLedSuitTakesTheTrick() {
		// In the first trick the club king leads and seat 2's club ace takes, the heart ace being
		// off suit; in the second the spade five leads and only the lower spade four follows, so
		// seat 0 keeps it.
		ComplexLevel level = new ComplexLevel(controller);
		// the ace ranks highest; a higher card of another suit never takes
		assertSame(players[2], level.getToPlayer(roll(card(CARD_TYPE.CLUB, CARD_VALUE.KING), card(CARD_TYPE.CLUB, CARD_VALUE.TWO),
				card(CARD_TYPE.CLUB, CARD_VALUE.ONE), card(CARD_TYPE.HEART, CARD_VALUE.ONE))));
		assertSame(players[0], level.getToPlayer(roll(card(CARD_TYPE.SPADE, CARD_VALUE.FIVE), card(CARD_TYPE.HEART, CARD_VALUE.KING),
				card(CARD_TYPE.DIAMOND, CARD_VALUE.ONE), card(CARD_TYPE.SPADE, CARD_VALUE.FOUR))));
	}

	@Test
	public void complexScoresTheTrickEachDiamondEachQueenAndTheHeartKing() {
		ComplexLevel level = new ComplexLevel(controller);
		// A trick with no costly card costs -15; the second trick adds the diamond two at -10, the
		// diamond queen at -10 as a diamond and -25 as a queen, and the heart king at -75, giving
		// -135.
		assertEquals(-15, level.getRollScore(roll(card(CARD_TYPE.CLUB, CARD_VALUE.TWO), card(CARD_TYPE.CLUB, CARD_VALUE.THREE),
				card(CARD_TYPE.SPADE, CARD_VALUE.FOUR), card(CARD_TYPE.HEART, CARD_VALUE.FIVE))));
		assertEquals(-15 - 10 - 10 - 25 - 75, level.getRollScore(roll(card(CARD_TYPE.DIAMOND, CARD_VALUE.TWO),
				card(CARD_TYPE.DIAMOND, CARD_VALUE.QUEEN), card(CARD_TYPE.HEART, CARD_VALUE.KING), card(CARD_TYPE.CLUB, CARD_VALUE.THREE))));
		// Doubling a queen takes its cost from -25 to -50.
		Card doubled = card(CARD_TYPE.SPADE, CARD_VALUE.QUEEN);
		doubled.setDuplicated(true);
		assertEquals(-50, level.getCardValue(doubled));
	}

	@Test
	public void aPlayerMustFollowTheLedSuitWhileHoldingIt() {
		Player player = players[1];
		// The hand is heart two, club five and club ace: a club lead allows only the two clubs, in
		// hand order, while a spade lead, which cannot be followed, and a null roll allow all
		// three.
		player.setCards(new Vector<Card>(Arrays.asList(card(CARD_TYPE.HEART, CARD_VALUE.TWO), card(CARD_TYPE.CLUB, CARD_VALUE.FIVE),
				card(CARD_TYPE.CLUB, CARD_VALUE.ONE))));
		Roll clubs = roll(card(CARD_TYPE.CLUB, CARD_VALUE.NINE));
		assertEquals(Arrays.asList(card(CARD_TYPE.CLUB, CARD_VALUE.FIVE), card(CARD_TYPE.CLUB, CARD_VALUE.ONE)),
				LevelHelper.getPossibleCards(player, clubs));
		assertEquals(3, LevelHelper.getPossibleCards(player, roll(card(CARD_TYPE.SPADE, CARD_VALUE.NINE))).size());
		assertEquals(3, LevelHelper.getPossibleCards(player, null).size());
	}

	@Test
	public void theTrixBoardGrowsFromTheJackUpAndDown() throws Exception {
		// The row opens only with its jack and then grows one rank at a time: after the jack, ten
		// and queen; after the queen, the king, with the ace still refused. A top below the jack
		// or a card of another suit throws.
		Trix hearts = new Trix(CARD_TYPE.HEART);
		assertFalse(hearts.canPlay(card(CARD_TYPE.HEART, CARD_VALUE.TEN)));
		assertFalse(hearts.canPlay(card(CARD_TYPE.HEART, CARD_VALUE.QUEEN)));
		assertFalse(hearts.canPlay(card(CARD_TYPE.CLUB, CARD_VALUE.JACK)));
		assertTrue(hearts.canPlay(card(CARD_TYPE.HEART, CARD_VALUE.JACK)));
		hearts.setBottom(card(CARD_TYPE.HEART, CARD_VALUE.JACK));
		assertTrue(hearts.canPlay(card(CARD_TYPE.HEART, CARD_VALUE.TEN)));
		assertTrue(hearts.canPlay(card(CARD_TYPE.HEART, CARD_VALUE.QUEEN)));
		assertFalse(hearts.canPlay(card(CARD_TYPE.HEART, CARD_VALUE.KING)));
		hearts.setTop(card(CARD_TYPE.HEART, CARD_VALUE.QUEEN));
		assertTrue(hearts.canPlay(card(CARD_TYPE.HEART, CARD_VALUE.KING)));
		assertFalse(hearts.canPlay(card(CARD_TYPE.HEART, CARD_VALUE.ONE)));
		try {
			hearts.setTop(card(CARD_TYPE.HEART, CARD_VALUE.NINE));
			fail("a low card is no top");
		} catch (Exception expected) {
		}
		try {
			hearts.setBottom(card(CARD_TYPE.SPADE, CARD_VALUE.NINE));
			fail("another suit has its own row");
		} catch (Exception expected) {
		}
	}

	@Test
	public void everyDealPassesTheChecksAndTheHeartSevenHolderStarts() throws Exception {
		// The private deal returns the seat holding the heart seven; 200 calls sample many deals.
		Method deal = Controller.class.getDeclaredMethod("distributeCards");
		deal.setAccessible(true);
		for (int n = 0; n < 200; n++) {
			int start = (Integer) deal.invoke(controller);
			assertTrue(players[start].getCards().contains(card(CARD_TYPE.HEART, CARD_VALUE.SEVEN)));
			for (Player player : players) {
				Vector<Card> hand = player.getCards();
				assertEquals(13, hand.size());
				Vector<CARD_TYPE> twos = new Vector<CARD_TYPE>();
				int hearts = 0;
				for (Card card : hand) {
					if (card.getValue() == CARD_VALUE.TWO)
						twos.add(card.getType());
					if (card.getType() == CARD_TYPE.HEART)
						hearts++;
				}
				// Each hand holds fewer than four twos, is never a lone heart that is the ace, and
				// with three twos holds no three of the missing two's suit.
				assertTrue(twos.size() < 4);
				assertFalse(hearts == 1 && hand.contains(card(CARD_TYPE.HEART, CARD_VALUE.ONE)));
				if (twos.size() == 3)
					for (CARD_TYPE type : CARD_TYPE.values())
						if (!twos.contains(type))
							assertFalse(hand.contains(card(type, CARD_VALUE.THREE)));
			}
		}
	}

	@Test
	public void aDoubledCardTakenByItsOwnerWhoLedEveryRollPaysNoBonus() {
		// Seat 0 leads and takes both tricks, the second with its own doubled heart king, so King
		// and Complex levels must leave every score at 0.
		Card king = card(CARD_TYPE.HEART, CARD_VALUE.KING);
		king.setDuplicated(true);
		Roll first = roll(card(CARD_TYPE.CLUB, CARD_VALUE.ONE), card(CARD_TYPE.CLUB, CARD_VALUE.TWO),
				card(CARD_TYPE.CLUB, CARD_VALUE.THREE), card(CARD_TYPE.CLUB, CARD_VALUE.FOUR));
		Roll second = roll(king, card(CARD_TYPE.HEART, CARD_VALUE.TWO), card(CARD_TYPE.HEART, CARD_VALUE.THREE),
				card(CARD_TYPE.HEART, CARD_VALUE.FOUR));
		first.setToPlayer(players[0]);
		second.setToPlayer(players[0]);
		for (Level level : new Level[] { new KingLevel(controller), new ComplexLevel(controller) })
			level.checkDuplicatedCards(null, second, new Vector<Roll>(Arrays.asList(first, second)));
		for (Player player : players)
			assertEquals(0, player.getScore());
	}

	@Test
	public void anAIWhoseSearchFindsNoLinePlaysOneOfItsOwnCards() throws Exception {
		// The player keeps two clubs while every other card goes through playCard for seat 0, and
		// getAICard must still return one of the two.
		Player player = players[1];
		player.setCards(new Vector<Card>(Arrays.asList(card(CARD_TYPE.CLUB, CARD_VALUE.TWO), card(CARD_TYPE.CLUB, CARD_VALUE.FIVE))));
		AIHelper ai = new AIHelper(new ComplexLevel(controller), players);
		// every other card is out, so no reply can be simulated
		for (Card card : new CardsHelper().getCards())
			if (!player.getCards().contains(card))
				ai.playCard(players[0], card);
		assertTrue(player.getCards().contains(ai.getAICard(player, null)));
	}

	@Test
	public void aLeaderLooksOnlyAtTheAskedSuitAndKeepsALoneCard() throws Exception {
		// getBestRollCard is private, so it is called through reflection, each time with an empty
		// roll.
		Method best = AIHelperV2.class.getDeclaredMethod("getBestRollCard", Player.class, Roll.class, Vector.class, CARD_TYPE.class);
		best.setAccessible(true);
		AIHelperV2 ai = new AIHelperV2(new ComplexLevel(controller), players);
		Card club = card(CARD_TYPE.CLUB, CARD_VALUE.TWO), heart = card(CARD_TYPE.HEART, CARD_VALUE.FIVE);
		Vector<Card> cards = new Vector<Card>(Arrays.asList(club, heart));
		// Asked for hearts or clubs it returns the card of that suit; for spades, which the hand
		// lacks, null; with no suit asked, a lone card is returned.
		assertSame(heart, best.invoke(ai, players[1], new Roll(), cards, CARD_TYPE.HEART));
		assertSame(club, best.invoke(ai, players[1], new Roll(), cards, CARD_TYPE.CLUB));
		assertNull(best.invoke(ai, players[1], new Roll(), cards, CARD_TYPE.SPADE));
		assertSame(heart, best.invoke(ai, players[1], new Roll(), new Vector<Card>(Arrays.asList(heart)), null));
	}
}
