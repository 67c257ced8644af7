/*
 * Lists four game modes: COMPLEX and KINGDOMS, each with a TEAMS variant.
 */
package com.beldazo.cartdev.game.constant;

public enum GAME_TYPE {
    COMPLEX,
    KINGDOMS,
    COMPLEX_TEAMS,
	KINGDOMS_TEAMS
}
