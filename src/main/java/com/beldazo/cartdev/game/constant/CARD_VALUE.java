/*
 * Lists thirteen ranks, declared in order from ONE up to KING.
 */
package com.beldazo.cartdev.game.constant;

public enum CARD_VALUE {
    ONE,
	TWO,
	THREE,
	FOUR,
	FIVE,
	SIX,
	SEVEN,
	EIGHT,
	NINE,
	TEN,
	JACK,
	QUEEN,
	KING
}
