package com.beldazo.cartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.beldazo.cartdev.game.Controller;
import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.helper.LevelHelper;
import com.beldazo.cartdev.game.levels.ComplexLevel;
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
		controller = (Controller) Robolectric.buildActivity(GameActivity.class, intent).setup().get().mController;
		players = controller.mPlayers;
	}

	static Card card(CARD_TYPE type, CARD_VALUE value) {
		return new Card(type, value, null);
	}

	Roll roll(Card... cards) {
		Roll roll = new Roll();
		for (int i = 0; i < cards.length; i++)
			roll.addPlayerCard(new PlayerCard(cards[i], players[i]));
		return roll;
	}

	@Test
	public void theHighestCardOfTheLedSuitTakesTheTrick() {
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
		assertEquals(-15, level.getRollScore(roll(card(CARD_TYPE.CLUB, CARD_VALUE.TWO), card(CARD_TYPE.CLUB, CARD_VALUE.THREE),
				card(CARD_TYPE.SPADE, CARD_VALUE.FOUR), card(CARD_TYPE.HEART, CARD_VALUE.FIVE))));
		assertEquals(-15 - 10 - 10 - 25 - 75, level.getRollScore(roll(card(CARD_TYPE.DIAMOND, CARD_VALUE.TWO),
				card(CARD_TYPE.DIAMOND, CARD_VALUE.QUEEN), card(CARD_TYPE.HEART, CARD_VALUE.KING), card(CARD_TYPE.CLUB, CARD_VALUE.THREE))));
		Card doubled = card(CARD_TYPE.SPADE, CARD_VALUE.QUEEN);
		doubled.setDuplicated(true);
		assertEquals(-50, level.getCardValue(doubled));
	}

	@Test
	public void aPlayerMustFollowTheLedSuitWhileHoldingIt() {
		Player player = players[1];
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
				assertTrue(twos.size() < 4);
				assertFalse(hearts == 1 && hand.contains(card(CARD_TYPE.HEART, CARD_VALUE.ONE)));
				if (twos.size() == 3)
					for (CARD_TYPE type : CARD_TYPE.values())
						if (!twos.contains(type))
							assertFalse(hand.contains(card(type, CARD_VALUE.THREE)));
			}
		}
	}
}
