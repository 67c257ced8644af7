/*
 * Contract for a strategy that picks which card an AI player plays into the current roll.
 */
package com.beldazo.cartdev.game.humanai.command;

import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.Roll;

public interface HumanAICommand {
  public Card excute(Player pAIPlayer, Roll pRoll);
}
