/*
 * Picks an AI card with fixed lead rules first, then a full search. The search tries every legal
 * card at every seat and passes the finished Roll back up. At each seat it prefers results where
 * an opponent takes the roll, keeping the lowest score among those. Only when every option lets
 * that seat's own side take the roll does it keep the highest score. getAICard applies the same
 * rule for the AI player, restores the hands, and breaks ties with getBestRollCard, whose three
 * rules are tried in order before a cheapest-card fallback.
 */
package com.beldazo.cartdev.game.helper;

import android.util.Log;

import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.levels.interfaces.ScoreInterface;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;
import com.beldazo.cartdev.game.modal.Roll;

import java.util.Hashtable;
import java.util.Vector;

public class AIHelperV3 extends AIHelper {
	
	/**
	 * Holds a copy of each player's hand, taken at the start of getAICard and written back after
	 * the search loop.
	 */
	private Hashtable<Player, Vector<Card>> playerCards = new Hashtable<Player, Vector<Card>>();
	
	public AIHelperV3(ScoreInterface scoreInterface, Player[] players) {
		super(scoreInterface, players);
	}
	private void getPlayersCards() {
		playerCards.clear();
		for (Player player: mPlayers) {
			Vector<Card> cards =  (Vector<Card>) player.getCards().clone();
			playerCards.put(player, cards);
		}
	}
	private void setPlayersCards() {
		for (Player player: mPlayers) {
			Vector<Card> cards= playerCards.get(player);
			player.setCards(cards);
		}
	}
	
	/**
	 * Uses the player's current hand, so during a search it reflects cards removed for the trial.
	 */
	@Override
	public boolean doesPlayerFinishType(Player player, CARD_TYPE type) {
		return getCountOfCardType(player, type) == 0;
	}
	
	/**
	 * Returns the first card whose suit the partner no longer holds, but only when the partner
	 * still has duplicated cards.
	 */
	protected Card getBestRollCardRule1(Player player, Vector<Card> cards) {
		if (player.getPartner() != null
				&& player.getPartner().getDuplicatedCards().size() > 0) {
			for (Card card : cards) {
				if (doesPlayerFinishType(player.getPartner(), card.getType())) {
					return card;
				}
			}
		}
		return null;
	}
	
	/**
	 * Collects the duplicated cards of every player other than this player and their partner; with
	 * no partner, only this player is excluded.
	 */
	protected Vector<Card> getOtherPlayerExpensiveCards(Player player) {
		Vector<Card> _expensiveCards = new Vector<Card>();
		for (Player _player: mPlayers) {
			if (_player == player || _player == player.getPartner()) {
				continue;
			}
			_expensiveCards.addAll(_player.getDuplicatedCards());
		}
		return _expensiveCards;
	}
	
	/**
	 * Applies only when leading. For each opponent's duplicated card, it returns the first card of
	 * that suit when the player holds no bigger card there or holds at least two cards of that
	 * suit.
	 */
	protected Card getBestRollCardRule2(Player player, Vector<Card> cards, Roll roll) {
		if (roll != null && roll.getPlayerCards().size() >0 ) {
			return null;
		}
		Vector<Card> _expensiveCards = getOtherPlayerExpensiveCards(player);
		for (Card _excard: _expensiveCards) {
			for (Card card: cards) {
				if (card.getType() != _excard.getType()) {
					continue;
				}
				if (!hasBiggerCards(player, _excard) || 
						getCountOfCardType(player, _excard.getType()) >= 2 ) {
					return card;
				}
			}
		}
		return null;
	}

	/**
	 * Applies only when leading, and returns the first card of a suit the partner holds none of.
	 */
	protected Card getBestRollCardRule3(Player player, Vector<Card> cards, Roll roll) {
		if (roll != null && roll.getPlayerCards().size() >0 ) {
			return null;
		}
		if (player.getPartner() != null) {
			for (Card card : cards) {
				if (doesPlayerFinishType(player.getPartner(), card.getType())) {
					return card;
				}
			}
		}
		return null;
	}

	@Override
	protected Card getBestRollCard(Player player, Roll roll, Vector<Card> cards) throws Exception {
		//Partner holds duplicated cards and has no cards left of this card type
		Card bestCard = getBestRollCardRule1(player, cards);
		if (bestCard != null) {
			return bestCard;
		}
		
		//Lead the card type of expensive cards held by other players
		bestCard = getBestRollCardRule2(player, cards, roll);
		if (bestCard != null) {
			return bestCard;
		}
		
		//Leading: partner has no cards left of this card type
		bestCard = getBestRollCardRule3(player, cards, roll);
		if (bestCard != null) {
			return bestCard;
		}
			// Fallback: the lowest-cost card, with the earlier card winning ties. An empty cards
			// vector throws here.
			bestCard = cards.get(0);
			int bestCardValue = mScoreInterface.getCardValue(bestCard);
			for (int i = 1; i < cards.size(); i++) {
				Card card = cards.get(i);
				int cardVal = mScoreInterface.getCardValue(card);
				if (bestCardValue > cardVal) {
					bestCard = card;
					bestCardValue = cardVal;
				}
			}
		return bestCard;
	}

	/**
	 * Used only when leading: the Rule1 card is returned directly unless hasBiggerCards is true
	 * for a queen of that suit.
	 */
	@Override
	protected Card getHardCard(Player player, Roll roll, Vector<Card> cards) {
		if (roll.getPlayerCards().size() == 0) {
			Card _bestCard = getBestRollCardRule1(player, cards);
			if (_bestCard != null
					&& !hasBiggerCards(player, new Card(_bestCard.getType(), CARD_VALUE.QUEEN, null))) {
				return _bestCard;
			}
		}
		return null;
	}
	
	public Card getAICard(Player player, Roll roll,
			Vector<Roll> orgRolls) throws Exception {
		getPlayersCards();
		Vector<Card> _bestCards = new Vector<Card>();
		// 1000 marks "nothing chosen yet"; each comparison below also accepts a card when the best
		// score is still 1000.
		int _bestScore = 1000;
		// Stays true until some trial lets an opponent take the roll; after that, trials where the
		// AI's own side takes it are ignored.
		Boolean _didEat = true;
		Roll _roll;
		if (roll == null) {
			_roll = new Roll();
		} else {
			_roll = (Roll) roll.clone();
		}
		Vector<Card> possibleCards = (Vector<Card>) LevelHelper
				.getPossibleCards(player, _roll).clone();
		Card _bestCard = getHardCard(player, _roll, possibleCards);
		if (_bestCard != null) {
			return _bestCard;
		}
		for (Card card : possibleCards) {
			PlayerCard playerCard = new PlayerCard(card, player);
			_roll.addPlayerCard(playerCard);
			player.getCards().remove(card);
			// Each trial recurses through the remaining seats and gets back the completed roll
			// that the seats choose.
			Roll retRoll = getAIScore(player, nextPlayer(player), _roll, 0, orgRolls);
			// The first result where an opponent takes the roll resets the best score, so earlier
			// results where the AI's side took it are dropped. Later such results keep the lowest
			// score, collecting ties.
			if (retRoll.getToPlayer() != player && retRoll.getToPlayer() != player.getPartner()) {
				if (_didEat) {
					_bestScore = 1000;
				}
				_didEat = false;
    			if (_bestScore > retRoll.getScore() || _bestScore == 1000) {
    				_bestScore = retRoll.getScore();
    				_bestCard = card;
    				_bestCards.clear();
    				_bestCards.add(card);
    				Log.d("TRIX", _bestCard.toString());
    			} else if (_bestScore == retRoll.getScore()) {
	    			_bestCards.add(card);
    			} 
    		} else {
    			// The AI's side takes the roll: while no opponent-taking result exists, keep the
    			// highest score.
    			if (_didEat) {
    	    		if (_bestScore < retRoll.getScore() || _bestScore == 1000) {
    	    			_bestScore = retRoll.getScore();
    	    			_bestCards.clear();
    	    			_bestCards.add(card);
    	    			_bestCard = card;
    	    			Log.d("TRIX", _bestCard.toString());
    	    		} else if (_bestScore == retRoll.getScore()) {
	    				_bestCards.add(card);
    	    		}
    			}
    		}
			player.getCards().add(card);
			_roll.removePlayerCard(playerCard);
		}
		// The hands are restored before the tie-break, which receives the original roll and so may
		// receive null.
		setPlayersCards();
		_bestCard = getBestRollCard(player, roll, _bestCards);
		return _bestCard;
	}

	/**
	 * Returns the completed Roll that this seat and the following seats choose. Its score and
	 * taker are set, and each seat uses the same opponent-first rule as getAICard.
	 */
	public Roll getAIScore(Player aiPlayer, Player player, Roll roll, int deep, Vector<Roll> orgRolls) throws Exception {
		int _bestScore = 1000;
		Roll _bestRoll = null;
		Boolean _didEat = true;

		if (roll == null) {
			roll = new Roll();
		}
		// An open roll branches over every legal card of the current seat, unlike AIHelperV2,
		// which plays one heuristic card per following seat.
		if (roll.getPlayerCards().size() < 4) {
			Vector<Card> cards = (Vector<Card>) LevelHelper
					.getPossibleCards(player, roll).clone();

			for (Card card : cards) {
				player.getCards().remove(card);
				PlayerCard playerCard = new PlayerCard(card, player);
				roll.addPlayerCard(playerCard);
				try {
					// Exceptions from a branch are printed and skipped, so a seat whose every
					// branch fails returns null.
					Roll _retroll = getAIScore(aiPlayer, nextPlayer(player), roll, deep, orgRolls);
					// The taker is compared with the current seat and its partner, so each seat
					// judges the result from its own side.
					if (_retroll.getToPlayer() != player && _retroll.getToPlayer() != player.getPartner()) {
						if (_didEat) {
							_bestScore = 1000;
						}
						_didEat = false;
		    			if (_bestScore > _retroll.getScore() || _bestScore == 1000) {
		    				_bestScore = _retroll.getScore();
		    				_bestRoll = _retroll;
		    			} 
		    		} else {
		    			if (_didEat) {
		    	    		if (_bestScore < _retroll.getScore() || _bestScore == 1000) {
		    	    			_bestScore = _retroll.getScore();
		    	    			_bestRoll = _retroll;
		    	    		} 
		    			}
		    		}
				} catch (Exception e) {
					e.printStackTrace();
				}
				roll.removePlayerCard(playerCard);
				player.getCards().add(card);
			}
		} else {
			// The roll has four cards, so its score and taker are set on the shared roll object.
			roll.setScore(mScoreInterface.getRollScore(roll));
			roll.setToPlayer(mScoreInterface.getToPlayer(roll));
			// A clone is returned so the result is a separate object from the roll the callers
			// keep undoing.
			_bestRoll = (Roll) roll.clone();
		}
		return _bestRoll;
	}
}
