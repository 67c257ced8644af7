/*
 * Lists the four suits; the AI helpers compare them by identity.
 */
package com.beldazo.cartdev.game.constant;

public enum CARD_TYPE {
    HEART,
	SPADE,
	DIAMOND,
	CLUB
}
