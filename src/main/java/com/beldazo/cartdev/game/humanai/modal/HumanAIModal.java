/*
 * Keeps the table-wide memory the AI reasons from: which cards have been played, which remain, and
 * one PlayerStatistic per player with what that player is known to hold or lack. The constructor
 * registers each given player and seeds its statistic with that player's duplicated cards.
 * playCard moves a card from available to played and prunes it from every statistic, while
 * playAICard and unplayCard only move it between the two lists. Statistics are handed out only as
 * clones, and card values come from the level.
 */
package com.beldazo.cartdev.game.humanai.modal;

import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.helper.CardsHelper;
import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.levels.interfaces.ScoreInterface;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;

import java.util.Hashtable;
import java.util.Vector;

public class HumanAIModal {
  private Vector<Card> playedCards = new Vector<Card>();
  private Level level;
  private ScoreInterface scoreInterface;
  /**
   * Begins as the full deck from CardsHelper and shrinks as cards are played; unplayCard puts a
   * card back.
   */
  private Vector<Card> avilCards = new CardsHelper().getCards();
  private Hashtable<Player, PlayerStatistic> statisticHashtable = new Hashtable<Player, PlayerStatistic>();
  private Player[] players;

  public HumanAIModal(Level pLevel, ScoreInterface pScoreInterface,
      Player[] pPlayers) {
    setScoreInterface(pScoreInterface);
    setLevel(pLevel);
    this.players = pPlayers;

    for (Player player : pPlayers) {
      putPlayer(player);
    }
  }

  public Vector<Card> getAvilCards() {
    return this.avilCards;
  }

  public void playerFinishedCardType(Player pPlayer, CARD_TYPE pType) {
    statisticHashtable.get(pPlayer).addOutType(pType);
  }

  public boolean doesPlayerFinishType(Player pPlayer, CARD_TYPE pType) {
    return statisticHashtable.get(pPlayer).isOutType(pType);
  }

  /**
   * unplays card, so it counts as available again
   */
  public void unplayCard(Card pAICard) {
    playedCards.remove(pAICard);
    avilCards.add(pAICard);
  }

  public void playAICard(Card pAICard) {
    playedCards.add(pAICard);
    avilCards.remove(pAICard);
  }

  /**
   * Besides moving the card between the shared lists, records it in the player's own history and
   * then removes it from every player's known-has and known-not-has lists; an unregistered player
   * makes get return null and the call fails.
   */
  public void playCard(Player pPlayer, Card pCard) {
    playedCards.add(pCard);
    avilCards.remove(pCard);

    statisticHashtable.get(pPlayer).addPlayedCard(pCard);

    for (Player p : statisticHashtable.keySet()) {
      statisticHashtable.get(p).cardPlayed(pCard);
    }
  }

  /**
   * Only duplicated cards become known holdings; putting the same player again replaces the
   * earlier statistic.
   */
  public void putPlayer(Player pPlayer) {
    PlayerStatistic ps = new PlayerStatistic();
    statisticHashtable.put(pPlayer, ps);

    for (Card c : pPlayer.getCards()) {
      if (c.isDuplicated()) {
        ps.addHasCard(c);
      }
    }
  }

  /**
   * The copy can be changed freely without touching the tracked statistic; null comes back only if
   * clone throws.
   */
  public PlayerStatistic getPlayerStatisticClone(Player pPlayer) {
    try {
      return (PlayerStatistic) statisticHashtable.get(pPlayer).clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }

    return null;
  }

  public int getCardValue(Card pCard) {
    return getLevel().getCardValue(pCard);
  }

  public ScoreInterface getScoreInterface() {
    return scoreInterface;
  }

  public void setScoreInterface(ScoreInterface pScoreInterface) {
    this.scoreInterface = pScoreInterface;
  }

  public Player getNextPlayer(Player pCurrentPlayer) {
    // index ends one past the match, e.g. a current player at position 1 stops the loop with index
    // 2 and players[2] is returned; for the last of four players, or one not in the array, index
    // reaches 4 and null is returned.
    int index = 0;
    for (Player player : players) {
      index++;

      if (player.equals(pCurrentPlayer)) {
        break;
      }
    }

    if (index < 4)
      return players[index];
    else
      return null;
  }

  public Level getLevel() {
    return level;
  }

  public void setLevel(Level pLevel) {
    this.level = pLevel;
  }

  public Player[] getPlayers() {
    return this.players;
  }
}
