/*
 * Calls the game screen makes into the game logic: a card the person played, and a request for the
 * score dialog.
 */
package com.beldazo.cartdev.game;

import com.beldazo.cartdev.game.modal.Card;

public interface ControllerInterface {
	public void humanPlay(Card card);

	public void displayScoreDialog();
}
