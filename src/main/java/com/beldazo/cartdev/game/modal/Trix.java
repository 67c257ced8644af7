/*
 * Tracks one suit's row, which grows outward from rank 10 (the JACK under Card.getCardValue). top
 * is the latest card at or above that rank, and bottom is the latest at or below it. canPlay
 * decides whether a card may be added next, while setTop and setBottom reject a card of another
 * suit or one on the wrong side.
 */
package com.beldazo.cartdev.game.modal;

import android.widget.ImageView;

import com.beldazo.cartdev.game.constant.CARD_TYPE;

import java.util.Vector;

public class Trix {

	private CARD_TYPE type;
	private Card top;
	private Card bottom;
	private ImageView topView;
	private ImageView bottomView;
	
	public Trix(CARD_TYPE type){
		this.setType(type);
	}

	public CARD_TYPE getType() {
		return type;
	}

	public void setType(CARD_TYPE type) {
		this.type = type;
	}

	public Card getTop() {
		return top;
	}

	/**
	 * Rank 10 or higher, so the JACK is accepted here as well as in setBottom.
	 */
	public void setTop(Card top) throws Exception {
		if(top.getType() != this.getType())
			throw new Exception("This object is used to " + this.getType().toString());
		
		if(top.getCardValue() < 10)
			throw new Exception("This card must be set as bottom");
		
		this.top = top;
	}

	public Card getBottom() {
		return bottom;
	}

	/**
	 * Rank 10 or lower, for example the JACK or TEN.
	 */
	public void setBottom(Card bottom) throws Exception {
		if(bottom.getType() != this.getType())
			throw new Exception("This object is used for type: " + this.getType().toString());
		
		if(bottom.getCardValue() > 10)
			throw new Exception("This card must be set as top");
		
		this.bottom = bottom;
	}

	/**
	 * Keeps the given order; an empty result means none of the cards fits now.
	 */
	public Vector<Card> getPossibleCards(Vector<Card> cards){
		Vector<Card> possibleCards = new Vector<Card>();
		for(Card card: cards){
			if(this.canPlay(card)){
				possibleCards.add(card);
			}
		}
		
		return possibleCards;
	}
	
	/**
	 * False for an empty list.
	 */
	public boolean canPlay(Vector<Card> cards){
		for(Card card: cards){
			if(this.canPlay(card))
				return true;
		}
		
		return false;
	}
	/**
	 * Cards must match the suit, and the JACK (10) is always allowed. A card is also allowed one
	 * rank above top, or QUEEN (11) while only bottom is set, or one rank below bottom. For
	 * example, with bottom JACK and no top, QUEEN and TEN both fit; once top is QUEEN, KING fits.
	 */
	public boolean canPlay(Card card){
		boolean can = false;
		if(card.getType() == this.getType()){
			if(card.getCardValue() == 10)
				can = true;
			else if(this.getTop() != null && card.getCardValue() > 10 && this.getTop().getCardValue() + 1 == card.getCardValue()){
				can = true;
			}
			else if(this.getBottom() != null && this.getTop() == null && card.getCardValue() == 11){
				can = true;
			}
			else if(this.getBottom() != null && this.getBottom().getCardValue() - 1 == card.getCardValue()){
				can = true;
			}
		}
		
		return can;
	}

	public ImageView getTopView() {
		return topView;
	}

	public void setTopView(ImageView topView) {
		this.topView = topView;
	}

	public ImageView getBottomView() {
		return bottomView;
	}

	public void setBottomView(ImageView bottomView) {
		this.bottomView = bottomView;
	}
	
	
}
