/*
 * Builds a 52-card-style deck of Card objects, one per CARD_TYPE and CARD_VALUE pair, each face
 * decoded from a GIF in the app assets, and keeps it in a static Vector shared by every instance.
 * loadCards must run before shuffle or getCards and fills the deck only while that field is null;
 * dispose clears it so the next loadCards rebuilds it. shuffle reorders the shared deck in place,
 * and sort restores any list to sorted-index order.
 */
package com.beldazo.cartdev.game.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.modal.Card;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

public class CardsHelper {
	/**
	 * Static, so a deck loaded through one instance is seen by all; null means not loaded yet.
	 */
	private static Vector<Card> mCards = null;
	
	private String getFileCardType(CARD_TYPE pCardType){
		String vType = null;
		if(pCardType == CARD_TYPE.HEART)vType = "h";
		else if(pCardType == CARD_TYPE.SPADE)vType = "s";
		else if(pCardType == CARD_TYPE.DIAMOND)vType = "d";
		else if(pCardType == CARD_TYPE.CLUB)vType = "c";
		return vType;
	}

	private String getFileCardValue(CARD_VALUE pCardValue){
		String vValue = null;
		if(pCardValue == CARD_VALUE.ONE)vValue = "1";
		else if(pCardValue == CARD_VALUE.TWO)vValue = "2";
		else if(pCardValue == CARD_VALUE.THREE)vValue = "3";
		else if(pCardValue == CARD_VALUE.FOUR)vValue = "4";
		else if(pCardValue == CARD_VALUE.FIVE)vValue = "5";
		else if(pCardValue == CARD_VALUE.SIX)vValue = "6";
		else if(pCardValue == CARD_VALUE.SEVEN)vValue = "7";
		else if(pCardValue == CARD_VALUE.EIGHT)vValue = "8";
		else if(pCardValue == CARD_VALUE.NINE)vValue = "9";
		else if(pCardValue == CARD_VALUE.TEN)vValue = "10";
		else if(pCardValue == CARD_VALUE.JACK)vValue = "j";
		else if(pCardValue == CARD_VALUE.QUEEN)vValue = "q";
		else if(pCardValue == CARD_VALUE.KING)vValue = "k";
		return vValue;
	}
	/**
	 * Joins suit letter and value code, e.g. HEART with TEN gives "h10.gif" and SPADE with QUEEN
	 * gives "sq.gif".
	 */
	private String getFileName(CARD_TYPE pType, CARD_VALUE pValue){
		return getFileCardType(pType) + getFileCardValue(pValue) + ".gif";
	}


	public Bitmap getBitmap(Context pContext, CARD_TYPE pType, CARD_VALUE pValue) throws Exception {
		String vFileName  = getFileName(pType, pValue);
		Bitmap vBitmap = null;
		InputStream vInputStream = null;
		try{
			vInputStream = pContext.getAssets().open(vFileName);
			vBitmap =  BitmapFactory.decodeStream(vInputStream);
		}finally{
			// The stream is closed whether or not decoding succeeded; an IOException from close is
			// only printed.
			try {vInputStream.close();} catch (IOException e) {e.printStackTrace();}
		}
		return vBitmap;
	}
	public Vector<Card> getCards(){
		// A new Vector holding the same Card objects, so callers can reorder it without moving the
		// shared deck.
		Vector<Card> vCards = new Vector<Card>();
		for (Card vOrigCard : mCards){
			vCards.add(vOrigCard);
		}
		return vCards;
	}

	public void loadCards(Context pContext) throws Exception{
		if(mCards == null){
			Vector<Card> pCards = new Vector<Card>();
			for (CARD_TYPE vType : CARD_TYPE.values()){
				for (CARD_VALUE vValue : CARD_VALUE.values()){
					Bitmap vBitmap = getBitmap(pContext, vType, vValue);
					Card vCard = new Card( vType, vValue, vBitmap);
					pCards.add (vCard);
					// Every queen and the king of hearts are flagged as duplicable, with -50 and
					// -150 as their values.
					if(vValue == CARD_VALUE.QUEEN){
						vCard.setCanDublicate(true);
						vCard.setDuplicationValue(-50);
					}
					else if(vValue == CARD_VALUE.KING && vType == CARD_TYPE.HEART){
						vCard.setCanDublicate(true);
						vCard.setDuplicationValue(-150);
					}
				}
			}
			mCards = pCards;
		}
	}
	public Vector<Card> shuffle() throws Exception{
		if(mCards == null){
			throw new Exception ("You must load cards before shuffling");
		}
		for(int j=0; j<52; j++){
			Card vCard = mCards.get(j);
			vCard.setDuplicated(false);
		}
		// Five passes of 52 moves: the front card is inserted at a random index k in 0..51 and its
		// old front copy removed, so k = 10 leaves it at 9 while k = 0 keeps it in front.
		for(int i=0; i<5; i++){
			for(int j=0; j<52; j++){
				Card vCard = mCards.get(0);
				int vIndex = (int) (Math.random()*mCards.size());
				mCards.insertElementAt(vCard, vIndex);
				mCards.remove(0);
			}
		}
		return mCards;
	}
	public List<Card> sort(List<Card> pCards){
		Card[] vCards = new Card[52];
		for (Card vCard: pCards){
			// Each card lands in slot getSortedIndex(), which must lie in 0..51; of two cards with
			// one index only the later stays, and empty slots are skipped so partial hands work.
			vCards[vCard.getSortedIndex()]= vCard;
		}
		pCards.clear();
		for (Card vCard: vCards){
			if(vCard != null)
				pCards.add(vCard);
		}
		return pCards;
			
	}
	public static void dispose(){
		mCards = null;
	}
	
}
