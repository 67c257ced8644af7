/*
 * Base class for a contract that holds the state every level shares and leaves the rules to
 * subclasses. Subclasses build the current roll card by card, archive finished rolls with addRoll
 * and report progress through the level interface. The AI helpers are built once per level from
 * the controller's players and this level, so they can call its scoring methods. Per-level player
 * scores sit in their own table, separate from the players' running totals.
 */
package com.beldazo.cartdev.game.levels;

import android.content.Context;
import android.graphics.Bitmap;

import com.beldazo.cartdev.game.Controller;
import com.beldazo.cartdev.game.helper.AIHelper;
import com.beldazo.cartdev.game.helper.AIHelperV2;
import com.beldazo.cartdev.game.helper.AIHelperV3;
import com.beldazo.cartdev.game.levels.interfaces.LevelInterface;
import com.beldazo.cartdev.game.levels.interfaces.ScoreInterface;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;
import com.beldazo.cartdev.game.modal.Roll;

import java.util.Hashtable;
import java.util.Vector;

public abstract class Level implements ScoreInterface {

	private LevelInterface levelInterface;
	/**
	 * Roll in progress; null between rolls. Subclasses and AI calls read it directly.
	 */
	protected Roll currentRoll;
	/**
	 * Per-level score table; Hashtable rejects null keys, so a null player throws here.
	 */
	private Hashtable<Player, Integer> playerScoreHashtable = new Hashtable<Player, Integer>();
	/**
	 * Completed rolls in play order; subclasses test its size to decide when the level ends.
	 */
	private Vector<Roll> rollsVector = new Vector<Roll>();
	private boolean finished;
	protected AIHelper mAiHelper;
    protected AIHelperV2 mAiHelperV2;
	protected AIHelperV3 mAiHelperV3;

	public abstract boolean canPlay(Player player);

	public abstract Vector<Card> getPossibleCards(Player player);

	public abstract void play(PlayerCard playerCard);

	public abstract String getName();

	public abstract Bitmap getIcon(Context context) throws Exception;

	/**
	 * The interface must be a Controller instance, or the casts throw ClassCastException. The
	 * helpers receive this level before any subclass field initialisers have run.
	 */
	protected Level(LevelInterface levelInterface) {
		setLevelInterface(levelInterface);
        mAiHelper = new AIHelper(this, ((Controller) levelInterface).mPlayers);
        mAiHelperV2 = new AIHelperV2(this, ((Controller) levelInterface).mPlayers);
		mAiHelperV3 = new AIHelperV3(this, ((Controller) levelInterface).mPlayers);
	}

	protected void addRoll(Roll roll) {
		rollsVector.add(roll);
	}

	protected Vector<Roll> getRollsVector() {
		return rollsVector;
	}

	public int getPlayerLevelScore(Player player) {
		// Players never set return 0.
		if (playerScoreHashtable.containsKey(player))
			return playerScoreHashtable.get(player);
		return 0;
	}

	public void setLevelScore(Player player, int score) {
		playerScoreHashtable.put(player, score);
	}

	public abstract Card getAICard(Player player);

	/**
	 * To check if the level finished
	 */
	public boolean isFinished() {
		return finished;
	}

	protected void setFinished(boolean finished) {
		this.finished = finished;
	}

	protected LevelInterface getLevelInterface() {
		return levelInterface;
	}

	protected void setLevelInterface(LevelInterface levelInterface) {
		this.levelInterface = levelInterface;
	}

	protected Roll getCurrentRoll() {
		return currentRoll;
	}

	protected void setCurrentRoll(Roll currentRoll) {
		this.currentRoll = currentRoll;
	}

	@Override
	public boolean equals(Object o) {
		// Levels are equal when their display names match ignoring case, so two instances of the
		// same contract compare equal.
		Level level = (Level) o;
		return level.getName().equalsIgnoreCase(this.getName());
	}

	/**
	 * It will return that rate that determines the selection card level
	 */
	public abstract int getSelectionRate(Vector<Card> cards);

	/**
	 * Calculate score of duplicated cards (interface)
	 */
	@Override
	public int checkDuplicatedCards(Player player, Roll roll, Vector<Roll> rolls) {
		// Default for levels without duplicated cards: no credit in either mode.
		return 0;
	}
}
