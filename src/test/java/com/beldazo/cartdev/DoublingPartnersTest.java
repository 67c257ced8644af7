/*
 * Tests of doubling and partners: a person doubles a card through the dialog and plays it out,
 * QueenLevel's checkDuplicatedCards pays a doubled queen's bonus in three trick shapes, and
 * partners see team totals and, in Trix, each player's twos.
 */
package com.beldazo.cartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldazo.cartdev.game.Controller;
import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.levels.ComplexLevel;
import com.beldazo.cartdev.game.levels.QueenLevel;
import com.beldazo.cartdev.game.levels.TrixLevel;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;
import com.beldazo.cartdev.game.modal.Roll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class DoublingPartnersTest {


	@Test
	public void aPersonDoublesACardAndDoneLetsPlayBegin() throws Exception {
		GamePlayer game;
		Dialog dialog;
		// A deal need not open a dialog with a Done button, so new games start until one does; a
		// person who is king first picks Complex.
		do {
			game = new GamePlayer("COMPLEX", true, false);
			if (game.king() == game.controller.mPlayers[0])
				GamePlayer.button(GamePlayer.openDialog().getWindow().getDecorView(), "Complex").performClick();
			dialog = GamePlayer.openDialog();
		} while (dialog == null || GamePlayer.button(dialog.getWindow().getDecorView(), "Done") == null);
		assertTrue(game.activity.mLevel instanceof ComplexLevel);

		// Ticks the first check box, doubling one card.
		GamePlayer.find(dialog.getWindow().getDecorView(), CheckBox.class, null).performClick();
		GamePlayer.button(dialog.getWindow().getDecorView(), "Done").performClick();
		Player person = game.controller.mPlayers[0];
		Card doubled = person.getDuplicatedCards().get(0);
		assertEquals(1, person.getDuplicatedCards().size());
		// Each player's strip holds one view per doubled card: one for the person, and whatever
		// count each AI chose.
		assertEquals(1, game.activity.mPlayerLayout.get(person).getChildCount());
		for (int i = 1; i < 4; i++) {
			Player ai = game.controller.mPlayers[i];
			LinearLayout strip = game.activity.mPlayerLayout.get(ai);
			assertEquals(ai.getDuplicatedCards().size(), strip.getChildCount());
		}

		View thumbnail = game.activity.mDuplicatedCardsMap.get(doubled);
		// Plays until the doubled card leaves the hand, its thumbnail shown meanwhile; when it is
		// allowed it is tapped twice, to raise and then play it, otherwise another allowed card
		// goes.
		while (person.getCards().contains(doubled)) {
			assertEquals(View.VISIBLE, thumbnail.getVisibility());
			if (game.activity.mCanPlay && game.activity.mPossibleCards.contains(doubled)) {
				for (View view : game.activity.mCardsViews)
					if (view.getTag() == doubled) {
						view.performClick();
						view.performClick();
						break;
					}
			} else {
				game.playCard();
			}
			game.answerDialogs();
			game.pass(100);
		}
		assertEquals(View.INVISIBLE, thumbnail.getVisibility());
	}

	/**
	 * cards[i] goes to seat (leader + i) % 4, so leader 3 places the cards at seats 3, 0, 1 and 2.
	 */
	private static Roll roll(Player[] players, int leader, Card... cards) {
		Roll roll = new Roll();
		for (int i = 0; i < 4; i++)
			roll.addPlayerCard(new PlayerCard(cards[i], players[(leader + i) % 4]));
		return roll;
	}

	@Test
	public void theDoublingBonusGoesToTheOwnerTheLeaderOrAnEarlierLeader() {
		Controller controller = KingdomsTest.newGame();
		Player[] p = controller.mPlayers;
		QueenLevel level = new QueenLevel(controller);
		// A queen worth -50 and doubled, so each bonus traced below is half of 50, that is 25.
		Card queen = new Card(CARD_TYPE.SPADE, CARD_VALUE.QUEEN, true, -50, null);
		queen.setDuplicated(true);
		Card two = new Card(CARD_TYPE.SPADE, CARD_VALUE.TWO, null), three = new Card(CARD_TYPE.SPADE, CARD_VALUE.THREE, null);
		Card king = new Card(CARD_TYPE.SPADE, CARD_VALUE.KING, null), club = new Card(CARD_TYPE.CLUB, CARD_VALUE.TWO, null);

		// the owner (seat 1) gave it to another: the owner gains half its value
		Roll given = roll(p, 0, king, queen, two, three);
		// Seat 0 leads the spade king, the highest spade here, and takes the queen that seat 1
		// played.
		given.setToPlayer(level.getToPlayer(given));
		assertEquals(25, level.checkDuplicatedCards(p[1], given, null));
		assertEquals(0, level.checkDuplicatedCards(p[0], given, null));

		// the owner took it on another's lead: the leader gains
		Roll taken = roll(p, 0, two, queen, three, club);
		// The spade two is led by seat 0; seat 1's queen is the highest spade and the club cannot
		// take, so seat 1 takes its own queen.
		taken.setToPlayer(level.getToPlayer(taken));
		assertSame(p[1], taken.getToPlayer());
		assertEquals(25, level.checkDuplicatedCards(p[0], taken, null));

		// the owner led it and took it: the last earlier leader gains, or the owner on the first trick
		Roll earlier = roll(p, 3, club, club, club, club);
		// Seat 1 leads the queen and takes it, as the two and three of spades are lower. Given
		// both tricks, seat 3, which led the earlier one, gets 25; given this trick alone, it is
		// the first, and seat 1 gets 25.
		Roll led = roll(p, 1, queen, two, three, club);
		led.setToPlayer(level.getToPlayer(led));
		assertEquals(25, level.checkDuplicatedCards(p[3], led, new Vector<Roll>(Arrays.asList(earlier, led))));
		assertEquals(25, level.checkDuplicatedCards(p[1], led, new Vector<Roll>(Arrays.asList(led))));
	}

	@Test
	public void partnersShowTeamTotalsAndTheirTwosInTrix() throws Exception {
		final GamePlayer game = new GamePlayer("COMPLEX", false, true);
		final Player[] p = game.controller.mPlayers;
		// Partners sit opposite: seats 0 and 2, seats 1 and 3.
		assertSame(p[2], p[0].getPartner());
		assertSame(p[3], p[1].getPartner());
		// checked[0] marks the score-table check, run on the first table only; checked[1] marks
		// the Trix display check.
		final boolean[] checked = new boolean[2];
		game.onScoreTable = new Runnable() {
			public void run() {
				if (checked[0])
					return;
				checked[0] = true;
				TextView bottom = game.activity.findViewById(R.id.textViewBottomScore);
				// The bottom label opens with the combined total of seats 0 and 2; the table's
				// first row holds a plus and it has no third player's row.
				assertTrue(bottom.getText().toString().startsWith("Total: " + (p[0].getScore() + p[2].getScore()) + "\n"));
				TextView team = game.scoreTable().findViewById(R.id.textViewPlayer1);
				assertTrue(team.getText().toString().contains("+"));
				assertNull(game.scoreTable().findViewById(R.id.textViewPlayer3));
			}
		};
		for (int t = 0; t < 6000 && !(checked[0] && checked[1]); t++) {
			// Runs once, when a Trix level has all four strips: each strip must show as many views
			// as its player holds twos.
			if (game.activity.mLevel instanceof TrixLevel && game.activity.mPlayerLayout.size() == 4 && !checked[1]) {
				checked[1] = true;
				for (Player player : p) {
					int twos = 0;
					for (Card card : player.getCards())
						if (card.getValue() == CARD_VALUE.TWO)
							twos++;
					assertEquals(twos, game.activity.mPlayerLayout.get(player).getChildCount());
				}
			}
			game.answerDialogs();
			game.playCard();
			game.pass(100);
		}
		assertTrue(checked[0] && checked[1]);
	}
}
