/*
 * One roll: the player/card pairs in the order they were played, the player it goes to, and its
 * score. The first card played sets the roll's suit, and getBigCard ranks only cards of that suit.
 */
package com.beldazo.cartdev.game.modal;

import com.beldazo.cartdev.game.constant.CARD_TYPE;

import java.util.Vector;

public class Roll {
	
	private Vector<PlayerCard> playerCards;
	private Player toPlayer;
	private int score;
	
	public Roll(){
		this.playerCards = new Vector<PlayerCard>();
	}
	
	/**
	 * Throws when no card has been added yet.
	 */
	public CARD_TYPE getCardType() throws Exception{
		if(this.playerCards.size() == 0)
			throw new Exception("No available cards");
		
		return this.playerCards.get(0).getCard().getType();
	}
	
	public void addPlayerCard(PlayerCard playerCard){
		this.getPlayerCards().add(playerCard);
	}
	
	public void removePlayerCard(PlayerCard playerCard){
		this.getPlayerCards().remove(playerCard);
	}
	public Vector<PlayerCard> getPlayerCards() {
		return playerCards;
	}

	public void setPlayerCards(Vector<PlayerCard> playerCards) {
		this.playerCards = playerCards;
	}

	public Player getToPlayer() {
		return toPlayer;
	}

	public void setToPlayer(Player toPlayer) {
		this.toPlayer = toPlayer;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Starts from the first card, and only a card of that suit with a higher rank can replace it.
	 * For example, HEART FIVE, SPADE ONE, HEART KING gives HEART KING. Returns null when the roll
	 * is empty.
	 */
	public Card getBigCard(){
		Card bigCard = null;
		for(PlayerCard playerCard: this.getPlayerCards()){
			if(bigCard == null){
				bigCard = playerCard.getCard();
				continue;
			}
			
			// check big card
			if(bigCard.getType() == playerCard.getCard().getType() && bigCard.getCardValue() < playerCard.getCard().getCardValue()){
				bigCard = playerCard.getCard();
			}
		}
		
		return bigCard;
	}
	
	/**
	 * Copies the list into a new vector that holds the same PlayerCard objects, so adding or
	 * removing cards in the copy leaves the source unchanged.
	 */
	public Object clone() throws CloneNotSupportedException{
		Roll roll = new Roll();
		for(PlayerCard playerCard: this.getPlayerCards()){
			roll.addPlayerCard(playerCard);
		}
		
		roll.setToPlayer(this.getToPlayer());
		roll.setScore(this.getScore());
		
		return roll;
	}
	
	/**
	 * Any exception, such as a missing toPlayer, gives an empty string.
	 */
	public String toString(){
		try
		{
			String roomInfo = "eater: " + this.getToPlayer().getName() + ", score=" + this.getScore() + "(";
			for(PlayerCard playerCard: this.playerCards){
				roomInfo += playerCard.getPlayer().getName() + "->" + playerCard.getCard().toString() + ",";
			}
			
			return roomInfo + ")";
		}
		catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * The card lists are compared by reference, so a clone never equals its source.
	 */
	public boolean equals(Object object){
		Roll other = (Roll)object;
		return other.getPlayerCards() == this.getPlayerCards() 
				&& other.getToPlayer() == this.getToPlayer()
				&& other.getScore() == this.getScore(); 
	}
}
