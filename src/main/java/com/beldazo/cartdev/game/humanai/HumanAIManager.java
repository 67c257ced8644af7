/*
 * Chooses a card for a computer player by trying each playable card on a copy of the current roll
 * and scoring the rest of that roll recursively. getAICard plays each candidate into the shared
 * HumanAIModal, the hand and the roll, evaluates the next player with getAIValue, then undoes all
 * three. getAIValue recurses player by player until four cards are down, where getScore rates the
 * roll from the AI side; the lowest total wins.
 */
package com.beldazo.cartdev.game.humanai;

import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.humanai.modal.HumanAIModal;
import com.beldazo.cartdev.game.humanai.util.HumanAiUtil;
import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.levels.interfaces.AIInterface;
import com.beldazo.cartdev.game.levels.interfaces.ScoreInterface;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;
import com.beldazo.cartdev.game.modal.Roll;

import java.util.Vector;

public class HumanAIManager implements AIInterface  {

	HumanAIModal modal;
	private HumanAIModal getModal() {
		return modal;
	}
	public HumanAIManager(
			Level pLevel, 
			ScoreInterface pScoreInterface, 
			Player[] pPlayers 
			){
		// Every interface call delegates to this one modal, whose played-card state the search
		// changes and restores.
		this.modal = new  HumanAIModal(pLevel, pScoreInterface, pPlayers);
		
		
	}
	@Override
	public void playCard(Player pPlayer, Card pCard) {
		getModal().playCard(pPlayer, pCard);
		
	}
	@Override
	public void playerFinishedCardType(Player pPlayer, CARD_TYPE pCardType) {
		getModal().playerFinishedCardType(pPlayer, pCardType);
	}
	@Override
	public boolean doesPlayerFinishType(Player pPlayer, CARD_TYPE pCardType) {
		return getModal().doesPlayerFinishType(pPlayer, pCardType);
	}

	@Override
	public Card getAICard(Player pPlayer, Roll pRoll) throws Exception  {
		int vBestAiVal = 100000;
		Vector<Card> vBestCards = new Vector<Card>();
		Roll vRoll;
		if(pRoll == null){
			vRoll = new Roll();
		} else {
			// Trial cards go onto a clone rather than onto pRoll.
			vRoll = (Roll)pRoll.clone();
		}
		if(HumanAiUtil.isOutType( pPlayer.getCards(), pPlayer, pRoll)){
			this.playerFinishedCardType(pPlayer, pRoll.getCardType());
		}
		// With no candidates, or if every evaluation throws, vBestCards stays empty and get(0)
		// throws.
		Vector<Card> pPossibleCards = getModal().getLevel().getPossibleCards(pPlayer);
		for (Card pCard: pPossibleCards){
			getModal().playAICard(pCard);
			pPlayer.getCards().remove(pCard);
			PlayerCard pc = new PlayerCard(pCard, pPlayer);
			vRoll.addPlayerCard(pc);
			try{
				// Ties are collected, and the first one tried is returned.
				int aiVal = getAIValue(pPlayer , getModal().getNextPlayer(pPlayer), vRoll);
				if(aiVal < vBestAiVal){
					vBestAiVal = aiVal;
					vBestCards.clear();
					vBestCards.add(pCard);
				}else if(aiVal == vBestAiVal){
					vBestCards.add(pCard);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			vRoll.removePlayerCard(pc);
			getModal().unplayCard(pCard);
			pPlayer.getCards().add(pCard);
		}
		return vBestCards.get(0);
	}
	/**
	 * To get the best score for a AI player 
	 */
	public int getAIValue(Player pAiPlayer, Player pPlayer, Roll pRoll) throws Exception{
		int vBestAiVal = 100000;
		Roll vRoll = null;
		if(pRoll == null){
			vRoll = new Roll();
		} else {
			vRoll = pRoll;
		}
		
		if(vRoll.getPlayerCards().size() == 4){
			 vBestAiVal = getScore(pAiPlayer, pRoll);
		}else{
			// Every legal card of this player is tried and the child values summed, e.g. an
			// opponent with replies scoring -20 and 10 yields 100000 - 20 + 10 = 99990.
			if(!isOpponent(pAiPlayer, pPlayer)){
				// For the AI player and its partner the sum starts at -100000 instead of 100000,
				// which shifts the total by 200000.
				vBestAiVal = -100000;
			}
			Vector<Card> pPossibleCards = HumanAiUtil.getPossibleCards(getModal(), pAiPlayer, pPlayer, vRoll);
			for (Card pCard: pPossibleCards){
				// Unlike getAICard, the player's hand is left unchanged; only the modal and the
				// roll record the trial card, and both are undone below.
				getModal().playAICard(pCard);
				PlayerCard pc = new PlayerCard(pCard, pPlayer);
				vRoll.addPlayerCard(pc);
				try {
					int aiVal = getAIValue(pAiPlayer, getModal().getNextPlayer(pPlayer), vRoll);
					vBestAiVal+= aiVal;
				} catch (Exception e) {
					e.printStackTrace();
				}
				vRoll.removePlayerCard(pc);
				getModal().unplayCard(pCard);
			}
		}
		return vBestAiVal;
	}
	/**
	 * To check if the given pPlayer is neither the AI player nor its partner
	 */
	private boolean isOpponent(Player pAiPlayer, Player pPlayer){
		return pAiPlayer != pPlayer && pAiPlayer.getPartner() != pPlayer;
	}
	/**
	 * To get the final score of current roll after 4 cards been played 
	 */
	private int getScore(Player pAiPlayer, Roll pRoll){
		// Writes score and taker onto the roll, then negates the score unless the AI player or its
		// partner takes it: a score of 30 gives -30 for an opponent and 30 for the AI side.
		pRoll.setScore(getModal().getLevel().getRollScore(pRoll));
		pRoll.setToPlayer(getModal().getLevel().getToPlayer(pRoll));
		int score =  pRoll.getScore() * -1;
		if(pRoll.getToPlayer() == pAiPlayer || pAiPlayer.getPartner() == pRoll.getToPlayer()){
			score *= -1;
		}
		return score;
		
	}
	@Override
	public Card getBestTrixCard(Player pPlayer, Vector<Card> pCards) throws Exception {
		// Always throws, so this class serves only the play that goes through getAICard.
		throw new Exception("No supported trix game yet");
	}
	
}
