/*
 * Runs the Lotosh contract, where every roll taken costs its taker 15 points whatever cards it
 * holds. play adds each card to the current roll. On the fourth card it archives the roll, picks
 * the taker by the led suit and charges the fixed penalty. It then either finishes after the 13th
 * roll or hands the lead to the taker. Because single cards carry no value here, getCardValue
 * returns 0 and the selection rate counts only low cards.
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

public class LotoshLevel extends Level {

    /**
     * Fixed penalty per roll; over 13 rolls the four players share -195 in total.
     */
    private static final int LOTOSH_VALUE = -15;

    private static final int MAX_ROLLS_SIZE = 13;
    private static final int MAX_ROLL_CARDS = 4;

    public LotoshLevel(LevelInterface levelInterface) {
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

        // The roll is created lazily on the first card and cleared to null after the fourth is
        // scored.
        if (getCurrentRoll() == null)
            setCurrentRoll(new Roll());

        playerCard.getPlayer().getCards().remove(playerCard.getCard());

        Log.i("trix", "" + playerCard.getPlayer().getPosition().toString()
                + "->" + playerCard.getCard().toString());

        getCurrentRoll().addPlayerCard(playerCard);

        if (getCurrentRoll().getPlayerCards().size() == MAX_ROLL_CARDS) {
            // Archived before the finish check, so the 13th roll makes the size equal
            // MAX_ROLLS_SIZE.
            addRoll(getCurrentRoll());
            // Calculate roll score
            Player toPlayer = getToPlayer(getCurrentRoll());
            int newScore = getRollScore(getCurrentRoll());

            getCurrentRoll().setToPlayer(toPlayer);
            getCurrentRoll().setScore(newScore);

            // Cleared before the callbacks so that a card played from inside them starts a fresh
            // roll.
            setCurrentRoll(null);

            // Always true here because the roll score is constant, so every taker is charged and
            // reported.
            if (newScore != 0) {
                toPlayer.setScore(toPlayer.getScore() + newScore);
                getLevelInterface().onChangeScore(toPlayer, newScore);
            }

            // Check if levels finished
            if (getRollsVector().size() == MAX_ROLLS_SIZE)
                getLevelInterface().onFinish(toPlayer);
            else
                getLevelInterface().nextPlayer(toPlayer);

        } else
            // Roll isn't finished yet, continue to next player
            getLevelInterface().nextPlayer(null);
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
            // Math.random is in [0,1), so the index stays within 0..size-1 of the legal cards.
            int random = (int) (Math.random() * (possibileCards.size()));
            card = possibileCards.get(random);
        }
        return card;
    }

    @Override
    public String getName() {
        String name = "Lotosh";
        try {
            // Keeps the literal above when the app or its resources are unavailable; the exception
            // is swallowed.
            name = TrixApp.getTrixApp().getResources().getString(R.string.lotosh);
        } catch (Exception e) {

        }
        return name;
    }

    @Override
    public Bitmap getIcon(Context context) throws Exception {
        return new CardsHelper().getBitmap(context, CARD_TYPE.SPADE,
                CARD_VALUE.ONE);
    }

    @Override
    public Player getToPlayer(Roll roll) {
        // The led suit decides: only a higher card of that suit takes the roll, and equal values
        // keep the earlier player. Example: spade 4 led, then spade 10 and two hearts; the spade
        // 10's player takes it.
        Player toPlayer = roll.getPlayerCards().get(0).getPlayer();
        CARD_TYPE type = roll.getPlayerCards().get(0).getCard().getType();
        int highest = roll.getPlayerCards().get(0).getCard().getCardValue();

        for (int i = 1; i < roll.getPlayerCards().size(); i++) {
            PlayerCard playerCard = roll.getPlayerCards().get(i);
            if (type == playerCard.getCard().getType()
                    && playerCard.getCard().getCardValue() > highest) {
                highest = playerCard.getCard().getCardValue();
                toPlayer = playerCard.getPlayer();
            }
        }
        return toPlayer;
    }

    @Override
    public int getRollScore(Roll roll) {
        // Ignores the roll's cards entirely, so every completed roll scores the same.
        return LOTOSH_VALUE;
    }

    @Override
    public int getCardValue(Card card) {
        // No single card is worth anything on its own, since the penalty attaches to the roll.
        return 0;
    }

    @Override
    public int getSelectionRate(Vector<Card> cards) {
        int smallCards = 0;
        for (Card card : cards) {
            if (card.getCardValue() < 8)
                smallCards++;
        }
        // Share of low cards out of a 13-card hand; six cards below 8 give 46.
        return (int) (((float) smallCards / 13.0) * 100.0);
    }

    public Player getBenefitPlayer(Roll roll, Vector<Roll> rolls) {
        return null;
    }

    public int getBenefitScore(Roll roll, Vector<Roll> rolls) {
        return 0;
    }
}
