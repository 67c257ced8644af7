/*
 * Declares the AI's operations: choosing a card for a player given the current roll, noting played
 * cards, recording and querying a player's finished card types, and choosing a Trix card from
 * played cards.
 */
package com.beldazo.cartdev.game.levels.interfaces;

import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.Roll;

import java.util.Vector;

public interface AIInterface {

	Card getAICard(Player player, Roll roll) throws Exception;
	void playCard(Player player, Card card);
	void playerFinishedCardType(Player player, CARD_TYPE cardType);
	boolean doesPlayerFinishType(Player player, CARD_TYPE cardType);
	Card getBestTrixCard(Player forPlayer, final Vector<Card> playedCards) throws Exception;
}
