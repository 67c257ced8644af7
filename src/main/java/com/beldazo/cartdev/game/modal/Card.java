/*
 * A playing card with suit, value, image and two duplication flags. getCardValue turns the value
 * into a rank from 1 (TWO) to 13 (ONE), which getSortedIndex, Roll.getBigCard and Trix use for
 * ordering. Equality looks only at suit and value.
 */
package com.beldazo.cartdev.game.modal;

import android.graphics.Bitmap;

import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;

public class Card {

	private CARD_TYPE type;
	private CARD_VALUE value;
	/**
	 * Whether the card may be marked duplicated; the three-argument constructor leaves it false.
	 */
	private boolean canDublicate;
	/**
	 * Starts false; Player.getDuplicatedCards collects the cards that have it set.
	 */
	private boolean duplicated;
	private int duplicationValue;
	private Bitmap bitmap;
	
	public Card(CARD_TYPE _type, CARD_VALUE _value, Bitmap bitmap){
		this(_type, _value, false, 0, bitmap);
	}
	
	public Card(CARD_TYPE _type, CARD_VALUE _value, boolean _canDuplicate, int _duplicationValue, Bitmap bitmap){
		this.setType(_type);
		this.setValue(_value);
		this.setCanDublicate(_canDuplicate);
		this.setDuplicationValue(_duplicationValue);
		this.setBitmap(bitmap);
	}

	public CARD_TYPE getType() {
		return type;
	}

	public void setType(CARD_TYPE type) {
		this.type = type;
	}

	public CARD_VALUE getValue() {
		return value;
	}

	public void setValue(CARD_VALUE value) {
		this.value = value;
	}

	public boolean canDublicate() {
		return canDublicate;
	}

	public void setCanDublicate(boolean canDublicate) {
		this.canDublicate = canDublicate;
	}

	public boolean isDuplicated() {
		return duplicated;
	}

	public void setDuplicated(boolean duplicated) {
		this.duplicated = duplicated;
	}

	public int getDuplicationValue() {
		return duplicationValue;
	}

	public void setDuplicationValue(int duplicationValue) {
		this.duplicationValue = duplicationValue;
	}
	
	public String getName(){
		return this.getType().toString() + "-" + this.getValue().toString();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	private void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	/**
	 * Ace-high rank: ONE gives 13, TWO gives 1, and so on up to KING at 12, so each other card
	 * sits one below its face number. Any other value, including null, gives 0.
	 */
	public int getCardValue(){
		int val = 0;
		if(this.value == CARD_VALUE.ONE)
			val = 13;
		else if(this.value == CARD_VALUE.TWO)
			val = 1;
		else if(this.value == CARD_VALUE.THREE)
			val = 2;
		else if(this.value == CARD_VALUE.FOUR)
			val = 3;
		else if(this.value == CARD_VALUE.FIVE)
			val = 4;
		else if(this.value == CARD_VALUE.SIX)
			val = 5;
		else if(this.value == CARD_VALUE.SEVEN)
			val = 6;
		else if(this.value == CARD_VALUE.EIGHT)
			val = 7;
		else if(this.value == CARD_VALUE.NINE)
			val = 8;
		else if(this.value == CARD_VALUE.TEN)
			val = 9;
		else if(this.value == CARD_VALUE.JACK)
			val = 10;
		else if(this.value == CARD_VALUE.QUEEN)
			val = 11;
		else if(this.value == CARD_VALUE.KING)
			val = 12;
		
		return val;
	}
	
	/**
	 * Index from 0 to 51 in a deck sorted by suit (HEART, SPADE, DIAMOND, CLUB) and then by rank.
	 * For example, HEART TWO is 0+1-1=0, SPADE KING is 13+12-1=24 and CLUB ONE is 39+13-1=51.
	 */
	public int getSortedIndex(){
		int val = 0;
		if(this.type == CARD_TYPE.HEART)
			val = 0;
		else if(this.type == CARD_TYPE.SPADE)
			val = 13;
		else if(this.type == CARD_TYPE.DIAMOND)
			val = 26;
		else if(this.type == CARD_TYPE.CLUB)
			val = 39;
		
		return val + this.getCardValue() - 1;
	}
	
	public String toString(){
		return this.getType().toString() + this.getValue().toString() + "=" + this.getCardValue();
	}
	
	/**
	 * Bitmaps and duplication flags are ignored, so Vector contains or remove calls find a card by
	 * suit and value alone.
	 */
	public boolean equals(Object object){
		Card other = (Card)object;
		return other.getType() == this.getType() && other.getValue() == this.getValue();
	}
}
