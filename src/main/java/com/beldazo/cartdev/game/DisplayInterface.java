/*
 * Operations the game logic calls to update the screen: scores, names, king and level, turns,
 * cards placed at or gathered to a position, the cards the person may play, revealed cards, and a
 * forced finish. It also includes an ad step that is given a runnable to continue with.
 */
package com.beldazo.cartdev.game;

import com.beldazo.cartdev.game.constant.PLAYER_POSITION;
import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;

import java.util.List;
import java.util.Vector;

public interface DisplayInterface {
	public void onChangeScore(Player player, int addedScore);

	public void setKing(Player player);

	public void setPlayersName(Player[] players);

	public void setCardToPosition(PLAYER_POSITION position, Card card);

	public void setTurn(Player player, boolean canPlay);

	public void moveCenterCardsToPosition(PLAYER_POSITION position);

	public void forceFinish();

	public void setLevel(Level level);

	public void setCanPlay(boolean canPlay, Vector<Card> cards);

	public void displayBelowCards(List<Card> cards);

	public void onVisibleCard(Player player, Vector<Card> cards);

	public void viewAd(Runnable runnable);
}
