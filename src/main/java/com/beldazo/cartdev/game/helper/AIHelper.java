/*
 * Picks the card a computer player plays in a four-seat trick game and keeps the knowledge that
 * choice relies on. playCard and playerFinishedCardType must be told of every play and every
 * observed void, so the play history, the per-suit unplayed cards and the finished-suit records
 * stay current; checkPlayerFinishType also infers finished suits from how a player led. getAICard
 * filters the legal candidates, then for each one calls getAIScore, which recursively completes
 * the roll by drawing the other seats' cards from the shared pool of unplayed cards, scores the
 * finished roll through the ScoreInterface and passes the preferred outcome back up. Candidates
 * are taken out of that pool and put back, and hands are snapshotted and restored, so the pool
 * holds the same cards after a call as before it.
 */
package com.beldazo.cartdev.game.helper;

import android.util.Log;

import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.constant.PLAYER_DEGREE;
import com.beldazo.cartdev.game.levels.ComplexLevel;
import com.beldazo.cartdev.game.levels.KingLevel;
import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.levels.QueenLevel;
import com.beldazo.cartdev.game.levels.interfaces.AIInterface;
import com.beldazo.cartdev.game.levels.interfaces.ScoreInterface;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;
import com.beldazo.cartdev.game.modal.Roll;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AIHelper implements AIInterface {
    /**
     * Every card reported through playCard, in play order; getFirstPlayCard and
     * didPlayKingOrQueenOrAce step through it by four, so each roll must add exactly four entries
     * with the leader first.
     */
    private Vector<PlayerCard> mHistory = new Vector<PlayerCard>();
    /**
     * Per suit, the cards not yet played; filled in the constructor and shrunk by playCard.
     */
    private Hashtable<CARD_TYPE,Vector<Card>> typeCards=new Hashtable<CARD_TYPE,Vector<Card>>();
	/**
	 * Suits each player is recorded as finished in; getAICard also writes here for its own player
	 * while it tries candidates.
	 */
	private Hashtable<Player,Vector<CARD_TYPE>> finishedCardsTypes=new Hashtable<Player,Vector<CARD_TYPE>>();
    /**
     * Snapshot of every hand taken by getPlayersCards and handed back by setPlayersCards.
     */
    private Hashtable<Player,Vector<Card>> playerCards=new Hashtable<Player,Vector<Card>>();
    /**
     * Pool of unseen cards; the simulation removes and re-adds cards here while it runs, so it is
     * only consistent between calls.
     */
    private Vector<Card> notPlayedCards;
	/**
	 * Seat order; getPlayerIndex and nextPlayer read only seats 0 to 3.
	 */
	protected Player[] mPlayers;
	protected ScoreInterface mScoreInterface;
	
	/**
	 * Starts with every card from CardsHelper both in the unseen pool and in the per-suit table;
	 * nothing leaves either until playCard reports it.
	 */
	public AIHelper(ScoreInterface aScoreInterface , Player[] aPlayers)
	{
        mPlayers=aPlayers;
        mScoreInterface=aScoreInterface;
        notPlayedCards = new CardsHelper().getCards();
        for(Card c: notPlayedCards)
        {
        	addCardToTable(c);
        }
	}
    public void setDuplicatedCard(Card aCard)
    {
    	
    }
    
    /**
     * Returns the table's live vector, so callers see later removals; null only for a suit
     * CardsHelper supplied no card for.
     */
    private Vector<Card> getCards(CARD_TYPE aType)
    {
    	return typeCards.get(aType);
    }
    
    private void addCardToTable(Card aCard)
    {
    	Vector<Card> cards;
    	// The first card of a suit creates that suit's bucket.
    	if(!this.typeCards.containsKey(aCard.getType()))
    	{
             cards=new Vector<Card>();
    		this.typeCards.put(aCard.getType(), cards);
    	}
    	else cards=this.typeCards.get(aCard.getType());
    	cards.add(aCard);
    }
    
    private void removeCardToTable(Card aCard)
    {
    	Vector<Card> cards=this.typeCards.get(aCard.getType());
    	// A suit absent from the table gets an empty bucket stored, so a later getCards returns an
    	// empty vector instead of null.
    	if(cards==null)cards=new Vector<Card>();
    	cards.remove(aCard);
    	
    	this.typeCards.put(aCard.getType(), cards);
    }
	
	@Override
	public void playCard(Player aPlayer, Card aCard) {
		// Must be called once per play and in order, since the step-by-four scans of mHistory
		// treat positions 0, 4, 8 and so on as leads; a skipped or extra entry shifts which plays
		// count as leads.
		notPlayedCards.remove(aCard);
		removeCardToTable(aCard);
		mHistory.add(new PlayerCard(aCard, aPlayer));
	}

	@Override
	public void playerFinishedCardType(Player aPlayer, CARD_TYPE aType) {
		Vector<CARD_TYPE> types=this.finishedCardsTypes.get(aPlayer);
		if(types==null)types=new Vector<CARD_TYPE>();
		// Reporting the same suit again keeps a single entry.
		if(!types.contains(aType))
		{
			types.add(aType);
		}
		this.finishedCardsTypes.put(aPlayer, types);
	}

	@Override
	public boolean doesPlayerFinishType(Player aPlayer, CARD_TYPE aType) {
		boolean finish=this.checkPlayerFinishType(aPlayer, aType);
		Log.w("TRIX_LOG", "doesPlayerFinishType "+aPlayer.getName()+", type "+aType+": "+finish);
		return finish;
	}

	/**
	 * Strong level 1 never reports a finished suit, not even a recorded one; levels 2 to 4 use
	 * recorded suits only. Above 4 it also infers: a player whose first lead was spades and who
	 * has played two spades in total is treated as finished in spades, as is a player who led
	 * aType with a duplicated card or one valued above 10.
	 */
	public boolean checkPlayerFinishType(Player aPlayer, CARD_TYPE aType) {
		if(aPlayer.getStrongLevel()==1)
		{
			return false;
		}
		Vector<CARD_TYPE> types=this.finishedCardsTypes.get(aPlayer);
		if(types!=null)
		{
			boolean finished=types.contains(aType);
		    if(finished)return true;
		}
		if(aPlayer.getStrongLevel()>4)
		{
			CARD_TYPE fctype=getFirstPlayCard(aPlayer);
            if(fctype!=null && fctype==aType && this.getCountOfFirstCard(aPlayer)>=2)
            {
            	return true;
            }
            else if(this.didPlayKingOrQueenOrAce(aPlayer, aType))
			       return true;
		}
		return false;
	}
	
	/**
	 * Under QueenLevel or ComplexLevel, each held queen whose suit has more than four cards in the
	 * hand is flagged; under KingLevel or ComplexLevel the heart king is flagged the same way. The
	 * flag is set on the hand's own instance, found with getCard, so it stays on the player's
	 * cards. Example: ComplexLevel with five hearts including queen and king returns both.
	 */
	public static Vector<Card> getDuplicationCards(Player aPlayer,Level aLevel)
	{
		Vector<Card> cards=new Vector<Card>();
		Hashtable<CARD_TYPE, Integer> typeCount=aPlayer.getTypeCount();
		for(CARD_TYPE type:CARD_TYPE.values())
		{
			if(aLevel instanceof ComplexLevel || aLevel instanceof QueenLevel)
			{
				Card testCard=new Card(type, CARD_VALUE.QUEEN, null);
        		if(aPlayer.getCards().contains(testCard))
        		{
        			if(typeCount.get(type)>4)
        			{
        				Card targetCard=getCard(testCard, aPlayer.getCards());
        				targetCard.setDuplicated(true);
        				cards.add(targetCard);
        			}
        		}
			}
			if(aLevel instanceof ComplexLevel || aLevel instanceof KingLevel)
			{
				if(type==CARD_TYPE.HEART)
				{
					Card cardK=new Card(type, CARD_VALUE.KING, null);
	        		if(aPlayer.getCards().contains(cardK))
	        		{
	        			if(typeCount.get(type)>4)
	        			{
	        				Card targetCard=getCard(cardK, aPlayer.getCards());
	        				targetCard.setDuplicated(true);
	        				cards.add(targetCard);
	        			}
	        		}
				}
			}
		}
		return cards;
	}
	
	 
	
	private int getPlayerIndex(Player aPlayer)
	{
		int nextIndex=-1;
		for(int i=0;i<4;i++)
		{
			// Matched by identity; -1 stays when the player is not in the first four seats.
			if(mPlayers[i]==aPlayer)
			{
				nextIndex=i;
				break;
			}
		}
	    return nextIndex;
	}
	
	protected Player nextPlayer(Player aPlayer)
	{
		// Seat 3 gives 4 % 4 = 0, wrapping to seat 0; an unseated player gives -1 + 1 = seat 0.
		int nextIndex=getPlayerIndex(aPlayer)+1;
        nextIndex=nextIndex%4;
		return mPlayers[nextIndex];
	}
	
	/**
	 * Only cards that follow the roll's suit count, so a higher off-suit card is ignored; a null
	 * roll or a roll with no followers gives 0.
	 */
	protected int getMaxCardValue(Roll aRoll) throws Exception
	{
		int max=0;
		if(aRoll!=null)
		{
        for(PlayerCard pc:aRoll.getPlayerCards())
        {
        	if(pc.getCard().getType()==aRoll.getCardType())
        	{
        		if(max<pc.getCard().getCardValue())
        		{
        			max=pc.getCard().getCardValue();
        		}
        	}
        }
		}
		return max;
	}
	
	
	protected Card getBestRollCard(Player aPlayer,Roll roll,Vector<Card> cards) throws Exception
	{
		// Same selection without logging.
		return getBestRollCard(aPlayer,roll,cards,false);
	}
	
	/**
	 * Choices are driven by mScoreInterface.getCardValue. With no candidate list and plays already
	 * in the roll, the candidates become the unplayed cards of the led suit from typeCards.
	 */
	protected Card getBestRollCard(Player aPlayer,Roll roll,Vector<Card> cards,boolean aLog) throws Exception
	{
		int i=0;
		if(cards==null)
		{
			if(aLog)Log.d("trix", "gb: called getCards");
			if(roll.getPlayerCards().size()!=0)
			  cards=this.getCards(roll.getCardType());
		}
		Card bCard;
		// && binds tighter than ||, so this branch runs when the player is treated as finished in
		// the led suit of a non-empty roll, or when the candidate list is empty; it then takes the
		// lowest-scoring card in the whole unseen pool, the first one found on ties.
		if(roll
				!=null && roll.getPlayerCards().size()>0
				&& doesPlayerFinishType(aPlayer, roll.getCardType())||
				(cards!=null && cards.size()==0))
		{
			if(aLog)Log.d("trix", "gb: 1");
			i=0;
			bCard=this.notPlayedCards.get(i);
			int bVal=mScoreInterface.getCardValue(this.notPlayedCards.get(i));
			for(i=1;i<this.notPlayedCards.size();i++)
			{
				Card c=notPlayedCards.get(i);
				int vc1=mScoreInterface.getCardValue(c);
				if(bVal>vc1)
				{
					bCard=c;
					bVal=vc1;
				}
			}
		}
		else if(cards==null && (roll==null||roll.getPlayerCards().size()==0))
		{
			if(aLog)Log.d("trix", "gb: 1");
			i=0;
			bCard=this.notPlayedCards.get(i);
			int bVal=mScoreInterface.getCardValue(this.notPlayedCards.get(i));
			for(i=1;i<this.notPlayedCards.size();i++)
			{
				Card c=notPlayedCards.get(i);
				int vc1=mScoreInterface.getCardValue(c);
				if(bVal>vc1)
				{
					bCard=c;
					bVal=vc1;
				}
			}
		}
		else
		{
		    if(aLog)Log.d("trix", "gb: 2");
		    int bmax=this.getMaxCardValue(roll);
		    if(aLog)Log.d("trix", "gb: bmax="+bmax);
			bCard=cards.get(0);
            int bVal=mScoreInterface.getCardValue(bCard);
            if(aLog)Log.d("trix", "gb: "+bCard.toString()+" val: "+bVal);
            int amax;
            // amax is nonzero only when the first candidate follows the led suit of a non-empty
            // roll; it is the face value to stay under.
            if(roll!=null && roll.getPlayerCards().size()!=0 && bCard.getType()==roll.getCardType())
            	amax=bmax;
            else amax=0;
            if(aLog)Log.d("trix", "gb: amax="+amax);
            
		    for(i=1;i<cards.size();i++)
		    {
		    	Card c=cards.get(i);
		    	int vc1=mScoreInterface.getCardValue(c);
		    	// Example with amax 10: best so far valued 12 scoring 0 and a candidate valued 7
		    	// scoring 0 passes the first test (0 >= 0, 7 < 10), so the 7 takes over. With both
		    	// cards above amax the third test keeps the lower face value.
		    	if(amax!=0)
		    	{
		    		if(bVal>=vc1 && c.getCardValue()<amax)
		    		{
		    			bCard=c;
		    			bVal=vc1;
		    			if(aLog)Log.d("trix", "gb: 1" +c.toString()+" val: "+vc1);
		    		}
		    		else if(bVal>=vc1 && bCard.getCardValue()<c.getCardValue() && c.getCardValue()<amax)
		    		{
		    			bCard=c;
		    			bVal=vc1;
		    			if(aLog)Log.d("trix", "gb: 2" +c.toString()+" val: "+vc1);
		    		}
		    		else if(amax<c.getCardValue() && amax<bCard.getCardValue() && c.getCardValue()<bCard.getCardValue())
		    		{
		    			bCard=c;
		    			bVal=vc1;
		    			if(aLog)Log.d("trix", "gb: 3" +c.toString()+" val: "+vc1);
		    		}	
		    	}
		    	else if((roll==null || roll.getPlayerCards().size()==0) &&
		    			bCard.getCardValue()>c.getCardValue())
		    	{
		    		bCard=c;
		    	    if(aLog)Log.d("trix", "gb: 3"+bCard.toString());
		    	}
		    	else if(roll!=null && (vc1<bVal || (vc1==bVal && bCard.getCardValue()<c.getCardValue())))
		        {
		        		bCard=c;
		        		bVal=vc1;
		        		if(aLog)Log.d("trix", "gb: 3"+bCard.toString());
		        }
		    }
		}
		if(aLog)Log.i("trix", "gb: best card: "+bCard.toString());
		return bCard;
	}
	
	
	
	/**
	 * Returns the list's own instance equal to aCard, so changes made on it reach whoever holds
	 * the list; null when absent.
	 */
	private static Card getCard(Card aCard,Vector<Card> aCards)
	{
		for(Card c:aCards)
		{
			if(aCard.equals(c))
			{
				return c;
			}
		}
		return null;
	}
	
    /**
     * Card placed in the roll by aPlayer, matched by player identity; null if that player has not
     * played.
     */
    private Card getCard(Player aPlayer,Roll aRoll)
    {
    	for(PlayerCard pc:aRoll.getPlayerCards())
        {
        	if(pc.getPlayer()==aPlayer)
        	{
        		return pc.getCard();
        	}
        }
    	return null;
    }
    
    private boolean rollContains(Card aCard , Roll aRoll)
    {
    	for(PlayerCard pc:aRoll.getPlayerCards())
        {
        	if(pc.getCard().equals(aCard))
        	{
        		return true;
        	}
        }
    	return false;
    }
    
    /**
     * Returns the hand's instance rather than the argument, or null when the hand has no equal
     * card.
     */
    private Card getPlayerCard(Card aCard2 , Player aPlayer)
    {
    	int index=aPlayer.getCards().indexOf(aCard2);
    	return index>-1?aPlayer.getCards().get(index):null;
    }
    
    /**
     * Per suit, the lowest held card only when it is below 6: a card must be below 6 to start the
     * search and afterwards only smaller cards replace it. Spades 9 and 4 give 4; spades 7 and 12
     * give nothing.
     */
    private Vector<Card> getSmallestCards(Player aPlayer)
    {
    	Vector<Card> cards=new Vector<Card>();
    	for(CARD_TYPE type:CARD_TYPE.values())
    	{
    		Card smallestCard=null;
    		for(Card pc:aPlayer.getCards())
    		{
    			if(pc.getType()==type)
    			{
    				if(smallestCard==null)
    				{
    					if(pc.getCardValue()<6)smallestCard=pc;
    				}
    				else if(pc.getCardValue()<smallestCard.getCardValue())
    				{
    					smallestCard=pc;
    				}
    			}
    		}
    		if(smallestCard!=null)
    		cards.add(smallestCard);
    	}
    	return cards;
    }
    
    private Vector<Card> getPartnerTwoCards(Player aPlayer)
    {
    	Vector<Card> cards=new Vector<Card>();
    	// Empty when there is no partner.
    	if(aPlayer.getPartner()!=null)
    	{
    		for(Card c:aPlayer.getPartner().getCards())
    		{
    			if(c.getValue()==CARD_VALUE.TWO)
    				cards.add(c);
    		}
    	}
    	return cards;
    }
    
    private Vector<Card> getCardsWithValue(Player aPlayer,CARD_VALUE aValue)
    {
    	Vector<Card> cards=new Vector<Card>();
    	for(Card c:aPlayer.getCards())
		{
			if(c.getValue()==aValue)
				cards.add(c);
		}
    	return cards;
    }
    
    /**
     * Per suit, starts from the first card above 11 met in hand order, then any later card of that
     * suit with a lower value replaces it: hearts 13 then 5 give 5, hearts 5 then 13 give 13.
     */
    private Vector<Card> getLargestCards(Player aPlayer)
    {
    	Vector<Card> cards=new Vector<Card>();
    	for(CARD_TYPE type:CARD_TYPE.values())
    	{
    		Card largestCard=null;
    		for(Card pc:aPlayer.getCards())
    		{
    			if(pc.getType()==type)
    			{
    				if(largestCard==null)
    				{
    					if(pc.getCardValue()>11)largestCard=pc;
    				}
    				else if(pc.getCardValue()<largestCard.getCardValue())
    				{
    					largestCard=pc;
    				}
    			}
    		}
    		if(largestCard!=null)
    		cards.add(largestCard);
    	}
    	return cards;
    }
    
    
    
    /**
     * A TWO always gives false; otherwise true when no held card of that suit has a lower value,
     * and aCard itself need not be held.
     */
    private boolean isSmallestCard(Card aCard , Player aPlayer)
    {
    	if(aCard.getValue()==CARD_VALUE.TWO)return false;
    	for(Card c:aPlayer.getCards())
    	{
    		if(c.getType()==aCard.getType())
    		{
    			if(c.getCardValue()<aCard.getCardValue())
    				return false;
    		}
    	}
    	return true;
    }
    
    private boolean isLargestCard(Card aCard , Player aPlayer)
    {
    	// A ONE always gives false; otherwise true when no held card of that suit is higher.
    	if(aCard.getValue()==CARD_VALUE.ONE)return false;
    	for(Card c:aPlayer.getCards())
    	{
    		if(c.getType()==aCard.getType())
    		{
    			if(c.getCardValue()>aCard.getCardValue())
    				return false;
    		}
    	}
    	
    	return true;
    }
    
    private boolean containCardType(Vector<Card> cards, Card aCard)
    {
    	for(Card c:cards)
    	{
    		if(c.getType()==aCard.getType())return true;
    	}
    	return false;
    }
     
    /**
     * Suits where this player holds the THREE and the partner holds the TWO; one entry per
     * matching pair.
     */
    private Vector<CARD_TYPE> getPriorityA(Player aPlayer)
    {
    	Vector<CARD_TYPE> bCards=new Vector<CARD_TYPE>(); 
    	Vector<Card> aCards=this.getCardsWithValue(aPlayer,CARD_VALUE.THREE);
    	Vector<Card> bPartnerCards=this.getPartnerTwoCards(aPlayer);

    	for(Card c:aCards)
    	{
    		for(Card c2:bPartnerCards)
    		{
    			if(c.getType()==c2.getType())
    				bCards.add(c.getType());
    		}
    	}
    	return bCards;
    }
    
    /**
     * Suits of this player's TWOs followed by the partner's TWOs; a suit appears twice when both
     * hold its TWO, which contains() in getBestTrixCard does not mind.
     */
    private Vector<CARD_TYPE> getPriorityB(Player aPlayer)
    {
    	Vector<CARD_TYPE> bCards=new Vector<CARD_TYPE>(); 
    	Vector<Card> aCards=getCardsWithValue(aPlayer,CARD_VALUE.TWO);
    	Vector<Card> bPartnerCards=this.getPartnerTwoCards(aPlayer);
    	aCards.addAll(bPartnerCards);
    	for(Card c:aCards)
    	{
    		bCards.add(c.getType());
    	}
    	return bCards;
    }
    
    /**
     * Suits in which this player holds a ONE.
     */
    private Vector<CARD_TYPE> getPriorityC(Player aPlayer)
    {
    	Vector<CARD_TYPE> bCards=new Vector<CARD_TYPE>(); 
    	Vector<Card> aCards=getCardsWithValue(aPlayer,CARD_VALUE.ONE);
    	for(Card c:aCards)
    	{
    		bCards.add(c.getType());
    	}
    	return bCards;
    }
    
    private Vector<CARD_TYPE> getPriorityD(Player aPlayer)
    {
    	Vector<CARD_TYPE> bCards=new Vector<CARD_TYPE>(); 
    	Vector<Card> aCards=getCardsWithValue(aPlayer,CARD_VALUE.THREE);
    	for(Card c:aCards)
    	{
    		bCards.add(c.getType());
    	}
    	return bCards;
    }
    
    /**
     * Suits whose lowest held card is below 6, as computed by getSmallestCards.
     */
    private Vector<CARD_TYPE> getPriorityE(Player aPlayer)
    {
    	Vector<CARD_TYPE> bCards=new Vector<CARD_TYPE>(); 
    	Vector<Card> aCards=getSmallestCards(aPlayer);
    	for(Card c:aCards)
    	{
    		bCards.add(c.getType());
    	}
    	return bCards;
    }
    
	@Override
	public Card getBestTrixCard(Player aPlayer, Vector<Card> aCards) throws Exception {
		Vector<CARD_TYPE> bCards=getPriorityA(aPlayer) ;
		Card bCard=null;
		if(bCards.size()>0)
		{
			for(Card c:aCards)
			{
				if(bCards.contains(c.getType()) && c.getCardValue()<11)
				{
					bCard=c;
					break;
				}
			}
	    }
		if(bCard==null)
		{
			bCards=getPriorityB(aPlayer) ;
			if(bCards.size()>0)
			{
				for(Card c:aCards)
				{
					if(bCards.contains(c.getType()) && c.getCardValue()<11)
					{
						bCard=c;
						break;
					}
				}
		    }
		}
		if(bCard==null)
		{
			bCards=this.getPriorityC(aPlayer);
			if(bCards.size()>0)
			{
				for(Card c:aCards)
				{
					if(bCards.contains(c.getType()) && c.getCardValue()>=11)
					{
						bCard=c;
						break;
					}
				}
		    }
		}
		if(bCard==null)
		{
			bCards=this.getPriorityD(aPlayer);
			if(bCards.size()>0)
			{
				for(Card c:aCards)
				{
					if(bCards.contains(c.getType()) && c.getCardValue()<11)
					{
						bCard=c;
						break;
					}
				}
		    }
		}
		if(bCard==null)
		{
			bCards=this.getPriorityE(aPlayer);
			if(bCards.size()>0)
			{
				for(Card c:aCards)
				{
					if(bCards.contains(c.getType()) && c.getCardValue()<11)
					{
						bCard=c;
						break;
					}
				}
		    }
		}
		if(bCard==null)
		{
			throw new Exception();
		}
		return bCard;
	}
	
	private void getPlayersCards()
	{
		// The old snapshot is cleared first; Vector.clone is shallow, so the snapshot vectors
		// share the Card objects with the hands.
		playerCards.clear();
		for(Player _player:mPlayers)
        {
			 Vector<Card> _cards=(Vector<Card>) _player.getCards().clone();
			 playerCards.put(_player, _cards);
        }
	}
	
	private void setPlayersCards()
	{
		for(Player _player:mPlayers)
        {
			 // Each player ends up holding the cloned vector from the snapshot, not the vector it
			 // had before getPlayersCards.
			 _player.setCards(playerCards.get(_player));
        }
	}
	
	/**
	 * Everyone except the player and its partner, by identity; with four seats that is two
	 * players, or three when the partner is null.
	 */
	protected Vector<Player> getOtherPlayer(Player aPlayer)
	{
		Vector<Player> _players=new Vector<Player>();
		for(Player _p:mPlayers)
		{
			if(aPlayer!=_p)
			{
				if(aPlayer.getPartner()!=_p)
				{
					_players.add(_p);
				}
			}
		}
		return _players;
	}
	
	protected boolean doAllOtherPlayersFinishCardType(Player aPlayer,CARD_TYPE aType)
	{
		Vector<Player> _players=getOtherPlayer(aPlayer);
		// True when there are no opponents; every opponent is checked, and logged through
		// doesPlayerFinishType, even after one fails.
		boolean _doesAllFinishType=true;
		for(Player _p:_players)
		{
			if(!doesPlayerFinishType(_p, aType))
				_doesAllFinishType=false;
		}
		
		return _doesAllFinishType;
	}
	
	protected boolean  doesAnyOtherPlayersFinishCardType(Player aPlayer,CARD_TYPE aType)
	{
		Vector<Player> _players=getOtherPlayer(aPlayer);
		boolean _doesAllFinishType=false;
		for(Player _p:_players)
		{
			if(doesPlayerFinishType(_p, aType))
				_doesAllFinishType=true;
		}
		
		return _doesAllFinishType;
	}
	
	protected boolean  doesAnyOtherPlayersDuplicateCardType(Player aPlayer,CARD_TYPE aType)
	{
		Vector<Player> _players=getOtherPlayer(aPlayer);
		for(Player _p:_players)
		{
			if(_p.didDuplicteThisType(aType))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Returns a lead chosen by fixed rules, or null so that getAICard simulates. Null below five
	 * cards in hand, at strong level 2 or lower, or when the roll already has plays.
	 */
	protected Card getHardCard(Player aPlayer, Roll aRoll,Vector<Card> aCards)
	{
		Card _bcard=null;
		if( aPlayer.getCards().size()<5)
          return _bcard;
		// only when leading the roll
		if(aPlayer.getStrongLevel()>2 && aRoll.getPlayerCards().size()==0)
		{
			if(aPlayer.getOutType()!=null)
			{
				// Keeps the highest candidate of the player's out type, but one valued 12 or more
				// only if no opponent duplicated that suit.
				for(Card _card:aCards)
				{
		            if(_card.getType()==aPlayer.getOutType())
		            {
		            	if(_bcard==null || _bcard.getCardValue()<_card.getCardValue())
		            	{
		            		if((_card.getCardValue()<12 || !this.doesAnyOtherPlayersDuplicateCardType(aPlayer, _card.getType())))
				            {
				            	Log.d("TRIX_LOG","OUT: "+_card.toString());
		            		    _bcard=_card;
				            }
		            	}
		            }
				}
				if(_bcard!=null)
				{
				  return _bcard;
				}
			}
			// follow the type the partner led first
			if(aPlayer.getPartner()!=null && aPlayer.getPartner().getDuplicatedCards().size()>0
					&& this.getFirstPlayCard(aPlayer.getPartner())!=null)
            {
				// Returns the first candidate of that suit in list order, whatever its value;
				// hearts and suits any opponent is finished in are excluded.
				CARD_TYPE _fct=this.getFirstPlayCard(aPlayer.getPartner());
            	if(!this.doesAnyOtherPlayersFinishCardType(aPlayer, _fct) && _fct!=CARD_TYPE.HEART)
            	{
	            	for(Card _c:aCards)
	            	{
	            		if(_c.getType()==_fct)
	            		{ 
	            			_bcard=_c;
	            		    Log.d("TRIX_LOG", "First: "+_bcard.toString());
		            		return _bcard;
	            		}
	            	}
            	}
            }
			// Same rule limited to cards below 11 and without the partner's duplicated-card
			// condition; when the partner has duplicated cards and a matching candidate exists the
			// block above has already returned, so this one can only return when the partner has
			// no duplicated cards.
			if(aPlayer.getPartner()!=null && this.getFirstPlayCard(aPlayer.getPartner())!=null)
            {
				CARD_TYPE _fct=this.getFirstPlayCard(aPlayer.getPartner());
            	if(!this.doesAnyOtherPlayersFinishCardType(aPlayer, _fct) && _fct!=CARD_TYPE.HEART)
            	{
	            	for(Card _c:aCards)
	            	{
	            		if(_c.getType()==_fct && _c.getCardValue()<11)
	            		{ 
	            			_bcard=_c;
	            			Log.d("TRIX_LOG", "First: "+_bcard.toString());
		            		return _bcard;
	            		}
	            	}
            	}
            }
			
		}
		return _bcard;
	}
	
	/**
	 * True when any held card has a negative score under the current ScoreInterface.
	 */
	protected boolean hasValurableCards(Player aPlayer)
	{
		for(Card _c:aPlayer.getCards())
		{
			if(mScoreInterface.getCardValue(_c)<0)
				return true;
		}
		return false;
	}
	
	@Override
	public Card getAICard(Player aPlayer, Roll aRoll) throws Exception {
		Log.d("TRIX_LOG","-----------------------AI for ("+aPlayer.getName()+")------------------------");
		this.getPlayersCards();
		Card bcard=null;
		int best=1000;
		Vector<Card> _bestCards=new Vector<Card>();
			
		Boolean didEat = true;
		Roll myRoll=null;
		if(aRoll==null)myRoll=new Roll();
		else myRoll=(Roll)aRoll.clone();
		Vector<Card> cards = LevelHelper.getPossibleCards(aPlayer, myRoll);
		cards=(Vector<Card>) cards.clone();
		Card _bestCard=this.getHardCard(aPlayer, myRoll, cards);
		if(_bestCard!=null)
			bcard=_bestCard;
		else
		{
			// When leading with more than seven cards, suits this player duplicated are dropped; a
			// filter that would leave nothing is discarded and the unfiltered list kept.
			if(aPlayer.getCards().size()>7 && 
					(aRoll==null || myRoll.getPlayerCards().size()==0))
			{
				Vector<Card> _normalCard=new Vector<Card>();
				for(Card _card:cards)
				{
					if(!aPlayer.didDuplicteThisType(_card.getType()))
					{
						_normalCard.add(_card);
					}
				}
				if(_normalCard.size()>0)
				{
					cards=_normalCard;
				}
				
			}
			// When leading, suits every opponent is finished in are dropped, again only if
			// something is left.
			if(aRoll==null || myRoll.getPlayerCards().size()==0)
			{
				Vector<Card> _normalCard=new Vector<Card>();
				for(Card _card:cards)
				{
					if(!this.doAllOtherPlayersFinishCardType(aPlayer, _card.getType()))
					{
						_normalCard.add(_card);
					}
				}
				if(_normalCard.size()>0)
				{
					cards=_normalCard;
				}
			}
		
		// Candidates leave the shared pool so simulated seats cannot be dealt them; they return on
		// both the normal and the exception path.
		for(Card _card:cards)
		{
			notPlayedCards.remove(_card);
		}
		try{
		boolean hasOut=false;
		// With two or more plays in the roll and the first candidate off the led suit, the player
		// is out of that suit and this is recorded in finishedCardsTypes. Holding any
		// negative-score card cancels the shortcut so simulation still runs; otherwise every
		// candidate goes straight to selectBestCard.
		if(myRoll!=null && myRoll.getPlayerCards().size()>1)
	    {
	        if(cards.get(0).getType()!=myRoll.getCardType())
	    	{
	    		hasOut=true;
	    		playerFinishedCardType(aPlayer, myRoll.getCardType());
	    	}
            if(hasOut && hasValurableCards(aPlayer))
             hasOut=false;
            if(hasOut)
            {
            	_bestCards=cards;
            	
            }
       }
		if(!hasOut)
		{
		 

		for(Card _card:cards)
		{
			// Once a candidate valued 12 or more has been taken with a score of at least -20, the
			// remaining candidates are skipped.
			if(bcard!=null && bcard.getCardValue()>=12 && best>=-20)continue;
			PlayerCard pc=new PlayerCard(_card, aPlayer);
			myRoll.addPlayerCard(pc);
			try
			{
			if(myRoll!=null && myRoll.getPlayerCards().size()>1)
		    {
				
		    	// Recorded even though the card is only being tried.
		    	if(_card.getType()!=myRoll.getCardType())
		    	{
		    		playerFinishedCardType(aPlayer, myRoll.getCardType());
		    	}
		    }
			// Plays out the rest of the roll from the next seat.
			Roll retRoll=getAIScore(aPlayer, nextPlayer(aPlayer), myRoll , 0);
			// While no tried card has let an opponent take the roll (didEat), the highest score
			// among own-side wins is kept. The first opponent-won line resets best to the 1000
			// sentinel, and afterwards only opponent-won lines compete, the lowest score winning.
			// Equal scores are collected in _bestCards. Example: own-side wins scoring -10 and 0
			// keep the 0; a later card that lets an opponent take at -30 replaces both.
			if(retRoll.getToPlayer()==aPlayer || 
					retRoll.getToPlayer()==aPlayer.getPartner())
			{
				// A card valued 12 or more that still wins for its own side at -20 or better
				// replaces the choice whatever didEat is.
				if(_card.getCardValue()>=12 && retRoll.getScore()>=-20)
				{
					best=retRoll.getScore();
					bcard=_card;
					_bestCards.clear();
					_bestCards.add(_card);
					Log.d("TRIX_LOG","EAT ACEKING: "+retRoll.toString());
				}
				else if(didEat)
				{
					if(best<retRoll.getScore() || best==1000)
					{
	            		best=retRoll.getScore();
					    bcard=_card;
					    _bestCards.clear();
					    _bestCards.add(_card);
					    Log.d("TRIX_LOG","EAT: "+retRoll.toString());
					}
					else if(best==retRoll.getScore())
					{
					    Log.d("TRIX_LOG","EAT EQUAL: "+retRoll.toString());
					    _bestCards.add(_card);
					}
				}
			}
			else
			{
				if(didEat)
				{
					best=1000;
				didEat=false;
				}
				if(best>retRoll.getScore() || best==1000)
				{
            		best=retRoll.getScore();
				    bcard=_card;
				    _bestCards.clear();
				    _bestCards.add(_card);
				    Log.d("TRIX_LOG","EAT NO: "+retRoll.toString());
				}
				else if(best==retRoll.getScore())
				{
				    Log.d("TRIX_LOG","EAT NO EQUAL: "+retRoll.toString());
				    _bestCards.add(_card);
				}
			}
			}
			catch(Exception e){e.printStackTrace();};
			// Undoes the trial play so the next candidate starts from the same roll.
			myRoll.removePlayerCard(pc);
		}
		
		}
		}
		catch(Exception e)
		{
			// The pool and hands are restored before rethrowing.
			e.printStackTrace();
			for(Card _card:cards)
			{
				notPlayedCards.add(_card);
			}
			this.setPlayersCards();
			throw e;
		}
   for(Card _card:cards)
  {
      // Cards are appended back, so they move to the end of notPlayedCards, which changes which
      // card is found first in later scans such as the tie handling in getBestRollCard.
      notPlayedCards.add(_card);
  }
		this.setPlayersCards();
		for(Card _card:_bestCards)
		{
			Log.d("TRIX_LOG","CARDS: "+_card.toString());
		}
		// A card chosen through the early exits is replaced here by selectBestCard over
		// _bestCards, the set of tied best cards, or over all candidates when every simulation
		// failed.
		bcard=selectBestCard(aPlayer, _bestCards.isEmpty()?cards:_bestCards,aRoll);
		}
		return bcard;
	}
	
	/**
	 * Chooses among equally rated candidates. Off-suit (first candidate's suit differs from the
	 * led suit of a non-empty roll) the highest value is kept. Otherwise a card from a suit the
	 * player did not duplicate displaces one from a duplicated suit, never the reverse, and then
	 * the degree decides: AVERAGE takes the last card valued 4 to 10, MIN_SCORE the lowest value,
	 * MAX_SCORE the highest. For other degrees only the duplication rule applies. An exception
	 * returns a random candidate.
	 */
	private Card selectBestCard(Player aPlayer , Vector<Card> aCards,Roll aRoll)
	{
		Card _bCard=null;
		try{
		boolean isOut=false;
		if(aRoll!=null && aRoll.getPlayerCards().size()>0 && aRoll.getCardType()
				!=aCards.get(0).getType())
		{
			isOut=true;
		}
		for(Card _card:aCards)
		{
			if(_bCard==null)
			{
			_bCard=_card;
			continue;
			}
			if(isOut)
			{
				if(_card.getCardValue()>_bCard.getCardValue())
				{
					_bCard=_card;
				}
				
			}
			else
			{
				if(!aPlayer.didDuplicteThisType(_card.getType())
						&& aPlayer.didDuplicteThisType(_bCard.getType()))
				{
					_bCard = _card;
				}
				else if(aPlayer.didDuplicteThisType(_card.getType())
						&& !aPlayer.didDuplicteThisType(_bCard.getType()))
				{
					continue;
				}
				if(aPlayer.getDegree()==PLAYER_DEGREE.AVERAGE)
				{
					if(_card.getCardValue()<11 && _card.getCardValue()>3)
					_bCard=_card;
				}
				else if(aPlayer.getDegree()==PLAYER_DEGREE.MIN_SCORE)
				{
					if(_card.getCardValue()<_bCard.getCardValue())
                        _bCard=_card;
				}
				else if(aPlayer.getDegree()==PLAYER_DEGREE.MAX_SCORE)
				{
					if(_card.getCardValue()>_bCard.getCardValue())
                        _bCard=_card;
				}
			}
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return aCards.get((int)(Math.random()*aCards.size()));
		}
		return _bCard;
	}
    
    /**
     * Looks only at the cards the player reports through getDuplicatedCards.
     */
    protected boolean hasDuplicatedCardForType(Player aPlayer , CARD_TYPE aType)
    {
    	Vector<Card> _dcards=aPlayer.getDuplicatedCards();
    	for(Card _card:_dcards)
    	{
    		if(_card.getType()==aType)
    		{
    	         return true;
    		}
    	}
    	return false;
    }
    
    protected boolean hasBiggerCards(Player aPlayer, Card aCard)
    {
    	for(Card _card:aPlayer.getCards())
    	{
    		if(_card.getType()==aCard.getType())
    		{
    			if(_card.getCardValue()>aCard.getCardValue())
    			return true;
    		}
    	}
    	return false;
    }
    protected int getCountOfCardType(Player aPlayer, CARD_TYPE aType)
    {
    	int count=0;
    	for(Card _card:aPlayer.getCards())
    	{
    		if(_card.getType()==aType)
    		{
    			count++;
    		}
    	}
    	return count;
    }
    
    // checks only the first card of each roll in the history
    private CARD_TYPE getFirstPlayCard(Player aPlayer)
	{
  	  // Returns the suit of the earliest roll this player led, or null if it never led; positions
  	  // 0, 4, 8 are leads only while every roll adds exactly four history entries.
  	  for(int i=0;i<mHistory.size();i+=4)
  	  {
  		  PlayerCard _pc=mHistory.get(i);
  		  if(_pc.getPlayer()==aPlayer)
  		  {
  			  return _pc.getCard().getType();
  		  }
  	  }
  	  return null;
	}
    
    /**
     * True when the player led aType with a duplicated card or one valued above 10.
     */
    private boolean didPlayKingOrQueenOrAce(Player aPlayer , CARD_TYPE aType)
	{
  	  for(int i=0;i<mHistory.size();i+=4)
  	  {
  		  PlayerCard _pc=mHistory.get(i);
  		  if(_pc.getPlayer()==aPlayer && _pc.getCard().getType()==aType
  				  && (_pc.getCard().isDuplicated() || _pc.getCard().getCardValue()>10))
  		  {
  			  return true;
  		  }
  	  }
  	  return false;
	}
	
	/**
	 * Counts every play, led or followed, of the player's first-led suit: leading clubs in one
	 * roll and following clubs in another gives 2.
	 */
	private int getCountOfFirstCard(Player aPlayer)
	{
		int count=0;
        CARD_TYPE ftype=this.getFirstPlayCard(aPlayer);
        if(ftype!=null)
        	for(PlayerCard _pc:mHistory)
      	    {
      		  if(_pc.getPlayer()==aPlayer && _pc.getCard().getType()==ftype)
      		  {
      			  count++;
      		  }
      	    }
        return count;
	}
	
	/**
	 * Counts every play of aType by the player, wherever it came in the roll.
	 */
	private int getCountThrownCards(Player aPlayer, CARD_TYPE aType)
	{
		int count=0;
      	for(PlayerCard _pc:mHistory)
      	{
      		  if(_pc.getPlayer()==aPlayer && _pc.getCard().getType()==aType)
      		  {
      			  count++;
      		  }
      	}
        return count;
	}

	
	
	/**
	 * Candidates for a simulated seat are drawn from the unseen pool, not from that player's hand,
	 * plus its duplicated cards of the led suit when its strong level is above 3.
	 */
	private Vector<Card> getPossibleCards(Player aAIPlayer,Player aPlayer, Roll aRoll) throws Exception
	{
		Vector<Card> _cards=new Vector<Card>();
		Card _bestCard=null;
		Card _duplicatedCard=null;
		Vector<Card> _dcards=aPlayer.getDuplicatedCards();
		if(_dcards.size()>0 && aPlayer.getStrongLevel()>3)
		for(Card _dcard:_dcards)
		{
        if(_dcard.getType()==aRoll.getCardType())
        {
        	_cards.add(_dcard);
        	_duplicatedCard=_dcard;
        }
		}
		int countOfDuplicated=0;
		if(_duplicatedCard!=null)
		{
			 countOfDuplicated=this.getCountThrownCards(aPlayer, _duplicatedCard.getType());
		}
		// Unless the player is treated as finished in the led suit: with three plays already and
		// strong level above 4, every unseen non-duplicated card of the suit is tried; otherwise
		// one card is kept, preferring the highest below the roll's big card. Big card 10 with
		// unseen 3, 8, 12 in pool order keeps 3, then 8, and rejects 12; order 12 then 3 starts at
		// 12 and switches to 3, since 12 is above 10.
		if(!doesPlayerFinishType(aPlayer,aRoll.getCardType()))
		{
		for(Card _card:notPlayedCards)
		{
		   if(_card.isDuplicated())continue;
		   if(_card.getType()==aRoll.getCardType())
		   {
			   int _cardVal=_card.getCardValue();
			   int _bestcardVal=0;
			   if(_bestCard!=null)
				    _bestcardVal=_bestCard.getCardValue();
			   if(aRoll.getPlayerCards().size()==3 && aPlayer.getStrongLevel()>4)
			   {
				   _cards.add(_card);
			   }
			   else if (_bestCard==null || ((_cardVal>_bestcardVal && _cardVal<aRoll.getBigCard().getCardValue()) 
					   || (_bestcardVal>aRoll.getBigCard().getCardValue() && _cardVal<aRoll.getBigCard().getCardValue())))
			   {
				   _bestCard=_card;
			   }
		   }
		}
		}
	   if(_bestCard!=null)
	   {
		   _cards.add(_bestCard);
	   }
	   // With nothing of the led suit, the player's own duplicated-card vector is returned;
	   // failing that, unseen non-duplicated cards of suits the player is not finished in, only
	   // the first when the roll has fewer than three plays and all of them when it has three.
	   if(_cards.size()<=0)
	   {
		  if(_dcards.size()>0)
			   _cards=_dcards;
		  else
		  {
			  if(_cards.size()==0)
			  {
  		      for(Card _card:notPlayedCards)
  		      {
  		    	if(!doesPlayerFinishType(aPlayer,_card.getType()))
  			    {
  		    		if(!_card.isDuplicated())
  		    		{
  		    		_cards.add(_card);
  		    		if(aRoll.getPlayerCards().size()<3)
  		    			break;
  		    		}
  			    }
  		      }
			  }
		  }
	   }
	   return _cards;
	}

	
	/**
	 * Returns the completed roll preferred for aPlayer's side. Below four plays it tries each
	 * candidate for aPlayer and recurses to the next seat, keeping the highest own-side score
	 * until an opponent-won line appears, then the lowest opponent-won score; unlike getAICard it
	 * collects no ties. The recursion goes at most four minus the current plays deep.
	 */
	public Roll getAIScore(Player aAIPlayer , Player aPlayer, Roll aRoll, int aDeep) throws Exception
	{
		/*
		 * simulates the remaining plays of the roll recursively
		 * and returns the finished roll with the best score for the player
		 */
		int best=1000;
		Roll bRoll=null;
		Boolean didEat = true;
		if(aRoll==null)aRoll=new Roll();
		if(aRoll.getPlayerCards().size()<4)
		{
		Vector<Card> cards = getPossibleCards(aAIPlayer, aPlayer, aRoll);
		for(Card _card:cards)
		{
			// Taking the card out of the pool stops later seats in this line from receiving it; it
			// is appended back after the trial.
			notPlayedCards.remove(_card);
			PlayerCard pc=new PlayerCard(_card, aPlayer);
			aRoll.addPlayerCard(pc);
			 
		    Log.d("TRIX_LOG","P: "+aPlayer.getName()+", C: "+_card.toString());
			try
			{
		     Roll retroll=getAIScore(aAIPlayer, nextPlayer(aPlayer), aRoll , aDeep);
			if(retroll.getToPlayer()==aPlayer || 
					retroll.getToPlayer()==aPlayer.getPartner())
			{
				if(didEat && (best<retroll.getScore() || best==1000))
				{
					best=retroll.getScore();
					bRoll=retroll;
					Log.d("TRIX_LOG_BEST", aPlayer.getName()+": "+bRoll.toString());
				}
			}
			else
			{
				if(didEat)
				{
					best=1000;
				didEat=false;
				}
				if(best>retroll.getScore() || best==1000)
				{
            		best=retroll.getScore();
				    bRoll = retroll;
				    Log.d("TRIX_LOG_BEST", aPlayer.getName()+": "+bRoll.toString());
				}
			}
			}
			catch(Exception e){e.printStackTrace();};
			aRoll.removePlayerCard(pc);
			notPlayedCards.add(_card);
		}
		// bRoll stays null when no candidate card was found or every recursive call threw, so the
		// caller's getToPlayer() then throws NullPointerException and that line is skipped.
		Log.d("TRIX_LOG_SELECTED", aPlayer.getName()+": "+bRoll);
		
		}
		else
		{
			// With four plays, score and winner come from the ScoreInterface, and a clone is
			// returned because each caller removes its card from the shared roll while unwinding.
			aRoll.setScore(mScoreInterface.getRollScore(aRoll));
			aRoll.setToPlayer(mScoreInterface.getToPlayer(aRoll));
			bRoll=(Roll)aRoll.clone();
		
		Log.d("TRIX_LOG", aRoll.toString());
		}
		return bRoll;
	}

}
