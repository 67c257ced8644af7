/*
 * Callbacks reporting a chosen level, a finished duplicated-card choice and a dismissed score
 * dialog.
 */
package com.beldazo.cartdev.dialogs.interfaces;

import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.modal.Player;

public interface DialogFactoryInterface {
	public void onSelectLevel(Level level, Player player);

	public void onSelectDuplicatedCards(Player player);

	public void onScoreDismissed();
}
