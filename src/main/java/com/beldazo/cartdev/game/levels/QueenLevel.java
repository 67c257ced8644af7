/*
 * Runs the queens round of a four-player trick game. play() takes each card and builds the current
 * Roll until it holds four cards. It then picks the taker, scores the queens in the roll, settles
 * duplication bonuses and gives the lead to the taker. play() must set the taker on the Roll
 * before calling checkDuplicatedCards, which compares card owners with it. The round ends after
 * thirteen rolls or as soon as all four queens have been played. The class also provides AI card
 * choice and a hand rating used when choosing this round.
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

public class QueenLevel extends Level {

    /**
     * Rolls in a full round; the round ends when the stored roll count reaches this.
     */
    private static final int MAX_ROLLS_SIZE = 13;
    /**
     * Points for each queen taken; doubled for a duplicated queen.
     */
    private static final int QUEEN_VALUE = -25;
    private static final int MAX_ROLL_CARDS = 4;
    /**
     * Queens played so far in this round; reaching four ends the round early, because only queens
     * carry points.
     */
    private int mQueensCards = 0;

    public QueenLevel(LevelInterface levelInterface) {
        super(levelInterface);
    }

    /**
     * Any card may be played in this round; the legal cards come from getPossibleCards.
     */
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
        if (playerCard.getCard().getValue() == CARD_VALUE.QUEEN) {
            mQueensCards++;
        }
        // The first card of a roll opens a new Roll, and the field is set back to null once the
        // roll holds four cards.
        if (getCurrentRoll() == null) {
            setCurrentRoll(new Roll());
        }
        playerCard.getPlayer().getCards().remove(playerCard.getCard());
        Log.i("trix", playerCard.getPlayer().getPosition().toString() + "->"
                + playerCard.getCard().toString());
        getCurrentRoll().addPlayerCard(playerCard);
        if (getCurrentRoll().getPlayerCards().size() == MAX_ROLL_CARDS) {
            // The roll is stored before checkDuplicatedCards runs, so the rolls vector already
            // ends with it; that is why the look-back there starts at size - 2.
            addRoll(getCurrentRoll());
            Player pl = getToPlayer(getCurrentRoll());
            int score = getRollScore(getCurrentRoll());
            // The taker must be on the roll before checkDuplicatedCards, which compares each card
            // owner with roll.getToPlayer().
            getCurrentRoll().setToPlayer(pl);
            getCurrentRoll().setScore(score);

            checkDuplicatedCards(null, currentRoll, getRollsVector());
            setCurrentRoll(null);
            // Only a roll with a queen in it changes a score, and the taker leads the next roll
            // either way.
            if (score != 0) {
                pl.setScore(pl.getScore() + score);
                getLevelInterface().onChangeScore(pl, score);
            }
            if (getRollsVector().size() == MAX_ROLLS_SIZE
                    || mQueensCards == 4) {
                getLevelInterface().onFinish(pl);
            } else {
                getLevelInterface().nextPlayer(pl);
            }

        } else {
            getLevelInterface().nextPlayer(null);
        }
    }

    @Override
    public Card getAICard(Player player) {
        Card card = null;
        try {
            // Strength level 3 uses the helper that also sees past rolls. Any exception from
            // either helper falls back to a random legal card.
            if (player.getStrongLevel() == 3) {
                card = mAiHelperV3.getAICard(player, currentRoll,
                        getRollsVector());
            } else {
                card = mAiHelper.getAICard(player, currentRoll);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Vector<Card> vec = getPossibleCards(player);
            int index = (int) (Math.random() * vec.size());
            card = vec.get(index);
        }
        return card;
    }

    @Override
    public String getName() {
        // Fallback name, used when the resource lookup throws.
        String name = "Queens";
        try {
            name = TrixApp.getTrixApp().getResources().getString(R.string.queens);
        } catch (Exception e) {

        }
        return name;
    }

    @Override
    public Bitmap getIcon(Context context) throws Exception {
        return new CardsHelper().getBitmap(context, CARD_TYPE.SPADE,
                CARD_VALUE.QUEEN);
    }

    /**
     * The first card sets the lead suit, and only cards of that suit can win. A later card must be
     * strictly higher to take over, so on a tie the earlier player keeps the roll. Example:
     * lead-suit values 9, 13 and 10 plus a 14 of another suit go to the player of the 13.
     */
    @Override
    public Player getToPlayer(Roll roll) {
        Player pa = roll.getPlayerCards().get(0).getPlayer();
        CARD_TYPE typeVal = roll.getPlayerCards().get(0).getCard().getType();
        int max = roll.getPlayerCards().get(0).getCard().getCardValue();
        for (int i = 1; i < roll.getPlayerCards().size(); i++) {
            PlayerCard pc = roll.getPlayerCards().get(i);
            if (typeVal == pc.getCard().getType()
                    && pc.getCard().getCardValue() > max) {
                max = pc.getCard().getCardValue();
                pa = pc.getPlayer();
            }
        }
        return pa;
    }

    /**
     * Example: a plain queen and a duplicated queen in one roll give -25 + -50 = -75, and a roll
     * without queens scores 0.
     */
    @Override
    public int getRollScore(Roll roll) {
        int score = 0;
        for (int i = 0; i < roll.getPlayerCards().size(); i++) {
            PlayerCard pc = roll.getPlayerCards().get(i);
            if (pc.getCard().getValue() == CARD_VALUE.QUEEN) {
                score += pc.getCard().isDuplicated() ? (QUEEN_VALUE * 2)
                        : QUEEN_VALUE;
            }
        }
        return score;
    }

    /**
     * Applies the same per-card rule as getRollScore to a single card.
     */
    @Override
    public int getCardValue(Card card) {
        return ((card.getValue() == CARD_VALUE.QUEEN) ? (card.isDuplicated() ? (QUEEN_VALUE * 2)
                : QUEEN_VALUE)
                : 0);
    }

    /**
     * Each queen's share is 100 / queen count, and each suit holding a queen adds its card count
     * over five, times that share. Example: queen of spades among 3 spades and queen of hearts
     * among 2 hearts give a share of 50, then 30 + 20 = 50. With no queens, no suit flag is set
     * and the rate stays 0.
     */
    @Override
    public int getSelectionRate(Vector<Card> cards) {
        int rate = 0;
        int smallValues = 0;
        int qCards = 0;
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
            if (c.getCardValue() < 8) {
                smallValues++;
            }
            if (c.getValue() == CARD_VALUE.QUEEN) {
                hasQ = true;
                qCards++;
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
        double val = 1d / (float) qCards * 100d;
        if (clubQ == 1) {
            // The += lines below truncate to int at each step, because compound assignment casts
            // the sum.
            rate = (int) (((float) clubs / 5.0) * val);
        }
        if (spadeQ == 1) {
            rate += ((float) spades / 5.0) * val;
        }
        if (heartQ == 1) {
            rate += ((float) hearts / 5.0) * val;
        }
        if (diamondQ == 1) {
            rate += ((float) diamonds / 5.0) * val;
        }
        return rate;
    }

    /**
     * Gives half of each duplicated card's value back as a bonus. With a
     * player given, returns the bonus that player would receive; with a null
     * player, applies the bonuses directly.
     */
    @Override
    public int checkDuplicatedCards(Player player, Roll roll,
                                    Vector<Roll> rolls) {
        int score = 0;
        for (PlayerCard pc : roll.getPlayerCards()) {
            if (pc.getCard().isDuplicated()) {
                // Integer division truncates before the sign flip; a duplication value of -25
                // yields 12.
                int scoreVal = (pc.getCard().getDuplicationValue() / 2) * -1;
                Player p = null;
                // a card owner who did not take the roll gets the bonus
                if (pc.getPlayer() != roll.getToPlayer()) {
                    p = pc.getPlayer();
                } else {
                    Player firstPlayer = roll.getPlayerCards().get(0).getPlayer();
                    // otherwise the player who led the roll gets it
                    if (firstPlayer != pc.getPlayer()) {
                        p = firstPlayer;
                    } else if (rolls != null) {
                        // owner led this roll too: look back for the latest
                        // roll led by someone else
                        if (rolls.size() != 1) {
                            // The search starts at size - 2 because the last entry is this roll
                            // itself. If every earlier roll was led by the same player, p stays
                            // null and no bonus is paid.
                            for (int a = rolls.size() - 2; a >= 0; a--) {
                                Roll ro = rolls.get(a);
                                Player _firstPlayer = ro.getPlayerCards().get(0)
                                        .getPlayer();
                                if (_firstPlayer != firstPlayer) {
                                    p = _firstPlayer;
                                    break;
                                }
                            }
                        } else {
                            // With only this roll stored, the owner who both led and took it gets
                            // the bonus.
                            p = firstPlayer;
                        }
                    }
                }
                // With a player given, this only sums the bonuses that player would get and
                // changes no score. With null, it adds each bonus to its receiver and reports it.
                if (player != null && p == player) {
                    score += scoreVal;
                } else if (player == null && p != null) {
                    p.setScore(p.getScore() + scoreVal);
                    getLevelInterface().onChangeScore(p, scoreVal);
                }
            }
        }
        return score;
    }
}
