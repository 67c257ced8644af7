/*
 * Chooses how AIHelperV2.getAIScore combines lead options: keep the maximum, keep the minimum, or
 * average them.
 */
package com.beldazo.cartdev.game.constant;

public enum PLAYER_DEGREE {
    MAX_SCORE,
	MIN_SCORE,
	AVERAGE
}
