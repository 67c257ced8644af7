/*
 * Picks the card an AI player should play by trying each legal card and scoring what follows.
 * getAICard saves every player's hand, then runs up to three passes over the legal cards. Each
 * pass plays a card into a copy of the roll, calls getAIScore, and undoes the play. getAIScore
 * recursively fills the remaining seats using the getBestRollCard heuristic and scores the
 * finished roll. Depending on the player's strong level, it may then look ahead into the next
 * roll. The hands, the shared roll object and orgRolls are all changed during the search and
 * restored after each trial, and the saved hands are written back at the end.
 */
package com.beldazo.cartdev.game.helper;

import android.util.Log;

import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.constant.PLAYER_DEGREE;
import com.beldazo.cartdev.game.levels.interfaces.ScoreInterface;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;
import com.beldazo.cartdev.game.modal.Roll;

import java.util.Hashtable;
import java.util.Vector;

public class AIHelperV2 extends AIHelper {
	
	/**
	 * Holds a copy of each player's hand, taken at the start of getAICard and written back before
	 * it returns or rethrows.
	 */
	private Hashtable<Player, Vector<Card>> playerCards = new Hashtable<Player, Vector<Card>>();
	
	public AIHelperV2(ScoreInterface scoreInterface, Player[] players) {
		super(scoreInterface, players);
	}
	/**
	 * Vector.clone makes a shallow copy, so the later remove and add calls on a player's live hand
	 * leave this saved list unchanged.
	 */
	private void getPlayersCards() {
		playerCards.clear();
		for (Player player: mPlayers) {
			Vector<Card> cards =  (Vector<Card>) player.getCards().clone();
			playerCards.put(player, cards);
		}
	}
	/**
	 * Must follow getPlayersCards in the same getAICard call; otherwise the Hashtable has no entry
	 * for a player.
	 */
	private void setPlayersCards() {
		for (Player player: mPlayers) {
			Vector<Card> cards= playerCards.get(player);
			player.setCards(cards);
		}
	}

	@Override
	protected Card getBestRollCard(Player player, Roll roll, Vector<Card> cards) throws Exception {
		// A null suit means a leading player may choose from every suit.
		return getBestRollCard(player, roll, cards, null);
	}

	/**
	 * When leading (empty roll), returns the lowest-valued card of the given suit, or of any suit
	 * when type is null, or null if no card matches. When
	 * following, it prefers the cheapest card still under the current highest rank, and otherwise
	 * the lowest card above it. If the first card is off-suit, max becomes 0 and the most
	 * expensive card is discarded, ties going to the higher rank. An empty cards vector throws
	 * when following.
	 */
	protected Card getBestRollCard(Player player, Roll roll, Vector<Card> cards, CARD_TYPE type) throws Exception {
		Card bestCard;
		int bestCardValue;
		if (roll.getPlayerCards().size() == 0) {
			bestCard = null;
			// Starting at Integer.MAX_VALUE means the first card of the matching suit always
			// replaces it.
			bestCardValue = Integer.MAX_VALUE;
			for (int i = 0; i < cards.size(); i++) {
				Card card = cards.get(i);
				if (type != null && card.getType() != type) {
					continue;
				}
				int cardVal = mScoreInterface.getCardValue(card);
				if (bestCardValue > cardVal) {
					bestCard = card;
					bestCardValue = cardVal;
				}
			}
		} else {
			int max = getMaxCardValue(roll);
			bestCard = cards.get(0);
			bestCardValue = mScoreInterface.getCardValue(bestCard);
			// An off-suit first card means the player cannot follow suit, so max = 0 switches the
			// loop below into discard mode.
			if (bestCard.getType() != roll.getCardType()) {
				max = 0;
			}
			for (int i = 1; i < cards.size(); i++) {
				Card card = cards.get(i);
				int cardVal = mScoreInterface.getCardValue(card);
				if (max != 0){
					// Worked example: with max 10, a first card of rank 12 costing 0, then a
					// rank-5 card costing 0, the rank-5 card is taken because 0 >= 0 and 5 < 10.
					// If both cards are above max, the third branch keeps the lower rank.
					if (bestCardValue >= cardVal && card.getCardValue() < max) {
						bestCard = card;
						bestCardValue = cardVal;
					} else if (bestCardValue >= cardVal && bestCard.getCardValue() < card.getCardValue() && card.getCardValue() < max) {
						bestCard = card;
						bestCardValue = cardVal;
					} else if (max < card.getCardValue() && max < bestCard.getCardValue() && card.getCardValue() < bestCard.getCardValue()) {
						bestCard = card;
						bestCardValue = cardVal;
					}
				} else {
					// Discard mode keeps the highest-cost card, and on equal cost it keeps the
					// higher rank.
					if (cardVal > bestCardValue || (cardVal == bestCardValue && bestCard.getCardValue() < card.getCardValue())) {
						bestCard = card;
						bestCardValue = cardVal;
					}
				}
			}
		}
		return bestCard;
	}
	
	/**
	 * Counts cards of the suit in the player's current hand, which during a search is the
	 * trial-modified hand.
	 */
	private int getCardCount(CARD_TYPE type, Player player) {
		int result = 0;
		for (Card card: player.getCards()) {
			if (card.getType() == type) {
				result++;
			}
		}
		return result;
	}
	
	/**
	 * Returns true when no other player holds any card of this card's suit. The check is by suit,
	 * not by this exact card.
	 */
	public boolean isCardOut(Card card, Player aiPlayer) {
		for (Player player: mPlayers) {
			if (!player.equals(aiPlayer) && getCardCount(card.getType(), player) > 0) {
				return false;
			}
		}
		return true;
	}
	
	public Card getAICard(Player player, Roll roll,
			Vector<Roll> orgRolls) throws Exception {
		// The hands must be saved before any trial play removes a card.
		getPlayersCards();
		Card _bestCard = null;
		Roll _roll = null;
		Exception exception = null;
		Vector<Card> _bestCards = new Vector<Card>();
		try {
			int _score = 0;
			// Starting at -10000 puts the initial best score below any score the passes are
			// expected to produce.
			int _bestScore = -10000;
			if (roll == null) {
				_roll = new Roll();
			} else {
				_roll = (Roll) roll.clone();
			}
			// The copy keeps the list being iterated fixed while the loop removes cards from, and
			// re-adds them to, the player's hand.
			Vector<Card> possibleCards = (Vector<Card>) LevelHelper
					.getPossibleCards(player, roll).clone();
			// A non-null result from getHardCard ends the search before any hand is changed.
			_bestCard = getHardCard(player, _roll, possibleCards);
			if (_bestCard != null) {
				return _bestCard;
			}
			//The heart king is treated like a duplicated card
			Card kingCard = new Card(CARD_TYPE.HEART, CARD_VALUE.KING, null);
			//Check for win with best score
			for (Card card : possibleCards) {
				// Skips cards that are neither duplicated nor the heart king and whose suit no
				// other player still holds.
				if (!card.isDuplicated() && !card.equals(kingCard) && isCardOut(card, player)) {
					continue;
				}
				PlayerCard playerCard = new PlayerCard(card, player);
				_roll.addPlayerCard(playerCard);
				player.getCards().remove(card);
				try {
					if (card.isDuplicated() || card.equals(kingCard)) {
						// A deep value of 100 fails getAIScore's deep < strong test for any strong
						// level below 102, so only the current roll is scored.
						_score = getAIScore(player, nextPlayer(player), _roll, 100, orgRolls);
						// Only a positive score counts, so this pass picks the duplicated card or
						// heart king that gains the most, if any does.
						if (_score > 0 && _bestScore < _score) {
							_bestScore = _score;
							_bestCard = card;
							_bestCards.clear();
							_bestCards.add(card);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				player.getCards().add(card);
				_roll.removePlayerCard(playerCard);
			}
			//Check for best score
			if (_bestScore < 0) {
				for (Card card : possibleCards) {
					if (!card.isDuplicated() && !card.equals(kingCard) && isCardOut(card, player)) {
						continue;
					}
					PlayerCard playerCard = new PlayerCard(card, player);
					_roll.addPlayerCard(playerCard);
					player.getCards().remove(card);
					try {
						_score = getAIScore(player, nextPlayer(player),
								_roll, 0, orgRolls);
						Log.i("trix",
								player.getName() + "->" + card.toString() + ":"
										+ _score);
						if (_score > _bestScore) {
							Log.i("trix", "+" + card.toString());
							_bestScore = _score;
							_bestCard = card;
							_bestCards.clear();
							_bestCards.add(card);
						} else if (_score == _bestScore) {
							Log.i("trix", "=+" + card.toString());
							_bestCards.add(card);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					player.getCards().add(card);
					_roll.removePlayerCard(playerCard);
				}
				// Third pass, run when the best score is still not positive: it scores every legal
				// card without look-ahead. Cards in exhausted suits get -9998, so they are chosen
				// only if nothing scores higher; if every card is exhausted, all tie and all are
				// kept.
				if (_bestScore <= 0) {
					_bestScore = -10000;
					for (Card card : possibleCards) {
						PlayerCard playerCard = new PlayerCard(card, player);
						_roll.addPlayerCard(playerCard);
						player.getCards().remove(card);
						try {
							_score = getAIScore(player, nextPlayer(player),
									_roll, 100, orgRolls);
							if (!card.isDuplicated() && !card.equals(kingCard) && isCardOut(card, player)) {
								_score = -9998;
							}
							Log.i("trix",
									player.getName() + "->" + card.toString() + ":"
											+ _score);
							if (_score > _bestScore) {
								Log.i("trix", "+" + card.toString());
								_bestScore = _score;
								_bestCard = card;
								_bestCards.clear();
								_bestCards.add(card);
							} else if (_score == _bestScore) {
								Log.i("trix", "=+" + card.toString());
								_bestCards.add(card);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						player.getCards().add(card);
						_roll.removePlayerCard(playerCard);
					}
				}
			}
		} catch (Exception ex) {
			exception = ex;
		}
		// The hands are restored before any saved exception is rethrown, so a failed search leaves
		// them as they were.
		setPlayersCards();
		if (exception != null) {
			throw exception;
		}
		// This is reached with a null card when no trial produced a score, for example when there
		// are no legal cards.
		if (_bestCard == null) {
			throw new Exception("AI can not get card");
		}
		// Each trial card was removed again, so _roll holds only the cards already in the roll,
		// and the heuristic breaks ties among the equally scored cards.
		_bestCard = getBestRollCard(player, _roll, _bestCards);
		return _bestCard;
	}

	/**
	 * Scores the current roll from aiPlayer's side by letting player and the following seats play
	 * heuristic cards until four are down. It then optionally recurses into the next roll, which
	 * the taker leads.
	 */
	public int getAIScore(Player aiPlayer, Player player, Roll roll, int deep, Vector<Roll> orgRolls) throws Exception {
		int _score;

		int _count = 0;
		int _bestScore = 0;
		if (roll == null) {
			roll = new Roll();
		}
		// Fewer than four cards means the roll is still open and player must add a card.
		if (roll.getPlayerCards().size() < 4) {
			Vector<Card> cards = (Vector<Card>) LevelHelper
					.getPossibleCards(player, roll).clone();
			if (aiPlayer.getDegree() == PLAYER_DEGREE.MAX_SCORE) {
				_bestScore = -10000;
			} else if (aiPlayer.getDegree() == PLAYER_DEGREE.MIN_SCORE) {
				_bestScore = 10000;
			}
			// The leading seat tries its lowest card in each suit it holds and combines the
			// results according to aiPlayer's degree.
			if (roll.getPlayerCards().size() == 0) {
				for (CARD_TYPE type: CARD_TYPE.values()) {
					Card card = getBestRollCard(player, roll, cards, type);
					if (card == null) {
						continue;
					}
					_count++;
					player.getCards().remove(card);
					PlayerCard playerCard = new PlayerCard(card, player);
					roll.addPlayerCard(playerCard);
					try {
						_score = getAIScore(aiPlayer, nextPlayer(player), roll, deep, orgRolls);
						if (aiPlayer.getDegree() == PLAYER_DEGREE.MAX_SCORE) {
							if (_score > _bestScore) {
								_bestScore = _score;
							}
						} else if (aiPlayer.getDegree() == PLAYER_DEGREE.MIN_SCORE) {
							if (_score < _bestScore) {
								_bestScore = _score;
							}
						}else if (aiPlayer.getDegree() == PLAYER_DEGREE.AVERAGE) {
							_bestScore += _score;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					roll.removePlayerCard(playerCard);
					player.getCards().add(card);
					
				}
				// With AVERAGE, _bestScore starts at 0, and integer division truncates: scores 10,
				// -20 and 4 sum to -6, and -6 / 3 gives -2. When no suit yields a card, _count is
				// 0 and the division throws ArithmeticException.
				if (aiPlayer.getDegree() == PLAYER_DEGREE.AVERAGE)
					_bestScore /= _count;
			} else {
				// A following seat does not branch and plays only the single heuristic card; if
				// the recursion throws, the score stays 0.
				Card card = getBestRollCard(player, roll, cards);
				player.getCards().remove(card);
				PlayerCard playerCard = new PlayerCard(card, player);
				roll.addPlayerCard(playerCard);
				try {
					_score = getAIScore(aiPlayer, nextPlayer(player), roll, deep, orgRolls);
					_bestScore = _score;
				} catch (Exception e) {
					e.printStackTrace();
				}
				roll.removePlayerCard(playerCard);
				player.getCards().add(card);
			}
		} else {
			// The roll is complete, so the score interface computes its score and the player who
			// takes it.
			roll.setScore(mScoreInterface.getRollScore(roll));
			roll.setToPlayer(mScoreInterface.getToPlayer(roll));
			_bestScore = roll.getScore();
			// In a team game, the score stays positive when aiPlayer or their partner takes the
			// roll. Otherwise it is negated, and the duplicated-card adjustments for both partners
			// are added.
			if (aiPlayer.getPartner() != null) {
				if (roll.getToPlayer() != aiPlayer
						&& roll.getToPlayer() != aiPlayer.getPartner()) {
					_bestScore *= -1;
					_bestScore += mScoreInterface.checkDuplicatedCards(aiPlayer.getPartner(),
							roll, orgRolls);
					_bestScore += mScoreInterface.checkDuplicatedCards(aiPlayer, roll, orgRolls);
				}
			} else if (roll.getToPlayer() != aiPlayer) {
				_bestScore *= -1;
				if (aiPlayer.getPartner() != null) {
					_bestScore += mScoreInterface.checkDuplicatedCards(aiPlayer.getPartner(),
							roll, orgRolls);
				}
				_bestScore += mScoreInterface.checkDuplicatedCards(aiPlayer, roll, orgRolls);
			}
			// While deeper rolls are scored, orgRolls temporarily includes this roll; it is
			// removed again so the caller's list comes back unchanged.
			orgRolls.add(roll);
			try {
				// The look-ahead depth is the strong level minus 2, with level 1 mapped to 0. For
				// example, level 4 gives 2, so deep 0 and deep 1 each look one roll further, while
				// level 2 gives no look-ahead.
				int strong = aiPlayer.getStrongLevel() - 2;
				if (aiPlayer.getStrongLevel() == 1) {
					strong = 0;
				}
				if (deep < strong && player.getCards().size() > 1) {
					_bestScore += getAIScore(
							aiPlayer,
							roll.getToPlayer(),
							null, deep + 1, orgRolls);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			orgRolls.remove(roll);
		}
		return _bestScore;
	}

}
