/*
 * Holds what the AI has inferred about one player: cards known held, cards known not held, suits
 * the player has run out of, the cards they played, and two recorded suits. mayHasCard combines
 * these into a single test, and cardPlayed prunes the held and not-held lists once a card leaves
 * play. clone rebuilds every list in new vectors, so the copy can be edited without altering the
 * original.
 */
package com.beldazo.cartdev.game.humanai.modal;

import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.modal.Card;

import java.util.Vector;

public class PlayerStatistic {
  private CARD_TYPE firstType;
  private CARD_TYPE secondType;

  private Vector<Card> playedCards = new Vector<Card>();
  private Vector<Card> notHasCards = new Vector<Card>();
  private Vector<Card> hasCards = new Vector<Card>();
  private Vector<CARD_TYPE> outTypes = new Vector<CARD_TYPE>();

  public CARD_TYPE getFirstType() {
    return firstType;
  }

  public CARD_TYPE getSecondType() {
    return secondType;
  }

  public boolean isOutType(CARD_TYPE outType) {

    return outTypes.contains(outType);
  }

  public boolean hasCard(Card pCard) {
    return hasCards.contains(pCard);
  }

  /**
   * A card is possible only when its suit is not firstType, that suit is not marked out, and the
   * card is not listed as absent.
   */
  public boolean mayHasCard(Card pCard) {
    return pCard.getType() != firstType
        && outTypes.contains(pCard.getType()) == false
        && notHasCards.contains(pCard) == false;
  }

  public void addOutType(CARD_TYPE pOutType) {
    outTypes.add(pOutType);
  }

  public void addHasCard(Card pCard) {
    hasCards.add(pCard);
  }

  public void addNotHasCard(Card pCard) {
    notHasCards.add(pCard);
  }

  public void setFirstType(CARD_TYPE pFirstType) {
    firstType = pFirstType;
  }

  public void setSecondType(CARD_TYPE pSecondType) {
    secondType = pSecondType;
  }

  public void addPlayedCard(Card pCard) {
    playedCards.add(pCard);
  }

  /**
   * A played card cannot still be in any hand, so both the held and not-held lists drop it.
   */
  public void cardPlayed(Card pCard) {
    hasCards.remove(pCard);
    notHasCards.remove(pCard);
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    PlayerStatistic ps = new PlayerStatistic();
    for (Card c : playedCards) {
      ps.addPlayedCard(c);
    }

    for (Card c : notHasCards) {
      ps.addNotHasCard(c);
    }

    for (Card c : hasCards) {
      ps.addHasCard(c);
    }

    for (CARD_TYPE cardType : outTypes) {
      ps.addOutType(cardType);
    }

    ps.setFirstType(firstType);
    ps.setSecondType(secondType);
    return ps;
  }
}
