/*
 * Runs the trix round, where cards are laid out in one sequence per suit instead of being taken in
 * rolls. mTypeTrix holds one Trix per suit, and canPlay, getPossibleCards and play all work
 * through the Trix of a card's suit. Players who empty their hand score 200, 150, 100 and 50 in
 * the order they finish. The round ends when the fourth award brings mScore to zero. The
 * roll-based scoring methods return null or 0, because no rolls are taken here.
 */
package com.beldazo.cartdev.game.levels;

import android.content.Context;
import android.graphics.Bitmap;

import com.beldazo.cartdev.R;
import com.beldazo.cartdev.analytics.TrixApp;
import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.helper.CardsHelper;
import com.beldazo.cartdev.game.levels.interfaces.LevelInterface;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;
import com.beldazo.cartdev.game.modal.Roll;
import com.beldazo.cartdev.game.modal.Trix;

import java.util.Hashtable;
import java.util.Vector;

public class TrixLevel extends Level {

    /**
     * Keyed by CARD_TYPE.toString() and filled with one Trix per suit in the constructor; play and
     * the lookups use the same key form.
     */
    public Hashtable<String, Trix> mTypeTrix;
    /**
     * Award for the next player to empty their hand. It drops by 50 per finisher, so 0 means four
     * players have finished.
     */
    private int mScore = 200;

    public TrixLevel(LevelInterface levelInterface) {
        super(levelInterface);
        mTypeTrix = new Hashtable<String, Trix>();
        mTypeTrix.put(CARD_TYPE.CLUB.toString(), new Trix(CARD_TYPE.CLUB));
        mTypeTrix.put(CARD_TYPE.HEART.toString(), new Trix(CARD_TYPE.HEART));
        mTypeTrix.put(CARD_TYPE.SPADE.toString(), new Trix(CARD_TYPE.SPADE));
        mTypeTrix.put(CARD_TYPE.DIAMOND.toString(), new Trix(CARD_TYPE.DIAMOND));
    }

    @Override
    public boolean canPlay(Player player) {
        Trix trix;
        boolean canPlay = false;
        // True as soon as any suit's Trix accepts a card from the hand.
        for (CARD_TYPE type : CARD_TYPE.values()) {
            trix = mTypeTrix.get(type.toString());
            if (trix.canPlay(player.getCards())) {
                canPlay = true;
                break;
            }
        }
        return canPlay;
    }

    @Override
    public Vector<Card> getPossibleCards(Player player) {
        Vector<Card> vec = new Vector<Card>();
        Trix trix;
        // Collects each suit's playable cards into one vector.
        for (CARD_TYPE type : CARD_TYPE.values()) {
            trix = mTypeTrix.get(type.toString());
            vec.addAll(trix.getPossibleCards(player.getCards()));
        }
        return vec;
    }

    @Override
    public void play(PlayerCard plCard) {
        Card card;
        Player player;
        try {
            card = plCard.getCard();
            player = plCard.getPlayer();
            Trix trix = mTypeTrix.get(card.getType().toString());
            // Cards valued above 10 go to setTop of their suit's Trix, and the rest go to
            // setBottom.
            if (card.getCardValue() > 10) {
                trix.setTop(card);
            } else {
                trix.setBottom(card);
            }

            player.getCards().remove(card);
            // Example: the first player out gets 200 and mScore becomes 150; the fourth gets 50
            // and mScore reaches 0.
            if (player.getCards().size() == 0) {
                player.setScore(player.getScore() + mScore);
                getLevelInterface().onChangeScore(player, mScore);
                mScore -= 50;
            }
            // Unlike roll-based rounds, nextPlayer always receives null here, because no roll has
            // a taker.
            if (mScore == 0) {
                getLevelInterface().onFinish(player);
                setFinished(true);
            } else {
                getLevelInterface().nextPlayer(null);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Card getAICard(Player player) {
        // If the helper throws, a random card from these legal cards is used.
        Vector<Card> possibleCards = getPossibleCards(player);
        Card card = null;
        try {
            card = mAiHelper.getBestTrixCard(player, possibleCards);
        } catch (Exception e) {
            e.printStackTrace();
            // random
            int index = (int) (Math.random() * possibleCards.size());
            card = possibleCards.get(index);
        }
        return card;
    }

    @Override
    public String getName() {
        // Fallback name, used when the resource lookup throws.
        String n = "Trix";
        try {
            n = TrixApp.getTrixApp().getResources().getString(R.string.trix);
        } catch (Exception e) {

        }
        return n;
    }

    @Override
    public Bitmap getIcon(Context context) throws Exception {
        return new CardsHelper().getBitmap(context, CARD_TYPE.SPADE,
                CARD_VALUE.JACK);
    }

    /**
     * No rolls are taken in this round, so there is no taker, roll score or card value.
     */
    @Override
    public Player getToPlayer(Roll roll) {
        return null;
    }

    @Override
    public int getRollScore(Roll roll) {
        return 0;
    }

    @Override
    public int getCardValue(Card card) {
        return 0;
    }

    /**
     * Rates the hand by its twos. With no twos the rate is 100. Otherwise each two's share is 100
     * / two count, and each suit holding a two adds its card count over seven, times that share.
     * Example: twos among 4 clubs and 3 hearts give a share of 50, (int)(4/7*50) = 28, and then 28
     * + 21.43 truncates to 49.
     */
    @Override
    public int getSelectionRate(Vector<Card> cards) {
        int rate = 0;
        int twoCards = 0;
        int spades = 0;
        int spadeQ = 0;
        int diamonds = 0;
        int diamondQ = 0;
        int hearts = 0;
        int heartQ = 0;
        int clubs = 0;
        int clubQ = 0;
        for (Card c : cards) {
            boolean hasQ = false;
            if (c.getValue() == CARD_VALUE.TWO) {
                hasQ = true;
                twoCards++;
            }
            if (c.getType() == CARD_TYPE.CLUB) {
                if (hasQ) {
                    clubQ = 1;
                }
                clubs++;
            } else if (c.getType() == CARD_TYPE.SPADE) {
                if (hasQ) {
                    spadeQ = 1;
                }
                spades++;
            } else if (c.getType() == CARD_TYPE.HEART) {
                if (hasQ) {
                    heartQ = 1;
                }
                hearts++;
            } else if (c.getType() == CARD_TYPE.DIAMOND) {
                if (hasQ) {
                    diamondQ = 1;
                }
                diamonds++;
            }
        }
        if (twoCards == 0) {
            rate = 100;
        } else {
            double val = 1d / (float) twoCards * 100d;
            if (clubQ == 1) {
                rate = (int) (((float) clubs / 7.0) * val);
            }
            if (spadeQ == 1) {
                rate += ((float) spades / 7.0) * val;
            }
            if (heartQ == 1) {
                rate += ((float) hearts / 7.0) * val;
            }
            if (diamondQ == 1) {
                rate += ((float) diamonds / 7.0) * val;
            }
        }
        return rate;
    }

    /**
     * Always null here, and getBenefitScore always returns 0.
     */
    public Player getBenefitPlayer(Roll roll, Vector<Roll> rolls) {
        return null;
    }

    public int getBenefitScore(Roll roll, Vector<Roll> rolls) {
        return 0;
    }
}
