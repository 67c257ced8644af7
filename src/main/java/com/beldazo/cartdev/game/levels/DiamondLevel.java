/*
 * Runs the Diamond contract of a four-player trick game, where each diamond a player takes costs
 * them points. play handles one card at a time. It notifies the AI helper, moves the card from the
 * hand into the current roll and, once four cards are in, archives the roll. It then picks the
 * taker with getToPlayer, scores the roll with getRollScore and reports through the level
 * interface. The level ends after 13 rolls or once 13 diamonds have been played, and getCardValue
 * and getSelectionRate expose the same penalty to the AI and to contract selection.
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

public class DiamondLevel extends Level {

    /**
     * Penalty per diamond in a completed roll; a roll holding two diamonds scores -20 for its
     * taker.
     */
    private static final int CARD_DIAMOND_VALUE = -10;

    private static final int MAX_ROLLS_SIZE = 13;
    private static final int MAX_ROLL_CARDS = 4;

    /**
     * Running count of diamonds played in this level, raised as each card is played rather than
     * per roll; reaching 13 ends the level early because no diamonds can remain.
     */
    private int mDiamondsCards = 0;

    public DiamondLevel(LevelInterface levelInterface) {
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

        if (playerCard.getCard().getType() == CARD_TYPE.DIAMOND) {
            mDiamondsCards++;
        }

        // The roll is created lazily on the first card and cleared to null after the fourth, so
        // each roll starts empty.
        if (getCurrentRoll() == null)
            setCurrentRoll(new Roll());

        playerCard.getPlayer().getCards().remove(playerCard.getCard());

        Log.i("trix", "" + playerCard.getPlayer().getPosition().toString()
                + "->" + playerCard.getCard().toString());

        getCurrentRoll().addPlayerCard(playerCard);

        if (getCurrentRoll().getPlayerCards().size() == MAX_ROLL_CARDS) {
            // The roll is archived before the finish check, so the size tested below already
            // counts it.
            addRoll(getCurrentRoll());
            // Calculate roll score
            Player toPlayer = getToPlayer(getCurrentRoll());
            int newScore = getRollScore(getCurrentRoll());

            getCurrentRoll().setToPlayer(toPlayer);
            getCurrentRoll().setScore(newScore);

            // Cleared before the callbacks so that a card played from inside them starts a new
            // roll instead of joining this one.
            setCurrentRoll(null);

            // Rolls without diamonds leave scores and listeners untouched.
            if (newScore != 0) {
                toPlayer.setScore(toPlayer.getScore() + newScore);
                getLevelInterface().onChangeScore(toPlayer, newScore);
            }

            // Check if levels finished
            if (getRollsVector().size() == MAX_ROLLS_SIZE || mDiamondsCards == MAX_ROLLS_SIZE)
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
            // Math.random is in [0,1), so the index stays within 0..size-1 and the fallback only
            // chooses among legal cards.
            int random = (int) (Math.random() * (possibileCards.size()));
            card = possibileCards.get(random);
        }
        return card;
    }

    @Override
    public String getName() {
        String name = "Diamond";
        try {
            // Falls back to the literal above when the app or its resources are unavailable; the
            // exception is swallowed.
            name = TrixApp.getTrixApp().getResources().getString(R.string.diamond);
        } catch (Exception e) {

        }
        return name;
    }

    @Override
    public Bitmap getIcon(Context context) throws Exception {
        return new CardsHelper().getBitmap(context, CARD_TYPE.DIAMOND,
                CARD_VALUE.ONE);
    }

    @Override
    public Player getToPlayer(Roll roll) {
        // The first card leads: its suit must be beaten, and only a higher card of that suit takes
        // the roll. Example: diamond 5 led, then diamond 9, a club, diamond 7; the diamond 9's
        // player takes it. Equal values keep the earlier player.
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
            if (playerCard.getCard().getType() == CARD_TYPE.DIAMOND)
                score += CARD_DIAMOND_VALUE;
        }
        return score;
    }

    @Override
    public int getCardValue(Card card) {
        if (card.getType() == CARD_TYPE.DIAMOND)
            return CARD_DIAMOND_VALUE;
        return 0;
    }

    @Override
    public int getSelectionRate(Vector<Card> cards) {
        // A small card is a diamond with card value below 8; cards of other suits are ignored.
        float smallCards = 0;
        float diamondsCards = 0;
        for (Card card : cards) {
            if (card.getType() == CARD_TYPE.DIAMOND) {
                diamondsCards++;
                if (card.getCardValue() < 8)
                    smallCards++;
            }
        }

        // Four or more small diamonds make the contract fully attractive regardless of how many
        // diamonds are held.
        if (smallCards > 3)
            return 100;
        // Example: three diamonds, two of them small, give 66. With no diamonds both counters are
        // 0, 0f/0f is NaN and the int cast yields 0.
        return (int) (100.0 * (smallCards / diamondsCards));
    }

    public Player getBenefitPlayer(Roll roll, Vector<Roll> rolls) {
        return null;
    }

    public int getBenefitScore(Roll roll, Vector<Roll> rolls) {
        return 0;
    }
}
