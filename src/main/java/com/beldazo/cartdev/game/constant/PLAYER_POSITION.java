/*
 * Lists the four seat positions: bottom, left, top and right.
 */
package com.beldazo.cartdev.game.constant;

public enum PLAYER_POSITION {
    BOTTOM,
	LEFT,
	TOP,
	RIGHT
}
