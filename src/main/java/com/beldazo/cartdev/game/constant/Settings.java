/*
 * Holds one static flag, isSpeed, which starts as true and can be changed anywhere.
 */
package com.beldazo.cartdev.game.constant;

public class Settings {
	public static boolean isSpeed = true;
}
