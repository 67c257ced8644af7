/*
 * Scores one level of a trick game in which taken points are negative. play reports each card to
 * the AI helper and builds the current roll. When the roll holds four cards, it gives the roll to
 * the highest card of the led suit, adds the roll score to that player and settles duplicated-card
 * credits, then ends the level after 13 rolls or lets the winner lead. Diamonds, queens and the
 * heart king carry penalties, doubled when duplicated, on top of a fixed penalty per roll.
 * getAICard chooses a helper by the player's strength and falls back to a random possible card on
 * error.
 */
package com.beldazo.cartdev.game.levels;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.beldazo.cartdev.R;
import com.beldazo.cartdev.analytics.TrixApp;
import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.helper.CardsHelper;
import com.beldazo.cartdev.game.helper.LevelHelper;
import com.beldazo.cartdev.game.levels.interfaces.LevelInterface;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;
import com.beldazo.cartdev.game.modal.Roll;

import java.util.Vector;

public class ComplexLevel extends Level {

  /**
   * A roll is closed and scored when it reaches this many cards.
   */
  private static final int MAX_ROLL_CARDS = 4;
  /**
   * 13 rolls of 4 cards use up 52 cards.
   */
  private static final int MAX_ROLLS_SIZE = 13;
  /**
   * Base penalty every completed roll carries regardless of its cards.
   */
  private static final int LOTOSH_VALUE = -15;
  private static final int CARD_DIAMOND_VALUE = -10;
  private static final int QUEEN_VALUE = -25;
  private static final int KING_VALUE = -75;

  public ComplexLevel(LevelInterface pLevelInterface) {
    super(pLevelInterface);
  }

  @Override
  public boolean canPlay(Player pPlayer) {
    return true;
  }

  @Override
  public Vector<Card> getPossibleCards(Player pPlayer) {
    return LevelHelper.getPossibleCards(mAiHelper, pPlayer, getCurrentRoll());
  }

  @Override
  public void play(PlayerCard pPlayerCard) {
    // The AI model is updated first so its played and available lists and player statistics match
    // the table.
    mAiHelper.playCard(pPlayerCard.getPlayer(), pPlayerCard.getCard());

    // currentRoll is null between rolls, so the first card creates it.
    if (getCurrentRoll() == null)
      setCurrentRoll(new Roll());

    pPlayerCard.getPlayer().getCards().remove(pPlayerCard.getCard());
    Log.i("trix", pPlayerCard.getPlayer().getPosition().toString() + "->"
        + pPlayerCard.getCard().toString());
    getCurrentRoll().addPlayerCard(pPlayerCard);

    // Before the fourth card, the turn just passes with nextPlayer(null).
    if (getCurrentRoll().getPlayerCards().size() == MAX_ROLL_CARDS) {
      // The roll is recorded before scoring; checkDuplicatedCards then receives getRollsVector().
      addRoll(getCurrentRoll());

      Player toPlayer = getToPlayer(getCurrentRoll());
      int score = getRollScore(getCurrentRoll());
      // toPlayer must be stored on the roll before checkDuplicatedCards, which reads getToPlayer.
      getCurrentRoll().setToPlayer(toPlayer);
      getCurrentRoll().setScore(score);

      if (score != 0) {
        toPlayer.setScore(toPlayer.getScore() + score);
        getLevelInterface().onChangeScore(toPlayer, score);
        checkDuplicatedCards(null, getCurrentRoll(), getRollsVector());
      }

      // Cleared only after scoring so the next play starts a fresh roll.
      setCurrentRoll(null);

      if (getRollsVector().size() == MAX_ROLLS_SIZE) {
        // finish
        getLevelInterface().onFinish(toPlayer);
      } else {
        getLevelInterface().nextPlayer(toPlayer);
      }
    } else {
      getLevelInterface().nextPlayer(null);
    }
  }

  @Override
  public Card getAICard(Player pAIPlayer) {
    Card card;
    try {
      // Strength 3 uses the helper that also sees past rolls; an exception from either helper
      // drops to a random possible card.
      if (pAIPlayer.getStrongLevel() == 3) {
        card = mAiHelperV3.getAICard(pAIPlayer, currentRoll, getRollsVector());
      } else {
        card = mAiHelper.getAICard(pAIPlayer, currentRoll);
      }
    } catch (Exception e) {
      Log.e("trix", e.toString());
      e.printStackTrace();
      Vector<Card> cards = getPossibleCards(pAIPlayer);
      // Math.random is below 1, so index stays within 0 to size minus 1.
      int index = (int) (Math.random() * cards.size());
      card = cards.get(index);
    }

    return card;
  }

  @Override
  public String getName() {
    String name = "Complex";
    try {
      name = TrixApp.getTrixApp().getResources().getString(R.string.complex);
    } catch (Exception e) {
      // keep the default name when resources are unavailable
    }
    return name;
  }

  @Override
  public Bitmap getIcon(Context pContext) throws Exception {
    return new CardsHelper().getBitmap(pContext, CARD_TYPE.SPADE,
        CARD_VALUE.ONE);
  }

  /**
   * Hearts part: with up to three hearts and neither heart king nor ace it is 50 * hearts / 4,
   * truncated. Four or more hearts give 50. Low part: cards whose getCardValue is below 8, scaled
   * as count / 13 * 50. E.g. two hearts without king or ace plus six low cards: 25 + 23 = 48.
   */
  @Override
  public int getSelectionRate(Vector<Card> pCards) {
    boolean hasHeartKing = pCards.contains(new Card(CARD_TYPE.HEART,
        CARD_VALUE.KING, null));
    boolean hasHeartAce = pCards.contains(new Card(CARD_TYPE.HEART,
        CARD_VALUE.ONE, null));
    int rate = 0;
    int heartCards = 0;

    for (Card c : pCards) {
      if (c.getCardValue() < 8)
        rate++;

      if (c.getType() == CARD_TYPE.HEART) {
        heartCards++;
      }
    }

    int totalRate = 0;

    if (heartCards <= 3) {
      if ((hasHeartKing || hasHeartAce) == false) {
        totalRate += 50 * (heartCards / 4.F);
      }
    } else {
      totalRate += 50;
    }

    totalRate += (int) (rate / 13.0 * 50);
    return totalRate;
  }

  /**
   * The first card sets the led suit; only later cards of that suit with a strictly higher value
   * take over, so off-suit cards never win and ties keep the earlier player.
   */
  @Override
  public Player getToPlayer(Roll pRoll) {
    Player toPlayer = pRoll.getPlayerCards().get(0).getPlayer();
    CARD_TYPE type = pRoll.getPlayerCards().get(0).getCard().getType();
    int maxVal = pRoll.getPlayerCards().get(0).getCard().getCardValue();

    for (int i = 1; i < pRoll.getPlayerCards().size(); i++) {
      PlayerCard playerCard = pRoll.getPlayerCards().get(i);
      if (type == playerCard.getCard().getType()) {
        if (playerCard.getCard().getCardValue() > maxVal) {
          maxVal = playerCard.getCard().getCardValue();
          toPlayer = playerCard.getPlayer();
        }
      }
    }

    return toPlayer;
  }

  /**
   * Starts at -15, so a roll with one diamond and one non-duplicated spade queen scores -15 - 10 -
   * 25 = -50.
   */
  @Override
  public int getRollScore(Roll pRoll) {
    int val = LOTOSH_VALUE;

    for (int i = 0; i < pRoll.getPlayerCards().size(); i++) {
      PlayerCard playerCard = pRoll.getPlayerCards().get(i);
      val += getCardValue(playerCard.getCard());
    }

    return val;
  }

  /**
   * Penalties add up: a diamond queen gives -10 - 25 = -35, a duplicated one -10 - 50 = -60, and a
   * duplicated heart king -150.
   */
  @Override
  public int getCardValue(Card pCard) {
    int val = 0;
    if (pCard.getType() == CARD_TYPE.DIAMOND) {
      val += CARD_DIAMOND_VALUE;
    }

    if (pCard.getType() == CARD_TYPE.HEART && pCard.getValue() == CARD_VALUE.KING) {
      val += (pCard.isDuplicated() ? KING_VALUE * 2 : KING_VALUE);
    }

    if (pCard.getValue() == CARD_VALUE.QUEEN) {
      val += (pCard.isDuplicated() ? QUEEN_VALUE * 2 : QUEEN_VALUE);
    }

    return val;
  }

  /**
   * A null pPlayer applies each credit to its beneficiary and reports it. A non-null pPlayer
   * changes no score: only the credits that player would receive are summed and returned. Without
   * partners each player is judged alone; with partners the card player's partner counts on the
   * same side.
   */
  @Override
  public int checkDuplicatedCards(Player pPlayer, Roll pRoll,
      Vector<Roll> pRolls) {
    int val = 0;

    if (pRoll.getToPlayer().getPartner() == null) {
      for (PlayerCard playerCard : pRoll.getPlayerCards()) {
        if (playerCard.getCard().isDuplicated()) {
          // Integer division truncates toward zero, so a duplication value of -75 gives 37; the
          // credit has the opposite sign of the value.
          int benScore = (playerCard.getCard().getDuplicationValue() / 2) * -1;
          Player benPlayer = null;

          if (playerCard.getPlayer() != pRoll.getToPlayer()) { // if player not
                                                               // toPlayer.
            benPlayer = playerCard.getPlayer();
          } else { // if player is toPlayer.
            Player firstPlayer = pRoll.getPlayerCards().get(0).getPlayer();
            if (firstPlayer != playerCard.getPlayer()) { // if player is not
                                                         // first card player...
              benPlayer = firstPlayer;
            } else { // if player is first card player! :-|
              if (pRolls != null) {
                if (pRolls.size() != 1) {
                  // Skips the last entry of pRolls and walks back to the most recent earlier roll
                  // led by a different player.
                  for (int i = pRolls.size() - 2; i >= 0; i--) {
                    Roll _roll = pRolls.get(i);
                    Player _firstPlayer = _roll.getPlayerCards().get(0).getPlayer();
                    if (_firstPlayer != firstPlayer) {
                      benPlayer = _firstPlayer;
                      break;
                    }
                  }
                } else {
                  // With a single roll in history the leader, who is also the taker here, is
                  // credited.
                  benPlayer = firstPlayer;
                }
              }
            }
          }

          if (pPlayer != null && benPlayer == pPlayer) {
            val += benScore;
          } else if (pPlayer == null && benPlayer != null) {
            // No one gains when benPlayer is still null: the taker led every roll, or pRolls is
            // null.
            benPlayer.setScore(benPlayer.getScore() + benScore);
            getLevelInterface().onChangeScore(benPlayer, benScore);
          }
        }
      }
    } else {
      for (PlayerCard playerCard : pRoll.getPlayerCards()) {
        if (playerCard.getCard().isDuplicated()) {
          int benScore = (playerCard.getCard().getDuplicationValue() / 2) * -1;
          Player benPlayer = null;

          if (playerCard.getPlayer() != pRoll.getToPlayer()
              && playerCard.getPlayer().getPartner() != pRoll.getToPlayer()) { // if
                                                                               // player
                                                                               // not
                                                                               // toPlayer
                                                                               // &
                                                                               // partner
                                                                               // toPlayer
            benPlayer = playerCard.getPlayer();
          } else { // if player or partner is toPlayer.
            Player firstPlayer = pRoll.getPlayerCards().get(0).getPlayer();
            if (firstPlayer != playerCard.getPlayer()
                && firstPlayer != playerCard.getPlayer().getPartner()) { // if
                                                                         // player
                                                                         // is
                                                                         // not
                                                                         // first
                                                                         // card
                                                                         // player...
              benPlayer = firstPlayer;
            } else { // if player is first card player! :-|
              if (pRolls != null) {
                if (pRolls.size() != 1) {
                  // Same backward walk, but the leader must be outside the card player's side.
                  // Reaching the first roll without one credits that roll's leader, or the second
                  // card's player when that leader is on the side.
                  for (int i = pRolls.size() - 2; i >= 0; i--) {
                    Roll _roll = pRolls.get(i);
                    Player _firstPlayer = _roll.getPlayerCards().get(0).getPlayer();
                    if (_firstPlayer != playerCard.getPlayer()
                        && _firstPlayer != playerCard.getPlayer().getPartner()) {
                      benPlayer = _firstPlayer;
                      break;
                    } else if (i == 0) {
                      benPlayer = _firstPlayer;

                      if (benPlayer == playerCard.getPlayer()
                          || benPlayer == playerCard.getPlayer().getPartner()) {
                        benPlayer = pRolls.get(0).getPlayerCards().get(1).getPlayer();
                      }
                    }
                  }
                } else {
                  // With one roll in history the leader is credited unless on the card player's
                  // side, in which case the player of that roll's second card is.
                  benPlayer = firstPlayer;

                  if (firstPlayer == playerCard.getPlayer()
                      || firstPlayer == playerCard.getPlayer().getPartner()) {
                    benPlayer = pRolls.get(0).getPlayerCards().get(1).getPlayer();
                  }
                }
              }
            }
          }

          if (pPlayer != null && benPlayer == pPlayer) {
            val += benScore;
          } else if (pPlayer == null) {
            benPlayer.setScore(benPlayer.getScore() + benScore);
            getLevelInterface().onChangeScore(benPlayer, benScore);
          }
        }
      }
    }

    return val;
  }
}
