/*
 * Static helpers for the AI's card choice. The first getPossibleCards narrows a hand to the led
 * suit when it holds any, and isOutType reports whether the hand lacks the led suit once the roll
 * has more than one card. The second getPossibleCards estimates one card another player probably
 * holds: unplayed cards are filtered through that player's cloned statistic and the other players'
 * known holdings, then only the highest-valued candidate is kept.
 */
package com.beldazo.cartdev.game.humanai.util;

import com.beldazo.cartdev.game.humanai.modal.HumanAIModal;
import com.beldazo.cartdev.game.humanai.modal.PlayerStatistic;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;
import com.beldazo.cartdev.game.modal.Roll;

import java.util.Vector;

/**
 * there are static methods for use
 */
public class HumanAiUtil {
  public static Vector<Card> getPossibleCards(Vector<Card> pCards,
      Player pPlayer, Roll pRoll) {
    if (pRoll != null) {
      Vector<Card> cards = new Vector<Card>();
      try {
        for (Card card : pCards) {
          if (card.getType() == pRoll.getCardType()) {
            cards.add(card);
          }
        }

        // With no card of the led suit, the original hand is returned instead of an empty list.
        if (cards.size() != 0) pCards = cards;
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    return pCards;
  }

  public static boolean isOutType(Vector<Card> pCards, Player pPlayer,
      Roll pRoll) {
    // With no roll, or only its first card played, the answer is false.
    if (pRoll != null && pRoll.getPlayerCards().size() > 1) {
      try {
        for (Card card : pCards) {
          if (card.getType() == pRoll.getCardType()) return false;
        }
        return true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return false;
  }

  /**
   * get possible cards that player probably has
   */
  public static Vector<Card> getPossibleCards(HumanAIModal pModel,
      Player pAiPlayer, Player pPlayer, Roll pRoll) throws Exception {
    PlayerStatistic ps = pModel.getPlayerStatisticClone(pPlayer);
    Vector<Card> cards = new Vector<Card>();
    loop: for (Card card : pModel.getAvilCards()) {
      if (ps.isOutType(card.getType()) == false)
        if (pRoll == null || pRoll.getCardType() == null
            || pRoll.getCardType() == card.getType()) {
          if (ps.hasCard(card)) {
            addCard(pRoll, cards, card);
            continue loop;
          }

          // A card known to sit with a third player is skipped; the AI's own hand is checked
          // separately below.
          for (Player player : pModel.getPlayers()) {
            if (player != pPlayer && player != pAiPlayer) {
              PlayerStatistic ps1 = pModel.getPlayerStatisticClone(player);
              if (ps1.hasCard(card)) continue loop;
            }
          }

          if (ps.mayHasCard(card) && pAiPlayer.getCards().contains(card) == false) {
            addCard(pRoll, cards, card);
          }
        }
    }

    // remainHeighestCard reads index 0, so an empty candidate list throws here.
    remainHeighestCard(pModel, cards);

    return cards;
  }

  /**
   * Reduces the list in place to its single highest card by the level's values; ties keep the
   * earlier card.
   */
  private static void remainHeighestCard(HumanAIModal pModel,
      Vector<Card> pCards) {
    Card hcard = pCards.get(0);
    for (int i = 1; i < pCards.size(); i++) {
      Card card = pCards.get(i);
      if (pModel.getCardValue(hcard) < pModel.getCardValue(card)) {
        hcard = card;
      }
    }

    pCards.clear();
    pCards.add(hcard);
  }

  private static void addCard(Roll pRoll, Vector<Card> pCards, Card pCard)
      throws Exception {
    // The first candidate, an off-suit card, or any card when the roll has no led suit is simply
    // appended. An on-suit card is dropped if a roll card of that suit has a higher value;
    // otherwise it clears the list and becomes the only candidate.
    if (pCards.size() == 0 || pRoll == null || pRoll.getCardType() == null
        || pRoll.getCardType() != pCard.getType()) {
    } else {
      for (int i = 0; i < pRoll.getPlayerCards().size(); i++) {
        PlayerCard pc = pRoll.getPlayerCards().get(i);
        if (pc.getCard().getType() == pCard.getType()
            && pc.getCard().getCardValue() > pCard.getCardValue()) {
          return;
        }
      }

      pCards.clear();
    }

    pCards.add(pCard);
  }
}
