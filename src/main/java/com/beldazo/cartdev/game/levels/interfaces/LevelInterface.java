package com.beldazo.cartdev.game.levels.interfaces;

import com.beldazo.cartdev.game.modal.Player;

public interface LevelInterface {

	/**
	 * Called with the player whose turn comes next.
	 */
	void nextPlayer(Player player);
	void onFinish(Player winPlayer);
	void onVisibleTwoCards();
	/**
	 * score is the points just added to the player's score, not the new total.
	 */
	void onChangeScore(Player player, int score);
}
