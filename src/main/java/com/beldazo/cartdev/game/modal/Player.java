/*
 * A seat at the table: its hand, AI flag, position, partner, icon, degree, overall and level
 * scores, and levels. The hand is paired with per-suit counts that are built lazily. setCards
 * swaps in the new vector and drops the cached counts, and for a 13-card hand it uses fresh counts
 * to choose outType.
 */
package com.beldazo.cartdev.game.modal;

import android.graphics.Bitmap;

import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.PLAYER_DEGREE;
import com.beldazo.cartdev.game.constant.PLAYER_POSITION;
import com.beldazo.cartdev.game.levels.Level;

import java.util.Hashtable;
import java.util.Vector;

public class Player {

	private String name;
	private Vector<Card> cards;
	private Vector<Level> levels;
	private Vector<Card> AICards;
	private Bitmap icon;
	private Player partner;
	private int score;
	private int levelScore;
	private boolean AI;
	private PLAYER_POSITION position;
	/**
	 * Cached card count per suit; null means it is rebuilt on the next getTypeCount.
	 */
	private Hashtable<CARD_TYPE, Integer> hashtable;
	private int strongLevel;
	private PLAYER_DEGREE degree;
 	/**
 	 * Non-heart suit chosen by setCards for a full hand, or null.
 	 */
 	private CARD_TYPE outType;
	
	public Player(int strongLevel, String name, boolean isAI, PLAYER_POSITION position, Bitmap icon, PLAYER_DEGREE degree){
		this.cards = new Vector<Card>();
		this.AICards = new Vector<Card>();
		this.levels = new Vector<Level>();
		this.strongLevel = 0;
		this.setName(name);
		this.setAI(isAI);
		this.setPosition(position);
		this.setIcon(icon);
		this.setStrongLevel(strongLevel);
		this.setDegree(degree);
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public boolean isAI() {
		return AI;
	}
	public void setAI(boolean aI) {
		AI = aI;
	}
	public Vector<Card> getCards() {
		return cards;
	}
	/**
	 * Rebuilds the duplicated list on every call and stops at the first duplicated card of the
	 * given type.
	 */
	public boolean didDuplicteThisType(CARD_TYPE type){
		boolean didncardFound = false;
		Vector<Card> dcards = this.getDuplicatedCards();
		for(Card card: dcards){
			if(card.getType() == type){
				didncardFound = true;
				break;
			}
		}
		
		return didncardFound;
	}
	/**
	 * Returns a new vector in hand order; the hand itself is not changed.
	 */
	public Vector<Card> getDuplicatedCards(){
		Vector<Card> dcards = new Vector<Card>();
		for(Card card: this.getCards()){
			if(card.isDuplicated())
				dcards.add(card);
		}
		
		return dcards;
	}
	public void setCards(Vector<Card> cards) {
		this.cards = cards;
		// Drops the cached counts so the getTypeCount call below counts the new hand.
		this.hashtable = null;
		Hashtable<CARD_TYPE, Integer> map = this.getTypeCount();
		if(cards.size() == 13 && map != null){ // full hand: pick the non-heart type with the fewest cards (under 3)
			int bestScore = -1;
			CARD_TYPE bestType = null;
			for(CARD_TYPE type: CARD_TYPE.values()){
				try
				{
					if(type != CARD_TYPE.HEART && map.containsKey(type)){
						int score = map.get(type);
						// A suit is taken only when it has fewer than 3 cards and is either the
						// first such suit or strictly smaller than the best so far. The inner test
						// always continues, because bestType is never HEART. Ties go to the suit
						// that comes earlier in CARD_TYPE.values(), and absent suits are never
						// picked. With SPADE 2, DIAMOND 1 and CLUB 10, the choice is DIAMOND.
						if((bestType != null || score >= 3) && (score >= 3 || score >= bestScore)){
							if(bestScore != score || bestType != CARD_TYPE.HEART)
								continue;
						}
						bestType = type;
						bestScore = score;
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
			
			// Runs for every 13-card hand, so outType becomes null if no non-heart suit has fewer
			// than 3 cards. Other hand sizes keep the previous outType.
			this.setOutType(bestType);
		}
	}
	public Vector<Level> getLevels() {
		return levels;
	}
	public void setLevels(Vector<Level> levels) {
		this.levels = levels;
	}
	public PLAYER_POSITION getPosition() {
		return position;
	}
	public void setPosition(PLAYER_POSITION position) {
		this.position = position;
	}
	public int getLevelScore() {
		return levelScore;
	}
	public void setLevelScore(int levelScore) {
		this.levelScore = levelScore;
	}
	/**
	 * Counts are reused until setCards clears them, so edits made directly to the vector from
	 * getCards leave them stale. Suits with no cards have no key; for example, 3 hearts and 1
	 * spade give HEART=3, SPADE=1.
	 */
	public Hashtable<CARD_TYPE, Integer> getTypeCount(){
		if(this.hashtable == null){
			this.hashtable = new Hashtable<CARD_TYPE, Integer>();
			for(Card card: this.getCards()){
				if(!this.hashtable.containsKey(card.getType())){
					this.hashtable.put(card.getType(), 0);
				}
				Integer count = this.hashtable.get(card.getType());
				hashtable.put(card.getType(), count + 1);
			}
		}
		
		return this.hashtable;
	}
	public Bitmap getIcon() {
		return icon;
	}
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	public int getStrongLevel() {
		return strongLevel;
	}
	public void setStrongLevel(int strongLevel) {
		this.strongLevel = strongLevel;
	}
	public Player getPartner() {
		return partner;
	}
	public void setPartner(Player partner) {
		this.partner = partner;
	}
	public PLAYER_DEGREE getDegree() {
		return degree;
	}
	public void setDegree(PLAYER_DEGREE degree) {
		this.degree = degree;
	}
	public Vector<Card> getAICards() {
		return AICards;
	}
	public void setAICards(Vector<Card> aICards) {
		AICards = aICards;
	}

	public CARD_TYPE getOutType() {
		return outType;
	}

	public void setOutType(CARD_TYPE outType) {
		this.outType = outType;
	}
}
