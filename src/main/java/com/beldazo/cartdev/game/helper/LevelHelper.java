/*
 * Picks the cards a player may play: those matching the roll's suit, or the whole hand when there
 * is no roll, no match, or any exception.
 */
package com.beldazo.cartdev.game.helper;

import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.Roll;

import java.util.Vector;

public class LevelHelper {
	
	public static Vector<Card> getPossibleCards(Player pPlayer, Roll currentRoll){
		return getPossibleCards(null, pPlayer, currentRoll);
	}


	public static Vector<Card> getPossibleCards(AIHelper pAiHelper, Player pPlayer, Roll currentRoll){
		Vector<Card> pResult;
		if(currentRoll != null){
			pResult = new Vector<Card>();
			try{
				for (Card vCard : pPlayer.getCards()){
					
					if(vCard.getType() == currentRoll.getCardType()){
						pResult.add(vCard);
					}
				}

				// Out of the led suit: the optional AIHelper is told so, and the player's own card
				// Vector is returned, not a copy.
				if(pResult.size() == 0){
					if(pAiHelper != null)
						pAiHelper.playerFinishedCardType(pPlayer, currentRoll.getCardType());
					pResult = pPlayer.getCards();
				}
			}catch(Exception e){
				pResult = pPlayer.getCards();
			}


		}
		else{
			pResult = pPlayer.getCards();
		}
		return pResult;
	}
}
