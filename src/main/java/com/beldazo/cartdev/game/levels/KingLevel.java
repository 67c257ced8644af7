/*
 * Runs the Heart King contract, where the roll holding the king of hearts costs its taker 75
 * points, doubled when the king is marked duplicated, and ends the level at once. play follows the
 * same per-card flow as the other levels. After scoring a completed roll it calls
 * checkDuplicatedCards to credit another player for a duplicated king, and it does so before the
 * current roll is cleared. If the king never falls, the level ends after 13 rolls.
 * checkDuplicatedCards also works as a scorer: called with a null player it applies credits, and
 * called with a player it only sums that player's share.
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

public class KingLevel extends Level {

    /**
     * Penalty for taking the king of hearts; a duplicated king doubles it to -150.
     */
    private static final int KING_VALUE = -75;
    private static final int MAX_ROLLS_SIZE = 13;
    private static final int MAX_ROLL_CARDS = 4;

    public KingLevel(LevelInterface levelInterface) {
        super(levelInterface);
    }

    @Override
    public boolean canPlay(Player player) {
        return true;
    }

    @Override
    public Vector<Card> getPossibleCards(Player player) {
        return LevelHelper.getPossibleCards(player, getCurrentRoll());
    }

    @Override
    public void play(PlayerCard playerCard) {

        mAiHelper.playCard(playerCard.getPlayer(), playerCard.getCard());

        // The roll is created lazily on the first card and set back to null once four cards are
        // scored.
        if (getCurrentRoll() == null)
            setCurrentRoll(new Roll());

        playerCard.getPlayer().getCards().remove(playerCard.getCard());

        Log.i("trix", "" + playerCard.getPlayer().getPosition().toString()
                + "->" + playerCard.getCard().toString());

        getCurrentRoll().addPlayerCard(playerCard);

        if (getCurrentRoll().getPlayerCards().size() == MAX_ROLL_CARDS) {
            // Archived first, so both the finish check and the history walk in
            // checkDuplicatedCards see this roll as the last entry.
            addRoll(getCurrentRoll());
            // Calculate roll score
            Player toPlayer = getToPlayer(getCurrentRoll());
            int newScore = getRollScore(getCurrentRoll());

            getCurrentRoll().setToPlayer(toPlayer);
            getCurrentRoll().setScore(newScore);

            // Must run after setToPlayer, because the credit rules read roll.getToPlayer(). It
            // must also run before setCurrentRoll(null), because it reads the currentRoll field
            // directly. The null player puts it in apply mode.
            checkDuplicatedCards(null, currentRoll, getRollsVector());

            setCurrentRoll(null);

            // Only the king scores in this level, so any non-zero roll means the king was taken
            // and the level ends without further rolls.
            if (newScore != 0) // Finished
            {
                toPlayer.setScore(toPlayer.getScore() + newScore);
                getLevelInterface().onChangeScore(toPlayer, newScore);

                getLevelInterface().onFinish(toPlayer);
            } else // Check if levels finished
            {
                // Because there is no negative roll (minus points) we will
                // finish only when we reach MAX
                if (getRollsVector().size() == MAX_ROLLS_SIZE)
                    getLevelInterface().onFinish(toPlayer);
                else
                    // Next Player
                    getLevelInterface().nextPlayer(toPlayer);
            }
        } else {
            // Roll isn't finished yet, continue to next player
            getLevelInterface().nextPlayer(null);
        }
    }

    @Override
    public Card getAICard(Player player) {
        Card card = null;
        try {
            if (player.getStrongLevel() == 3)
                card = mAiHelperV3.getAICard(player, currentRoll, getRollsVector());
            else
                card = mAiHelper.getAICard(player, currentRoll);
        } catch (Exception e) {
            e.printStackTrace();
            // Random Plays!
            Vector<Card> possibileCards = getPossibleCards(player);
            int random = (int) (Math.random() * (possibileCards.size()));
            card = possibileCards.get(random);
        }
        return card;
    }

    @Override
    public String getName() {
        String name = "Heart King";
        try {
            name = TrixApp.getTrixApp().getResources().getString(R.string.heart_king);
        } catch (Exception e) {

        }
        return name;
    }

    @Override
    public Bitmap getIcon(Context context) throws Exception {
        return new CardsHelper().getBitmap(context, CARD_TYPE.HEART,
                CARD_VALUE.KING);
    }

    @Override
    public Player getToPlayer(Roll roll) {
        Player toPlayer = roll.getPlayerCards().get(0).getPlayer();
        CARD_TYPE type = roll.getPlayerCards().get(0).getCard().getType();
        int highest = roll.getPlayerCards().get(0).getCard().getCardValue();

        for (int i = 1; i < roll.getPlayerCards().size(); i++) {
            PlayerCard playerCard = roll.getPlayerCards().get(i);
            if (type == playerCard.getCard().getType()
                    && playerCard.getCard().getCardValue() > highest) {
                highest = playerCard.getCard().getCardValue();
                // this is the winner
                toPlayer = playerCard.getPlayer();
            }
        }
        return toPlayer;
    }

    @Override
    public int getRollScore(Roll roll) {
        int score = 0;

        for (int i = 0; i < roll.getPlayerCards().size(); i++) {
            PlayerCard playerCard = roll.getPlayerCards().get(i);
            // Suit and value must both match; every other card adds nothing, so a roll scores 0,
            // -75 or, with a duplicated king, -150.
            if (playerCard.getCard().getType() == CARD_TYPE.HEART
                    && playerCard.getCard().getValue() == CARD_VALUE.KING) {
                // check if card is duplicated
                score += playerCard.getCard().isDuplicated() ? (KING_VALUE * 2)
                        : KING_VALUE;
            }
        }
        return score;
    }

    @Override
    public int getCardValue(Card card) {
        if (card.getType() == CARD_TYPE.HEART
                && card.getValue() == CARD_VALUE.KING) {
            return (card.isDuplicated() ? (KING_VALUE * 2) : KING_VALUE);
        }
        return 0;
    }

    @Override
    public int getSelectionRate(Vector<Card> cards) {
        float smallCards = 0;
        float heartCards = 0;
        // Vector.contains relies on Card.equals, so these probes depend on how Card compares a
        // card built with a null third argument.
        boolean containsKing = cards.contains(new Card(CARD_TYPE.HEART, CARD_VALUE.KING, null));
        boolean containsAce = cards.contains(new Card(CARD_TYPE.HEART, CARD_VALUE.ONE, null));

        for (Card card : cards) {
            if (card.getCardValue() < 8)
                smallCards++;
            if (card.getType() == CARD_TYPE.HEART)
                heartCards++;
        }

        // Checked strongest first: the king with five or more hearts gives 100, the king with four
        // gives 90, the ace of hearts with four or more gives 70, and the ace with fewer gives 0.
        if (containsKing && heartCards > 4)
            return 100;
        if (containsKing && heartCards > 3)
            return 90;
        if (containsAce && heartCards > 3)
            return 70;
        if (containsAce)
            return 0;
        else
            return (int) (50.0 * (heartCards / 4.0) + 50.0 * (smallCards / 13.0));
    }

    public Player getBenefitPlayer(Roll roll, Vector<Roll> rolls) {
        return null;
    }

    public int getBenefitScore(Roll roll, Vector<Roll> rolls) {
        return 0;
    }

    @Override
    public int checkDuplicatedCards(Player player, Roll roll, Vector<Roll> rolls) {
        // Only summed when a player is passed; it stays 0 in apply mode.
        int score = 0;
        for (PlayerCard playerCard : roll.getPlayerCards()) {
            if (playerCard.getCard().isDuplicated()) {
                // Integer division halves the duplication value and flips its sign; a value of
                // -150 gives 75, and an odd value loses its remainder.
                int points = ((playerCard.getCard().getDuplicationValue()) / 2) * -1;
                Player benefitPlayer = null;
                // When the card's owner did not take the roll, the owner is credited.
                if (playerCard.getPlayer() != roll.getToPlayer())
                    benefitPlayer = playerCard.getPlayer();
                else {
                    // When the owner took its own card, the roll's leader is credited instead,
                    // provided the leader is someone else.
                    Player firstPlayer = roll.getPlayerCards().get(0).getPlayer();
                    if (firstPlayer != playerCard.getPlayer())
                        benefitPlayer = firstPlayer;
                    else if (rolls != null)// find benefit player from history
                    {
                        // With only this roll in history, the owner is also the leader, so the
                        // owner itself is credited.
                        if (rolls.size() == 1)
                            benefitPlayer = firstPlayer;
                        else {
                            //Go back in history to find the last user that didn't play it
                            for (int i = rolls.size() - 2; i >= 0; i--) {
                                Roll _roll = rolls.get(i);
                                Player _firstPlayer = _roll.getPlayerCards().get(0).getPlayer();
                                if (_firstPlayer != firstPlayer) {
                                    benefitPlayer = _firstPlayer;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Only a null player applies points to a player's score. A non-null player only
                // sums its own share. No one gains when the owner led every roll.
                if (player != null && benefitPlayer == player)
                    score += points;
                else if (player == null && benefitPlayer != null) {
                    // The credit is added to the running total and reported just like a roll
                    // score.
                    benefitPlayer.setScore(benefitPlayer.getScore() + points);
                    getLevelInterface().onChangeScore(benefitPlayer, points);
                }
            }
        }
        return score;
    }
}
