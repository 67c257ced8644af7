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
	 * score is the new value reported for the player.
	 */
	void onChangeScore(Player player, int score);
}
