/*
 * Runs a four-seat card game on this handler's own message queue. It deals, picks each level's
 * king and level (by rating for an AI king, by dialog for the person), then drives turns by
 * posting delayed messages to itself, which handleMessage dispatches. Levels call back through
 * nextPlayer, onChangeScore and onFinish, which reschedule PLAY, so one chain of PLAY messages
 * carries a level to its end. AI moves are computed on a worker thread and handed back through
 * mPlayerCard and a PLAY_AI message. Dismissing the score dialog leads to selectLevel for the next
 * level, and after destroy every queued message is dropped.
 */
package com.beldazo.cartdev.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.beldazo.cartdev.ads.AdmobHelper;
import com.beldazo.cartdev.dialogs.DialogFactory;
import com.beldazo.cartdev.dialogs.interfaces.DialogFactoryInterface;
import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.constant.GAME_TYPE;
import com.beldazo.cartdev.game.constant.PLAYER_DEGREE;
import com.beldazo.cartdev.game.constant.PLAYER_POSITION;
import com.beldazo.cartdev.game.constant.Settings;
import com.beldazo.cartdev.game.helper.AIHelper;
import com.beldazo.cartdev.game.helper.CardsHelper;
import com.beldazo.cartdev.game.helper.PlayerHelper;
import com.beldazo.cartdev.game.levels.ComplexLevel;
import com.beldazo.cartdev.game.levels.DiamondLevel;
import com.beldazo.cartdev.game.levels.KingLevel;
import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.levels.LotoshLevel;
import com.beldazo.cartdev.game.levels.QueenLevel;
import com.beldazo.cartdev.game.levels.TrixLevel;
import com.beldazo.cartdev.game.levels.interfaces.LevelInterface;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.PlayerCard;

import java.util.List;
import java.util.Vector;

public class Controller extends Handler implements LevelInterface, ControllerInterface, DialogFactoryInterface {

	private AdmobHelper mAdmobHelper;
	private Level mCurrentLevel;
	private int mCurrentIndex;
	private int mCurrentPlayingIndex;
	private DisplayInterface mDisplayInterface;
	private CardsHelper mCardsHelper;
	private Context mContext;
	private int mStartIndex;
	private PlayerCard mPlayerCard;
	/**
	 * Message codes for handleMessage; each posted message carries any arguments in its Bundle.
	 */
	final int ON_CHANGE_SCORE = 1, PLAY = 2, CLEAR_CENTER_CARDS = 3, ON_FINISH = 4, PLAY_AI = 5;
	/**
	 * Seat 0 is the person at the bottom, then right, top and left; turns advance by index modulo
	 * 4.
	 */
	public Player[] mPlayers = new Player[4];
	/**
	 * True until the first selectLevel, which deals before choosing the king so that the holder of
	 * the heart seven starts.
	 */
	private boolean mFirstTime = true;
	private boolean mAllowDuplication = true;
	private boolean mNeedPartner = true;
	private GAME_TYPE mGameType;
	/**
	 * Turns taken in the current level, reset by selectLevel; the fourth turn triggers
	 * onVisibleTwoCards.
	 */
	private int mPlayingCount = 0;
	/**
	 * Once mDestroy is set, handleMessage ignores every message still queued.
	 */
	private boolean displayAd = false, mDestroy;

	public Controller(DisplayInterface trixInterface, Activity context, GAME_TYPE gameType, boolean allowDuplication, boolean needPartner,
			int topIndex, int leftIndex, int rightIndex) {
		mDisplayInterface = trixInterface;
		mContext = context;

		mGameType = gameType;
		// This random seat is replaced on the first selectLevel by the seat that distributeCards
		// returns.
		mStartIndex = mCurrentIndex = mCurrentPlayingIndex = (int) (Math.random() * 4);
		mCardsHelper = new CardsHelper();

		mAllowDuplication = allowDuplication;
		mNeedPartner = needPartner;

		// Players must be seated before selectLevel, because dealing fills their hands.
		setPlayers(topIndex, leftIndex, rightIndex);

		selectLevel();

		// If construction fails, mAdmobHelper stays null; displayScore and destroy check for that.
		try {
			mAdmobHelper = new AdmobHelper(context, AdSize.MEDIUM_RECTANGLE);
			mAdmobHelper.loadAd();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Replaces the screen callback and context, so later messages update the new screen.
	 */
	public void setData(DisplayInterface trixInterface, Context context) {
		mDisplayInterface = trixInterface;
		mContext = context;
	}

	public void destroy() {
		// mAdmobHelper is null if ad setup failed in the constructor.
		if (mAdmobHelper != null)
			mAdmobHelper.destroy();
		mDestroy = true;
	}

	private boolean shouldDisplayAd() {
		return displayAd;
	}

	private void setDisplayAd(boolean displayAd) {
		this.displayAd = displayAd;
	}

	@Override
	public void handleMessage(Message msg) {

		if (!mDestroy) {

			Bundle bundle = msg.getData();

			// Any exception while handling a message is only logged, so the handler keeps
			// processing its queue.
			try {
				switch (msg.what) {
				case ON_CHANGE_SCORE:
					// The index was stored by getPlayerIndex when the message was posted.
					Player player = mPlayers[bundle.getInt("playerIndex")];
					int addedScore = bundle.getInt("addedScore");
					mDisplayInterface.onChangeScore(player, addedScore);
					break;

				case PLAY:
					doPlay();
					break;

				case CLEAR_CENTER_CARDS:
					player = mPlayers[bundle.getInt("playerIndex")];
					doClearCenterCards(player);
					break;

				case ON_FINISH:
					displayScore(false);
					break;

				case PLAY_AI:
					// Runs on the handler's thread after the worker thread has stored the AI's
					// choice in mPlayerCard.
					mCurrentLevel.play(mPlayerCard);
					mDisplayInterface.setCardToPosition(mPlayerCard.getPlayer().getPosition(), mPlayerCard.getCard());
					break;
				}

				super.handleMessage(msg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Matches by identity and returns -1 for a player who has no seat.
	 */
	private int getPlayerIndex(Player player) {
		for (int i = 0; i < 4; i++) {
			if (mPlayers[i] == player) {
				return i;
			}
		}
		return -1;
	}

	private void clearCenterCards(Player player) {
		Message message = this.obtainMessage(CLEAR_CENTER_CARDS);
		Bundle data = new Bundle();

		data.putInt("playerIndex", getPlayerIndex(player));
		message.setData(data);

		// The delay is 2000 ms, halved to 1000 ms in speed mode.
		sendMessageDelayed(message, 2000 / (Settings.isSpeed ? 2 : 1));

	}

	private void doClearCenterCards(Player player) {
		mDisplayInterface.moveCenterCardsToPosition(player.getPosition());
		// Gathering the center cards queues the next turn, so the level continues through this
		// step.
		play(1000);
	}

	private void play(int timeout) {
		// No PLAY is queued once a level has ended and mCurrentLevel has been cleared.
		if (mCurrentLevel != null) {
			Message message = this.obtainMessage(PLAY);
			Bundle data = new Bundle();
			message.setData(data);

			sendMessageDelayed(message, timeout);
		}
	}

	private void doPlay() {
		if (mCurrentLevel != null) {

			mPlayingCount++;
			// Example: a level starts with a count of 0, and the fourth doPlay call, counting
			// seats that cannot play, reveals the twos.
			if (mPlayingCount == 4) {
				onVisibleTwoCards();
			}
			// Example: index 3 gives the turn to seat 3 and wraps to 0 for the next turn.
			final Player player = mPlayers[mCurrentPlayingIndex++];
			mCurrentPlayingIndex %= 4;
			mDisplayInterface.setTurn(player, mCurrentLevel.canPlay(player));

			if (player.isAI()) {
				mDisplayInterface.setCanPlay(false, null);
				if (mCurrentLevel.canPlay(player)) {
					// getAICard runs off the handler thread; its result comes back through
					// mPlayerCard and a PLAY_AI message, which handleMessage plays and shows.
					new Thread(new Runnable() {

						@Override
						public void run() {
							Card card = mCurrentLevel.getAICard(player);
							mPlayerCard = new PlayerCard(card, player);
							Message message = obtainMessage(PLAY_AI);
							Bundle data = new Bundle();
							message.setData(data);
							sendMessage(message);
						}
					}).start();
				} else {
					// A seat that cannot play is passed after 100 ms if its hand is empty,
					// otherwise after 1000 ms (500 ms in speed mode).
					play(player.getCards().size() == 0 ? 100 : 1000 / (Settings.isSpeed ? 2 : 1));
				}
			} else {
				if (mCurrentLevel.canPlay(player)) {
					if (shouldDisplayAd()) {
						setDisplayAd(false);
					}
					// The chain of turns pauses here until the person plays a card through
					// humanPlay.
					mDisplayInterface.setCanPlay(true, mCurrentLevel.getPossibleCards(player));
				} else {
					play(player.getCards().size() == 0 ? 100 : 1000 / (Settings.isSpeed ? 2 : 1));
				}
			}
		}
	}

	private void resetPlayers() {
		for (Player player : mPlayers) {
			player.setLevelScore(0);
		}

	}

	/**
	 * canContinue is false when a level has ended and true when displayScoreDialog asks for the
	 * score.
	 */
	private void displayScore(boolean canContinue) {
		try {
			View adView = null;
			// The ad view is passed only once an ad has loaded; otherwise the dialog gets null.
			if (mAdmobHelper != null && mAdmobHelper.isLoaded()) {
				adView = mAdmobHelper.getAdView();
			}
			DialogFactory.getDialog(mStartIndex, mPlayers, this, this, mContext, null, mGameType, canContinue, adView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Chooses the king for the next level, then either picks the level for an AI king or opens the
	 * level dialog for the person.
	 */
	private void selectLevel() {
		mPlayingCount = 0;
		if (mFirstTime) {
			mCurrentIndex = mCurrentPlayingIndex = mStartIndex = distributeCards();
		}

		resetPlayers();
		Player player = mPlayers[mCurrentIndex];
		// A seat can take up to 2 levels in complex games and 5 otherwise, so a seat already over
		// the limit is skipped; if the next seat is over too, the game ends. Example: a kingdoms
		// seat holding 5 levels fails 5 > 4, so the next seat becomes king. mCurrentIndex moves
		// only here, so one seat stays king across consecutive levels.
		if (player.getLevels().size() > ((mGameType == GAME_TYPE.COMPLEX || mGameType == GAME_TYPE.COMPLEX_TEAMS) ? 1 : 4)) {
			mCurrentIndex++;
			mCurrentIndex %= 4;
			player = mPlayers[mCurrentIndex];
			if (player.getLevels().size() > ((mGameType == GAME_TYPE.COMPLEX || mGameType == GAME_TYPE.COMPLEX_TEAMS) ? 1 : 4)) {
				mDisplayInterface.forceFinish();
				return;
			}
		}

		mCurrentPlayingIndex = mCurrentIndex;
		// On the first call the cards were already dealt above; later levels deal here, and the
		// seat returned is not used.
		if (!mFirstTime) {
			distributeCards();
		}
		mFirstTime = false;
		mDisplayInterface.setKing(player);

		if (player.isAI()) {
			Level level;
			if (mGameType == GAME_TYPE.KINGDOMS) {
				int sel = -1;
				// Each of the five kingdom levels that this king has not played yet is rated on
				// its hand; the highest rating wins and ties keep the earlier level. Because sel
				// starts at -1, any rating of 0 or more can be picked.
				for (int i = 0; i < 5; i++) {
					if (i == 0) {
						level = new DiamondLevel(this);
					} else if (i == 1) {
						level = new LotoshLevel(this);
					} else if (i == 2) {
						level = new KingLevel(this);
					} else if (i == 3) {
						level = new QueenLevel(this);
					} else {
						level = new TrixLevel(this);
					}
					if (!player.getLevels().contains(level)) {
						int value = level.getSelectionRate(player.getCards());
						Log.d("trix", level.getName() + ": " + value);
						if (value > sel) {
							mCurrentLevel = level;
							sel = value;
						}
					}
				}
				player.getLevels().add(mCurrentLevel);
			} else {
				int sel = -1;
				level = null;
				// Complex games choose between the trix and complex levels in the same way.
				for (int i = 0; i < 2; i++) {
					if (i == 0) {
						level = new TrixLevel(this);
					} else if (i == 1) {
						level = new ComplexLevel(this);
					}
					if (!player.getLevels().contains(level)) {
						int value = level.getSelectionRate(player.getCards());
						if (value > sel) {
							mCurrentLevel = level;
							sel = value;
						}
					}
				}
				player.getLevels().add(mCurrentLevel);
			}

			mDisplayInterface.setLevel(mCurrentLevel);
			setDuplicatedCards();

		} else {
			launchSelectLevelDialog(player);
		}

	}

	/**
	 * With duplication allowed, complex, queen and king levels go through a duplication step, and
	 * play then starts from onSelectDuplicatedCards once the person answers the dialog; every
	 * other case starts play after 500 ms.
	 */
	private void setDuplicatedCards() {
		if (mAllowDuplication) {
			if (mCurrentLevel instanceof ComplexLevel || mCurrentLevel instanceof QueenLevel || mCurrentLevel instanceof KingLevel) {

				for (Player player : mPlayers) {

					if (player.isAI()) {
						Vector<Card> cards = AIHelper.getDuplicationCards(player, mCurrentLevel);

						mDisplayInterface.onVisibleCard(player, cards);
					} else {
						DialogFactory.getDuplicatedDialog(mContext, player, this, mCurrentLevel);
					}
				}
			} else {
				setDisplayAd(true);
				play(500);
			}
		} else {
			setDisplayAd(true);
			play(500);
		}
	}

	private void launchSelectLevelDialog(Player player) {
		DialogFactory.getDialog(mStartIndex, null, this, this, mContext, player, mGameType, false, null);
	}

	/**
	 * Seats 1, 2 and 3 take the players at rightIndex, topIndex and leftIndex in PlayerHelper's
	 * list.
	 */
	private void setPlayers(int topIndex, int leftIndex, int rightIndex) {
		PlayerHelper playerHelper = new PlayerHelper(mContext);

		Player you = new Player(5, "أنا", false, PLAYER_POSITION.BOTTOM, null, PLAYER_DEGREE.MAX_SCORE);

		mPlayers[0] = you;
		mPlayers[1] = playerHelper.getPlayers().get(rightIndex);
		mPlayers[2] = playerHelper.getPlayers().get(topIndex);
		mPlayers[3] = playerHelper.getPlayers().get(leftIndex);

		mPlayers[1].setPosition(PLAYER_POSITION.RIGHT);
		mPlayers[2].setPosition(PLAYER_POSITION.TOP);
		mPlayers[3].setPosition(PLAYER_POSITION.LEFT);

		// Opposite seats are partners: 0 with 2, and 1 with 3.
		if (mNeedPartner) {
			mPlayers[0].setPartner(mPlayers[2]);
			mPlayers[2].setPartner(mPlayers[0]);
			mPlayers[1].setPartner(mPlayers[3]);
			mPlayers[3].setPartner(mPlayers[1]);
		}

		mDisplayInterface.setPlayersName(mPlayers);
	}

	// Deals the cards, redealing unbalanced hands; returns the index of the player holding the heart seven
	private int distributeCards() {
		int index = 0;
		try {
			mCardsHelper.loadCards(mContext);
			Vector<Card> shuffledCards = mCardsHelper.shuffle();

			for (int i = 0; i < 4; i++) {

				List<Card> cards = shuffledCards.subList(i * 13, (i * 13) + 13);

				// A hand whose only heart is the heart ONE causes a fresh deal through recursion.
				if (cards.contains(new Card(CARD_TYPE.HEART, CARD_VALUE.ONE, null))) {
					int hearts = 0;
					for (Card card : cards) {
						if (card.getType() == CARD_TYPE.HEART) {
							hearts++;
						}
					}
					if (hearts == 1) {
						return distributeCards();
					}
				}

				{
					int countTwo = 0;
					Vector<CARD_TYPE> types = new Vector<CARD_TYPE>();
					for (Card card : cards) {
						if (card.getValue() == CARD_VALUE.TWO) {
							countTwo++;
							types.add(card.getType());
						}
					}

					// With three twos, type ends up as the last suit in CARD_TYPE order that has
					// no two in this hand; holding that suit's three also forces a new deal, as do
					// four twos.
					if (countTwo == 3) {
						CARD_TYPE type = null;
						for (CARD_TYPE t : CARD_TYPE.values()) {
							if (!types.contains(t)) {
								type = t;
							}
						}

						if ((type != null) && (cards.contains(new Card(type, CARD_VALUE.THREE, null)))) {
							return distributeCards();
						}

					} else if (countTwo == 4) {
						return distributeCards();

					}
				}

				mCardsHelper.sort(cards);

				// Each seat gets its own copy, because subList is only a view into the shuffled
				// deck.
				mPlayers[i].setCards(new Vector<Card>(cards));

				// The seat holding the heart seven becomes the return value; if no hand holds it,
				// or dealing throws, 0 is returned.
				if (cards.contains(new Card(CARD_TYPE.HEART, CARD_VALUE.SEVEN, null))) {
					index = i;
				}
			}
			mDisplayInterface.setCanPlay(false, null);
			// Only seat 0's hand is shown face up.
			mDisplayInterface.displayBelowCards(mPlayers[0].getCards());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;

	}

	@Override
	public void humanPlay(Card card) {
		// The card is credited to the first non-AI seat, which setPlayers makes seat 0.
		for (int i = 0; i < mPlayers.length; i++) {
			if (!mPlayers[i].isAI()) {
				mCurrentLevel.play(new PlayerCard(card, mPlayers[i]));
				break;
			}
		}
	}

	@Override
	public void displayScoreDialog() {
		displayScore(true);
	}

	@Override
	public void onVisibleTwoCards() {
		// Twos are revealed only in the trix level when partners are in play.
		if ((mCurrentLevel instanceof TrixLevel) && mNeedPartner) {
			for (Player player : mPlayers) {
				Vector<Card> cards = new Vector<Card>();
				for (Card c : player.getCards()) {
					if (c.getValue() == CARD_VALUE.TWO) {
						cards.add(c);
					}
				}
				mDisplayInterface.onVisibleCard(player, cards);
			}
		}
	}

	@Override
	public void onFinish(Player player) {

		// mCurrentLevel is cleared right after this, so when the delayed clear runs, its play call
		// queues nothing; the score dialog appears after 3000 ms (1500 ms in speed mode).
		clearCenterCards(player);
		mCurrentLevel = null;
		Message message = this.obtainMessage(ON_FINISH);
		Bundle data = new Bundle();
		message.setData(data);

		sendMessageDelayed(message, 3000 / (Settings.isSpeed ? 2 : 1));

	}

	@Override
	public void nextPlayer(Player player) {

		// A given player becomes the next to play and the center is cleared before that turn; with
		// null, the turn passes to the next seat that still holds cards.
		if (player != null) {
			for (int i = 0; i < mPlayers.length; i++) {
				if (mPlayers[i] == player) {
					mCurrentPlayingIndex = i;
					break;
				}
			}

			clearCenterCards(player);
		} else {
			player = mPlayers[mCurrentPlayingIndex];
			if (player.getCards().size() == 0) {
				int count = 0;
				// Stops at the first seat that still holds cards; the counter ends the loop after
				// 11 checks even if every hand is empty.
				do {
					if (mPlayers[mCurrentPlayingIndex].getCards().size() == 0) {
						mCurrentPlayingIndex++;
						mCurrentPlayingIndex %= 4;
					} else {
						break;
					}

				} while (++count <= 10);
			}
			play(1000);
		}
	}

	@Override
	public void onChangeScore(Player player, int addedScore) {

		// The running level score is updated first, so the level receives the new total.
		player.setLevelScore(player.getLevelScore() + addedScore);

		mCurrentLevel.setLevelScore(player, player.getLevelScore());

		Message message = this.obtainMessage(ON_CHANGE_SCORE);
		Bundle data = new Bundle();

		data.putInt("playerIndex", getPlayerIndex(player));
		data.putInt("addedScore", addedScore);

		message.setData(data);

		// Trix score changes are shown at once; other levels wait 2000 ms (1000 ms in speed mode).
		if (mCurrentLevel instanceof TrixLevel) {
			sendMessageDelayed(message, 0);
		} else {
			sendMessageDelayed(message, 2000 / (Settings.isSpeed ? 2 : 1));
		}
	}

	@Override
	public void onSelectLevel(Level level, Player player) {
		mCurrentLevel = level;
		// Recording the level marks it as used by this king, and selectLevel counts it toward the
		// limit.
		player.getLevels().add(mCurrentLevel);

		mDisplayInterface.setLevel(mCurrentLevel);

		// The person's cards are enabled when doPlay gives the turn; enabling them here let a
		// quick tap play out of turn and start a second chain of turns.
		setDuplicatedCards();
	}

	@Override
	public void onScoreDismissed() {
		// selectLevel for the next level runs only when the display invokes this runnable; a fresh
		// ad is requested in the meantime.
		mDisplayInterface.viewAd(new Runnable() {

			@Override
			public void run() {
				selectLevel();
			}
		});
		try {
			mAdmobHelper.loadAd();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onSelectDuplicatedCards(Player player) {
		// The person's duplicated cards are revealed, and play then begins after 1000 ms.
		Vector<Card> cards = new Vector<Card>();
		for (Card c : player.getCards()) {
			if (c.isDuplicated()) {
				cards.add(c);
			}
		}
		mDisplayInterface.onVisibleCard(player, cards);

		setDisplayAd(true);
		play(1000);
	}

}
