/*
 * Scoring operations: a card's value, the player a roll goes to, a roll's score, and an int check
 * of duplicated cards.
 */
package com.beldazo.cartdev.game.levels.interfaces;

import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.Roll;

import java.util.Vector;

public interface ScoreInterface {

	int getCardValue(Card card);
	Player getToPlayer(Roll roll);
	int getRollScore(Roll roll);
	int checkDuplicatedCards(Player player, Roll roll, Vector<Roll> rooms);
}
