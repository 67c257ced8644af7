/*
 * Callback reporting which player was picked and at what index.
 */
package com.beldazo.cartdev.dialogs.interfaces;

import com.beldazo.cartdev.game.modal.Player;

public interface SelectPlayerInterface {
	public void onSelectPlayer(Player player, int index);
}
