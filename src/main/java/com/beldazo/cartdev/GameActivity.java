/*
 * Renders a four-seat card game and relays the human player's taps to a Controller, which in turn
 * drives the screen through the DisplayInterface callbacks implemented here. onCreate reads the
 * game options from the intent, converts card sizes from dp to pixels, finds the views and builds
 * the Controller. After that the Controller calls setPlayersName, then setLevel,
 * displayBelowCards, setTurn, setCanPlay, setCardToPosition, moveCenterCardsToPosition and
 * onChangeScore. Played cards are animated from a seat toward the center: in Trix levels they land
 * on a per-suit board whose views live in Trix objects, and in other levels they collect in
 * mPlayedCards until four are present. setPlayersName has to run before setLevel or
 * setCardToPosition, because both walk mPlayers.
 */
package com.beldazo.cartdev;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.beldazo.cartdev.ads.AdmobInterstitialHelper;
import com.beldazo.cartdev.analytics.AnalyticActivity;
import com.beldazo.cartdev.analytics.AnalyticsUtils;
import com.beldazo.cartdev.game.Controller;
import com.beldazo.cartdev.game.ControllerInterface;
import com.beldazo.cartdev.game.DisplayInterface;
import com.beldazo.cartdev.game.constant.CARD_TYPE;
import com.beldazo.cartdev.game.constant.GAME_TYPE;
import com.beldazo.cartdev.game.constant.PLAYER_POSITION;
import com.beldazo.cartdev.game.constant.Settings;
import com.beldazo.cartdev.game.helper.SoundHelper;
import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.levels.TrixLevel;
import com.beldazo.cartdev.game.modal.Card;
import com.beldazo.cartdev.game.modal.Player;
import com.beldazo.cartdev.game.modal.Trix;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Serves as the Controller's display and as the click listener for every card in the human's hand;
 * the other listeners are inner classes that reach this activity's fields.
 */
public class GameActivity extends AnalyticActivity implements DisplayInterface, OnClickListener {

	// player position view
	RelativeLayout mMainRelativeLayout;
	/**
	 * Holds either the played cards of the current trick or the Trix board; setLevel and
	 * setCenterSize reset its size for each level.
	 */
	RelativeLayout mCenterRelativeLayout;
	/**
	 * Each opponent seat's layout holds that player's face-down fan, built by drawPlayerCardsSet.
	 */
	RelativeLayout mTopCardLayout;
	RelativeLayout mRightCardLayout;
	RelativeLayout mLeftCardLayout;
	LinearLayout mAdLayout;

	// positions views
	ImageButton mMuteImageButton;
	/**
	 * Marker placed next to the player whose turn it is; moveCenterCardsToPosition hides it when a
	 * trick is collected.
	 */
	ImageView mTurn;
	TextView mTopName;
	TextView mTopScore;
	TextView mBottomScore;
	TextView mLeftName;
	TextView mLeftScore;
	TextView mRightName;
	TextView mRightScore;

	// level views
	TextView mLevelTextView;
	ImageView mLevelImageView;

	// king views
	ImageView mTopKing;
	ImageView mBottomKing;
	ImageView mLeftKing;
	ImageView mRightKing;

	// name icon image views
	private ImageView mTopIcon;
	private ImageView mLeftIcon;
	private ImageView mRightIcon;

	// game parameters
	int WIDTH = 56;
	int HEIGHT = 76;
	/**
	 * Size of a face-down card in an opponent's fan; it also sets the rotation pivot and the fan
	 * margins.
	 */
	int PLAYER_CARD_WIDTH = 20;
	int PLAYER_CARD_HEIGHT = 30;

	/**
	 * Size of the Trix board in the center layout, scaled by density in onCreate.
	 */
	int TRIX_BOARED_WIDTH = 130;
	int TRIX_BOARED_HEIGHT = 205;
	/**
	 * Vertical offset between the two overlapping cards of a suit on the Trix board, also used to
	 * nudge animation targets.
	 */
	int TRIX_MARGIN = 20;

	/**
	 * Display size in pixels, taken once in onCreate and used to compute hand spacing and
	 * animation distances.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	float density;

	// game Parameters
	Boolean mCanPlay = false;
	/**
	 * Maps a card to the thumbnail that onVisibleCard shows for it, so that when the card is
	 * played its thumbnail can be hidden.
	 */
	Hashtable<Card, ImageView> mDuplicatedCardsMap = new Hashtable<Card, ImageView>();

	/**
	 * One thumbnail strip per player, created on that player's first onVisibleCard call and
	 * cleared and refilled on later calls.
	 */
	Hashtable<Player, LinearLayout> mPlayerLayout = new Hashtable<Player, LinearLayout>();

	// game views
	Vector<View> mRemoveOnClearViews = new Vector<View>();
	/**
	 * Face-up views of the human's hand; displayBelowCards removes them all from the main layout
	 * and rebuilds the list each time.
	 */
	Vector<ImageView> mCardsViews = new Vector<ImageView>();
	/**
	 * Views of the cards played in the current trick; outside Trix, when the count reaches four
	 * they are copied into the center layout and the list is emptied.
	 */
	Vector<ImageView> mPlayedCards = new Vector<ImageView>();
	/**
	 * Every face-down view across the opponent seats, searched by tag in removeCard; the three
	 * per-seat vectors keep each fan's order for the rotation angles.
	 */
	Vector<ImageView> imageViews = new Vector<ImageView>();
	Vector<ImageView> imageViewsTop = new Vector<ImageView>();
	Vector<ImageView> imageViewsLeft = new Vector<ImageView>();
	Vector<ImageView> imageViewsRight = new Vector<ImageView>();
	/**
	 * Card raised by the first tap; a second tap on the same view plays it.
	 */
	ImageView mSelectedImageView;
	/**
	 * Cards the human may play now, compared by equals against each view's Card tag; null lets any
	 * card through.
	 */
	Vector<Card> mPossibleCards;
	boolean mDisplayOnLoad = false;

	// game data members
	Level mLevel;
	/**
	 * Set by setPlayersName; getPlayer and setLevel iterate it.
	 */
	Player[] mPlayers;
	/**
	 * Player in a seat other than top, left or right, recorded by setPlayer; its cards fill the
	 * bottom hand.
	 */
	Player mHumanPlayer;

	ControllerInterface mController;

	// media
	SoundHelper mSoundHelper;
	private AudioManager mAudio;

	AdmobInterstitialHelper mAdmobHelper;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Ad loading starts here; forceFinish later shows the ad through displayAd before the
		// activity closes.
		mAdmobHelper = new AdmobInterstitialHelper(GameActivity.this);
		mAdmobHelper.loadAd();
		// Display.getWidth and getHeight are deprecated, which is why the method carries
		// SuppressWarnings; they give the size in pixels.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.density;

		// For example, at density 1.5 the card becomes 84 by 114 and the fan card 30 by 45; the
		// int casts drop any fraction.
		WIDTH = (int) (WIDTH * density);
		HEIGHT = (int) (HEIGHT * density);

		TRIX_BOARED_WIDTH = (int) (TRIX_BOARED_WIDTH * density);
		TRIX_BOARED_HEIGHT = (int) (TRIX_BOARED_HEIGHT * density);
		TRIX_MARGIN = (int) (TRIX_MARGIN * density);

		PLAYER_CARD_WIDTH = (int) (PLAYER_CARD_WIDTH * density);
		PLAYER_CARD_HEIGHT = (int) (PLAYER_CARD_HEIGHT * density);

		// super duper view that holds everything
		setContentView(R.layout.activity_game);

		mMainRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutMain);
		mCenterRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCenter);

		mTopCardLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCardsTop);
		mRightCardLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCardsRight);
		mLeftCardLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCardsLeft);
		mAdLayout = (LinearLayout) findViewById(R.id.linearLayoutAd);

		mMuteImageButton = (ImageButton) findViewById(R.id.imageButtonMute);
		mTurn = (ImageView) findViewById(R.id.imageViewTurn);
		mTopName = (TextView) findViewById(R.id.textViewTopName);
		mTopScore = (TextView) findViewById(R.id.textViewTopScore);
		mBottomScore = (TextView) findViewById(R.id.textViewBottomScore);
		mLeftName = (TextView) findViewById(R.id.textViewLeftName);
		mLeftScore = (TextView) findViewById(R.id.textViewLeftScore);
		mRightName = (TextView) findViewById(R.id.textViewRightName);
		mRightScore = (TextView) findViewById(R.id.textViewRightScore);

		mLevelTextView = (TextView) findViewById(R.id.textViewLevelName);
		mLevelImageView = (ImageView) findViewById(R.id.imageViewLevel);

		mTopKing = (ImageView) findViewById(R.id.imageViewTopKing);
		mBottomKing = (ImageView) findViewById(R.id.imageViewBottomKing);
		mLeftKing = (ImageView) findViewById(R.id.imageViewLeftKing);
		mRightKing = (ImageView) findViewById(R.id.imageViewRightKing);

		mTopIcon = (ImageView) findViewById(R.id.imageViewTopIcon);
		mLeftIcon = (ImageView) findViewById(R.id.ImageViewLeftIcon);
		mRightIcon = (ImageView) findViewById(R.id.imageViewRightIcon);

		// Every king marker stays hidden until the Controller names a player through setKing.
		hideKingImageView();

		// The gameType extra has to hold the name of a GAME_TYPE constant; valueOf throws when the
		// name is null or unknown, and onCreate would fail.
		GAME_TYPE gameType = GAME_TYPE.valueOf(getIntent().getStringExtra("gameType"));

		boolean allowDuplication = getIntent().getBooleanExtra("allowDuplication", false);
		boolean needPartner = getIntent().getBooleanExtra("needPartner", false);

		// Seat indexes default to 0, 1 and 2 when the extras are absent.
		int topPlayerIndex = getIntent().getIntExtra("topPlayerIndex", 0);
		int rightPlayerIndex = getIntent().getIntExtra("rightPlayerIndex", 1);
		int leftPlayerIndex = getIntent().getIntExtra("leftPlayerIndex", 2);

		// The activity is passed both as the Context and as the DisplayInterface; note that the
		// Controller takes the left index before the right one, the reverse of the order the
		// extras are read in.
		mController = new Controller(this, this, gameType, allowDuplication, needPartner, topPlayerIndex, leftPlayerIndex, rightPlayerIndex);

		// Tapping the level icon asks the Controller to show the score dialog.
		mLevelImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mController.displayScoreDialog();
			}
		});

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Any failure here is swallowed and mSoundHelper can stay null; every later sound call
		// sits in its own try block, so a missing helper only silences the sound.
		try {
			mSoundHelper = new SoundHelper(this);
			mAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		} catch (Exception e) {
		}

		// Flips the silent flag held statically on SoundHelper and then sets the icon from the
		// flag's new value.
		mMuteImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					SoundHelper.setSilent(!SoundHelper.isSilent());
					if (SoundHelper.isSilent())
						mMuteImageButton.setImageResource(R.drawable.soundoff);
					else
						mMuteImageButton.setImageResource(R.drawable.soundon);

				} catch (Exception e) {
				}
			}
		});

		// The flag is static, so the icon starts from whatever state earlier screens or games left
		// it in.
		try {
			if (SoundHelper.isSilent())
				mMuteImageButton.setImageResource(R.drawable.soundoff);
			else
				mMuteImageButton.setImageResource(R.drawable.soundon);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backPressed();
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		}
		return true;
	}

	/**
	 * Logs the event, then asks for confirmation: yes goes through forceFinish, which shows an ad
	 * before finishing, and no just closes the dialog.
	 */
	public void backPressed() {
		try {

			AnalyticsUtils.sendEventTraker(GameActivity.this, "Game", "backPressed", "");

			Builder dialog = new AlertDialog.Builder(GameActivity.this).setTitle(R.string.confirm).setMessage(R.string.are_you_sure_you_want_to_quit_).setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							forceFinish();
						}
					}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});

			dialog.show();

		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Releases the ad helper; any failure is ignored so that super.onDestroy always runs.
			mAdmobHelper.destroy();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Linear search of mPlayers for the player in the given seat; returns null when no player has
	 * that position.
	 */
	private Player getPlayer(PLAYER_POSITION position) {
		Player seatedPlayer = null;
		for (Player player : mPlayers) {
			if (player.getPosition() == position) {
				seatedPlayer = player;
				break;
			}
		}

		return seatedPlayer;
	}

	/**
	 * removeView does nothing on a layout that is not the view's parent, so calling it on all
	 * three seat layouts detaches each view without tracking which seat it came from.
	 */
	private void clearPlayersCards() {
		for (ImageView imageView : imageViews) {
			mLeftCardLayout.removeView(imageView);
			mRightCardLayout.removeView(imageView);
			mTopCardLayout.removeView(imageView);
		}

		imageViewsTop.clear();
		imageViewsLeft.clear();
		imageViewsRight.clear();
		imageViews.clear();
	}

	/**
	 * Finds the first face-down view whose Card tag equals the card, detaches it from its seat and
	 * from all lists, then refans that seat; if no view matches, the seat is refanned anyway.
	 */
	private void removeCard(Card card, PLAYER_POSITION position) {
		for (ImageView imageView : imageViews) {
			if (imageView.getTag().equals(card)) {

				mLeftCardLayout.removeView(imageView);
				mRightCardLayout.removeView(imageView);
				mTopCardLayout.removeView(imageView);

				imageViewsTop.remove(imageView);
				imageViewsLeft.remove(imageView);
				imageViewsRight.remove(imageView);
				imageViews.remove(imageView);
				break;
			}
		}

		redrawPlayerCardsSet(getPlayer(position));
	}

	/**
	 * Recomputes the fan after a card leaves: the step is 180 divided by the card count, capped at
	 * 45. With 8 cards the step is 22 and the rotations are 90, 68, 46 and so on; with 3 cards the
	 * cap applies, the base becomes 45 and the rotations are 45, 0 and -45.
	 */
	private void redrawPlayerCardsSet(Player player) {
		// Returning on an empty hand also keeps the division below from dividing by zero.
		if (player.getCards().size() < 1)
			return;

		int angle = 180 / player.getCards().size();
		if (angle > 45)
			angle = 45;

		int index = 0;
		Vector<ImageView> playerImageViews = null;

		if (player.getPosition() == PLAYER_POSITION.LEFT)
			playerImageViews = imageViewsLeft;
		else if (player.getPosition() == PLAYER_POSITION.RIGHT)
			playerImageViews = imageViewsRight;
		else if (player.getPosition() == PLAYER_POSITION.TOP)
			playerImageViews = imageViewsTop;

		for (ImageView imageView : playerImageViews) {
			// Clearing the old animation first makes the new rotation start from an upright card
			// rather than stack on the old angle.
			imageView.clearAnimation();

			// Rotates around a point three quarters of the way across and down the small card;
			// with no duration set the card jumps to the angle, and setFillAfter keeps it there.
			RotateAnimation ra = new RotateAnimation(0, (angle == 45 ? 45 : 90) - (angle * index), PLAYER_CARD_WIDTH * 3 / 4, PLAYER_CARD_HEIGHT * 3 / 4);
			ra.setFillAfter(true);
			imageView.startAnimation(ra);
			index++;

			imageViews.add(imageView);
		}
	}

	/**
	 * Face-down view tagged with its Card so removeCard can find it by equals; each rule in the
	 * varargs is added to the RelativeLayout params.
	 */
	private ImageView createPlayerImageView(Bitmap bitmap, Card card, int... rule) {
		ImageView imageView = new ImageView(GameActivity.this);
		imageView.setImageBitmap(bitmap);
		imageView.setTag(card);

		LayoutParams layoutParams = new LayoutParams(PLAYER_CARD_WIDTH, PLAYER_CARD_HEIGHT);
		for (int r : rule)
			layoutParams.addRule(r);

		imageView.setLayoutParams(layoutParams);

		return imageView;
	}

	/**
	 * The card back is decoded once and shared by every view of the fan. The step here is 180
	 * divided by the count with no cap, e.g. 13 cards give a step of 13 and rotations from 90 down
	 * to -66; a player in a seat other than left, right or top returns at the first card and gets
	 * no fan.
	 */
	private void drawPlayerCardsSet(Player player) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cardbg);

		int angle = 180 / player.getCards().size();
		int index = 0;
		for (Card card : player.getCards()) {
			ImageView imageView = null;

			if (player.getPosition() == PLAYER_POSITION.LEFT) {
				imageView = createPlayerImageView(bitmap, card, RelativeLayout.CENTER_IN_PARENT);
				mLeftCardLayout.addView(imageView);
				imageViewsLeft.add(imageView);

			} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
				imageView = createPlayerImageView(bitmap, card, RelativeLayout.CENTER_IN_PARENT);
				mRightCardLayout.addView(imageView);
				imageViewsRight.add(imageView);

			} else if (player.getPosition() == PLAYER_POSITION.TOP) {
				imageView = createPlayerImageView(bitmap, card, RelativeLayout.CENTER_IN_PARENT);
				mTopCardLayout.addView(imageView);
				imageViewsTop.add(imageView);

			} else
				return;

			LayoutParams layout = (LayoutParams) imageView.getLayoutParams();
			layout.setMargins(PLAYER_CARD_WIDTH, PLAYER_CARD_WIDTH, PLAYER_CARD_WIDTH, PLAYER_CARD_WIDTH);

			RotateAnimation ra = new RotateAnimation(0, 90 - (angle * index), PLAYER_CARD_WIDTH * 3 / 4, PLAYER_CARD_HEIGHT * 3 / 4);
			ra.setFillAfter(true);
			imageView.startAnimation(ra);
			index++;

			imageViews.add(imageView);
		}
	}

	/**
	 * Puts the player's name and icon on the label for their seat; a player in any other seat is
	 * taken as the human, stored in mHumanPlayer and given no label.
	 */
	private void setPlayer(Player player) {
		TextView playerTextView = null;
		ImageView imageView = null;

		if (player.getPosition() == PLAYER_POSITION.TOP) {
			playerTextView = mTopName;
			imageView = mTopIcon;
		} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
			playerTextView = mLeftName;
			imageView = mLeftIcon;
		} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
			playerTextView = mRightName;
			imageView = mRightIcon;
		} else {
			mHumanPlayer = player;
		}

		if (playerTextView != null) {
			playerTextView.setText(player.getName());
		}

		if (imageView != null)
			imageView.setImageBitmap(player.getIcon());
	}

	/**
	 * INVISIBLE keeps the markers' space in the layout, so showing one later does not move the
	 * other views.
	 */
	private void hideKingImageView() {
		mTopKing.setVisibility(View.INVISIBLE);
		mBottomKing.setVisibility(View.INVISIBLE);
		mLeftKing.setVisibility(View.INVISIBLE);
		mRightKing.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds the empty Trix board: two overlapping views per suit, one for each end of that suit's
	 * run, registered on that suit's Trix entry so drawTrix can fill them. Suits take the corners
	 * in CARD_TYPE order: position 0 top left, 1 bottom left, 2 top right, 3 bottom right, and any
	 * later position gets no views.
	 */
	private void prepareTrixViews() {
		mCenterRelativeLayout.removeAllViews();
		mCenterRelativeLayout.getLayoutParams().height = TRIX_BOARED_HEIGHT;

		int pos = 0;

		for (CARD_TYPE type : CARD_TYPE.values()) {
			// mTypeTrix is keyed by the enum name as a String, so the lookup goes through
			// toString.
			Trix trix = ((TrixLevel) mLevel).mTypeTrix.get(type.toString());

			ImageView imageView;
			int topMargin = TRIX_MARGIN;
			int bottomMargin = TRIX_MARGIN;
			// In each pair the second view is pushed TRIX_MARGIN lower than the first; in the
			// bottom corners the first view instead keeps a TRIX_MARGIN bottom margin, which lifts
			// it by that amount.
			if (pos == 0) {
				bottomMargin = 0;
				imageView = createImageView(0, 0, 0, bottomMargin, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
				mCenterRelativeLayout.addView(imageView);
				trix.setTopView(imageView);
				imageView = createImageView(0, topMargin, 0, 0, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
				mCenterRelativeLayout.addView(imageView);
				trix.setBottomView(imageView);
			} else if (pos == 1) {
				imageView = createImageView(0, 0, 0, bottomMargin, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
				mCenterRelativeLayout.addView(imageView);
				trix.setTopView(imageView);
				imageView = createImageView(0, topMargin, 0, 0, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
				mCenterRelativeLayout.addView(imageView);
				trix.setBottomView(imageView);
			} else if (pos == 2) {
				bottomMargin = 0;
				imageView = createImageView(0, 0, 0, bottomMargin, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
				mCenterRelativeLayout.addView(imageView);
				trix.setTopView(imageView);
				imageView = createImageView(0, topMargin, 0, 0, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
				mCenterRelativeLayout.addView(imageView);
				trix.setBottomView(imageView);
			} else if (pos == 3) {
				imageView = createImageView(0, 0, 0, bottomMargin, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
				mCenterRelativeLayout.addView(imageView);
				trix.setTopView(imageView);
				imageView = createImageView(0, topMargin, 0, 0, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
				mCenterRelativeLayout.addView(imageView);
				trix.setBottomView(imageView);
			}
			pos++;
		}
	}

	/**
	 * Copies the current top and bottom card of each suit's Trix entry onto the views made by
	 * prepareTrixViews; a null card leaves the view's image as it was, so prepareTrixViews must
	 * already have run for this level.
	 */
	private void drawTrix() {
		for (CARD_TYPE type : CARD_TYPE.values()) {
			Trix trix = ((TrixLevel) mLevel).mTypeTrix.get(type.toString());
			if (trix.getTop() != null) {
				trix.getTopView().setImageBitmap(trix.getTop().getBitmap());
				trix.getTopView().invalidate();
			}
			if (trix.getBottom() != null) {
				trix.getBottomView().setImageBitmap(trix.getBottom().getBitmap());
				trix.getBottomView().invalidate();
			}
		}

		mCenterRelativeLayout.invalidate();
	}

	/**
	 * Moves a played card from its seat toward the center. A TranslateAnimation works in offsets
	 * from the view's laid-out position, so each branch computes where the card should appear to
	 * start and where it should stop; in Trix levels the stop is shifted to the corner of the
	 * card's suit on the board, higher or lower depending on whether the card is above or below
	 * 10.
	 */
	private void animationToCenter(final ImageView imageView, PLAYER_POSITION fromPosition) {
		TranslateAnimation translateAnimation = null;

		imageView.invalidate();
		int[] loc = new int[2];
		// play has just changed the view's layout params, but no layout pass has run yet, so this
		// still reports where the card sat in the hand.
		imageView.getLocationOnScreen(loc);
		final Card card = (Card) imageView.getTag();
		Log.d("trix", "getLocationOnScreen: left=" + loc[0] + ", top=" + loc[1]);

		// Half the width left on the board beside two cards, e.g. at density 2: (260 - 224) / 2 =
		// 18 pixels.
		int spaceWidth = (TRIX_BOARED_WIDTH - (WIDTH * 2)) / 2;

		if (fromPosition == PLAYER_POSITION.BOTTOM) {
			// The human card is now laid out at bottom center, so the start is shifted back to its
			// hand slot: screenWidth 1080, loc[0] 200 and WIDTH 112 give -(540 - 200) + 56 = -284.
			float fromXDelta = ((screenWidth / 2) - loc[0]) * -1 + (WIDTH / 2);
			float toXDelta = 0;

			// The start is half a card high, matching the raised position of a selected card.
			float fromYDelta = (HEIGHT * -1) / 2;
			float toYDelta = (screenHeight / 2 * -1) + HEIGHT;

			// Hearts and diamonds stop one card height higher, spades and clubs TRIX_MARGIN lower;
			// hearts and spades move left and diamonds and clubs right by half a card plus
			// spaceWidth, e.g. 56 + 18 = 74 pixels.
			if (mLevel instanceof TrixLevel) {
				if (card.getType() == CARD_TYPE.HEART) {
					toYDelta -= HEIGHT;
					toXDelta -= (WIDTH / 2 + spaceWidth);
				} else if (card.getType() == CARD_TYPE.SPADE) {
					toYDelta += TRIX_MARGIN;
					toXDelta -= (WIDTH / 2 + spaceWidth);
				} else if (card.getType() == CARD_TYPE.DIAMOND) {
					toYDelta -= HEIGHT;
					toXDelta += (WIDTH / 2 + spaceWidth);
				} else if (card.getType() == CARD_TYPE.CLUB) {
					toYDelta += TRIX_MARGIN;
					toXDelta += (WIDTH / 2 + spaceWidth);
				}

				if (card.getCardValue() > 10)
					toYDelta -= TRIX_MARGIN;
			}

			translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);

		} else if (fromPosition == PLAYER_POSITION.TOP) {
			float fromXDelta = 0;
			float toXDelta = 0;
			float fromYDelta = 0;
			// A card from the top seat starts at its own position and travels down by half the
			// screen minus one card height.
			float toYDelta = (screenHeight / 2) - HEIGHT;

			// we should edit the toYDelta and toXDelta according to level
			if (mLevel instanceof TrixLevel) {
				if (card.getType() == CARD_TYPE.SPADE) {
					toYDelta += HEIGHT;
					toXDelta -= (WIDTH / 2 + spaceWidth);
				} else if (card.getType() == CARD_TYPE.HEART) {
					toYDelta -= TRIX_MARGIN;
					toXDelta -= (WIDTH / 2 + spaceWidth);
				} else if (card.getType() == CARD_TYPE.CLUB) {
					toYDelta += HEIGHT;
					toXDelta += (WIDTH / 2 + spaceWidth);
				} else if (card.getType() == CARD_TYPE.DIAMOND) {
					toYDelta -= TRIX_MARGIN;
					toXDelta += (WIDTH / 2 + spaceWidth);
				}

				// Unlike the other seats, here it is cards below 10 that get the extra TRIX_MARGIN
				// shift, downward.
				if (card.getCardValue() < 10)
					toYDelta += TRIX_MARGIN;
			}

			translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		} else if (fromPosition == PLAYER_POSITION.LEFT) {
			float fromXDelta = 0;
			float toXDelta = 0;
			float fromYDelta = 0;
			float toYDelta = 0;
			// A card from the left seat travels right by half the screen minus one card width.
			toXDelta = (screenWidth / 2) - WIDTH;
			// Half the board height left above or below one card, e.g. at density 2: (410 - 152) /
			// 2 = 129 pixels.
			float diffH = (TRIX_BOARED_HEIGHT - HEIGHT) / 2.0f;

			if (mLevel instanceof TrixLevel) {
				// Spades and hearts stay in the left column and clubs and diamonds move one card
				// plus spaceWidth right; spades and clubs go down by diffH, hearts and diamonds up
				// by diffH minus TRIX_MARGIN.
				toXDelta -= (spaceWidth / 2);
				if (card.getType() == CARD_TYPE.SPADE) {
					toYDelta += diffH;
					toXDelta += 0;
				} else if (card.getType() == CARD_TYPE.HEART) {
					toYDelta -= (diffH - TRIX_MARGIN);
					toXDelta -= 0;
				} else if (card.getType() == CARD_TYPE.CLUB) {
					toYDelta += diffH;
					toXDelta += (WIDTH + spaceWidth);
				} else if (card.getType() == CARD_TYPE.DIAMOND) {
					toYDelta -= (diffH - TRIX_MARGIN);
					toXDelta += (WIDTH + spaceWidth);
				}

				if (card.getCardValue() > 10)
					toYDelta -= TRIX_MARGIN;
			}

			translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);

		} else if (fromPosition == PLAYER_POSITION.RIGHT) {
			float fromXDelta = 0;
			float toXDelta = 0;
			float fromYDelta = 0;
			float toYDelta = 0;
			// The right seat mirrors the left: it travels left, and spades and hearts are the ones
			// moved a further card plus spaceWidth.
			toXDelta = (screenWidth * -1 / 2) + WIDTH;
			float diffH = (TRIX_BOARED_HEIGHT - HEIGHT) / 2.0f;

			if (mLevel instanceof TrixLevel) {
				toXDelta += (spaceWidth / 2);
				if (card.getType() == CARD_TYPE.SPADE) {
					toYDelta += diffH;
					toXDelta -= (WIDTH + spaceWidth);
				} else if (card.getType() == CARD_TYPE.HEART) {
					toYDelta -= (diffH - TRIX_MARGIN);
					toXDelta -= (WIDTH + spaceWidth);
				} else if (card.getType() == CARD_TYPE.CLUB) {
					toYDelta += diffH;
					toXDelta -= 0;
				} else if (card.getType() == CARD_TYPE.DIAMOND) {
					toYDelta -= (diffH - TRIX_MARGIN);
					toXDelta -= 0;
				}

				if (card.getCardValue() > 10)
					toYDelta -= TRIX_MARGIN;
			}

			translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		}

		// 700 ms, or 350 ms in speed mode.
		translateAnimation.setDuration(700 / (Settings.isSpeed ? 2 : 1));

		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// In Trix the moving view is removed 10 ms later through a posted task, so the
				// removal happens outside this callback, and the board redraw shows the card in
				// its suit slot.
				if (mLevel instanceof TrixLevel) {
					imageView.postDelayed(new Runnable() {

						@Override
						public void run() {
							mMainRelativeLayout.removeView(imageView);
						}
					}, 10);
					drawTrix();

				} else {

					// Checked on every card's end, so the move happens when a card finishes while
					// the trick holds four cards.
					if (mPlayedCards.size() == 4) {

						// move the played cards into the center layout once the trick is complete
						imageView.postDelayed(new Runnable() {

							@Override
							public void run() {
								for (ImageView view : mPlayedCards) {
									mMainRelativeLayout.removeView(view);
									// The view's main-layout rules are reused in the smaller
									// center layout, so a card from the bottom, aligned bottom and
									// centered, sits at the bottom center of the center box; a
									// fresh view gets the card bitmap from the tag.
									RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
									ImageView centerView = new ImageView(GameActivity.this);
									centerView.setImageBitmap(((Card) view.getTag()).getBitmap());
									mCenterRelativeLayout.addView(centerView, layoutParams);
								}
								mPlayedCards.clear();
							}
						}, 10);
					}
				}

			}
		});

		// Fill-after keeps the card drawn at its end point until it is removed or replaced.
		translateAnimation.setFillAfter(true);
		imageView.startAnimation(translateAnimation);

		// In Trix, cards above 10 keep their drawing order; every other card is raised above its
		// sibling views.
		if (!(mLevel instanceof TrixLevel) || card.getCardValue() <= 10)
			imageView.bringToFront();

		imageView.invalidate();
	}

	/**
	 * Takes exactly one of card and imageView: a human play passes the hand view, which is
	 * re-laid-out at the bottom edge, and an opponent play passes the card, for which a new
	 * face-up view is made at that seat's edge. Both paths record the view in mPlayedCards before
	 * the animation starts.
	 */
	private void play(final PLAYER_POSITION position, Card card, ImageView imageView) throws Exception {
		if (card != null && imageView != null)
			throw new Exception("play method just receives either card or imageView not both");

		if (imageView != null) {
			// Keeping the view's current measured width and height preserves its on-screen size
			// under the new rules.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight());

			if (position == PLAYER_POSITION.BOTTOM) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else if (position == PLAYER_POSITION.TOP) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else if (position == PLAYER_POSITION.LEFT) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			} else if (position == PLAYER_POSITION.RIGHT) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			layoutParams.setMargins(0, 0, 0, 0);

			imageView.setLayoutParams(layoutParams);
		} else {
			if (card == null)
				throw new Exception("missing arguments so can not create image view");

			if (position == PLAYER_POSITION.TOP) {
				imageView = createImageView(card, 0, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
			} else if (position == PLAYER_POSITION.LEFT) {
				imageView = createImageView(card, 0, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL);
			} else if (position == PLAYER_POSITION.RIGHT) {
				imageView = createImageView(card, 0, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
			}

			mMainRelativeLayout.addView(imageView);
		}

		mPlayedCards.add(imageView);

		animationToCenter(imageView, position);
	}

	/**
	 * Empty card-sized view used for the Trix board; drawTrix sets its image later.
	 */
	private ImageView createImageView(int leftMargin, int topMargin, int rightMargin, int bottomMargin, int... rule) {
		ImageView imageView = new ImageView(this);
		LayoutParams layoutParams = new LayoutParams(WIDTH, HEIGHT);

		for (int r : rule)
			layoutParams.addRule(r);

		layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		imageView.setLayoutParams(layoutParams);

		return imageView;
	}

	/**
	 * Face-up card view tagged with its Card, so onClick and the trick collection can read the
	 * card back; only the left margin is set and the others are zero.
	 */
	private ImageView createImageView(Card card, int leftMargin, int... rule) {
		ImageView imageView = new ImageView(this);
		imageView.setTag(card);
		imageView.setImageBitmap(card.getBitmap());

		LayoutParams layoutParams = new LayoutParams(WIDTH, HEIGHT);

		for (int r : rule)
			layoutParams.addRule(r);

		layoutParams.setMargins(leftMargin, 0, 0, 0);
		imageView.setLayoutParams(layoutParams);

		return imageView;
	}

	/**
	 * Rebuilds the center after moveCenterCardsToPosition empties it: in Trix the board views are
	 * recreated empty, otherwise the box is sized for two cards by two cards.
	 */
	private void setCenterSize() {
		if (mLevel instanceof TrixLevel) {
			prepareTrixViews();
			mCenterRelativeLayout.getLayoutParams().height = TRIX_BOARED_HEIGHT;
			mCenterRelativeLayout.getLayoutParams().width = TRIX_BOARED_WIDTH;
		} else {
			mCenterRelativeLayout.getLayoutParams().width = WIDTH * 2;
			mCenterRelativeLayout.getLayoutParams().height = HEIGHT * 2;
		}
	}

	/**
	 * Lays the hand out along the bottom edge. If the cards fit they sit side by side and
	 * centered: width 1080, 8 cards of 112 give a margin of 92 and slots 92 + 112i. If they do not
	 * fit, they overlap so that the first touches the left edge and the last the right: 13 cards
	 * give 968i / 12, about 80 pixels apart.
	 */
	public void displayBelowCards(List<Card> cards, boolean animated) {
		for (ImageView view : mCardsViews) {
			mMainRelativeLayout.removeView(view);
		}

		mCardsViews.clear();

		for (int i = 0; i < cards.size(); i++) {
			int left = 0;
			final Card card = cards.get(i);
			int leftMargin = (screenWidth - (cards.size() * WIDTH)) / 2;

			if (leftMargin > 0)
				left = leftMargin + (WIDTH * i);
			else if (cards.size() > 1) {
				left = (screenWidth - WIDTH) * i / (cards.size() - 1);
			}

			// Animated hands start each card centered horizontally and slide it to its slot;
			// others are placed straight at their left margin.
			final ImageView imageView = createImageView(card, animated ? 0 : left, animated ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
			imageView.setOnClickListener(this);
			mMainRelativeLayout.addView(imageView);

			if (animated) {
				// The distance from the centered start to the slot, e.g. slot 92 with centered
				// start 484 gives -392.
				TranslateAnimation translateAnimation = new TranslateAnimation(0, +left - ((screenWidth - WIDTH) / 2), 0, 0);

				translateAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
				translateAnimation.setDuration(500 / (Settings.isSpeed ? 2 : 1));
				translateAnimation.setFillAfter(true);

				final int fLeft = left;
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// When the slide ends the view is given plain left-aligned params at its
						// slot and the animation is cleared, so the view stays put without relying
						// on the fill-after offset; the extra view only supplies those params.
						ImageView newImageView = createImageView(card, fLeft, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
						imageView.clearAnimation();
						imageView.setLayoutParams(newImageView.getLayoutParams());
					}
				});

				imageView.startAnimation(translateAnimation);
			}

			mCardsViews.add(imageView);
		}
	}

	/**
	 * Two lines, the total then the level score; with a partner the total is the sum of both
	 * players' scores, e.g. 30 and 45 show 75, while the level score stays the player's own.
	 */
	private String getScoreString(Player player) {

		if (player.getPartner() != null) {
			return getResources().getString(R.string.total_) + " " + (player.getScore() + player.getPartner().getScore()) + "\n" + getResources().getString(R.string.level_) + " "
					+ player.getLevelScore();
		} else
			return getResources().getString(R.string.total_) + " " + player.getScore() + "\n" + getResources().getString(R.string.level_) + " " + player.getLevelScore();
	}

	/**
	 * First tap on an allowed card raises it by half a card height, lowering any card raised
	 * before; a second tap on the raised card plays it. Taps while mCanPlay is false play a
	 * refusal sound instead.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (v instanceof ImageView && mCanPlay) {
				Log.i("trix", "touch at " + v.getTag());
				if (mPossibleCards != null && !mPossibleCards.contains(v.getTag())) {// can
																						// not
																						// play
																						// this
																						// card
					Log.i("trix", "can not play " + v.getTag());
				} else if (mSelectedImageView == v) {// user clicked on card
														// that displayed
														// bigger;
					Log.i("trix", "play " + v.getTag());
					try {
						Card card = (Card) v.getTag();
						mSoundHelper.playMoveCardSound(card, mLevel);
					} catch (Exception e) {
					}
					// Trix tells the Controller before animating. Other levels animate first, so
					// the card is already in mPlayedCards when the Controller moves on.
					if (mLevel instanceof TrixLevel) {
						removeDuplicatedCard(v.getTag());
						mController.humanPlay((Card) mSelectedImageView.getTag());
						play(PLAYER_POSITION.BOTTOM, null, mSelectedImageView);
					} else {
						removeDuplicatedCard(v.getTag());
						play(PLAYER_POSITION.BOTTOM, null, mSelectedImageView);
						mController.humanPlay((Card) mSelectedImageView.getTag());
					}

					// The played view is taken out of mCardsViews first, so the rebuild below does
					// not remove it from the main layout while it animates.
					mCardsViews.remove(v);
					mCanPlay = false;
					mSelectedImageView = null;

					// The hand is rebuilt without animation from mHumanPlayer.getCards(), after
					// humanPlay has already run in both branches.
					displayBelowCards(mHumanPlayer.getCards(), false);
				} else {
					if (mSelectedImageView != null) {
						RelativeLayout.LayoutParams selectedLayoutParams = (android.widget.RelativeLayout.LayoutParams) mSelectedImageView.getLayoutParams();
						selectedLayoutParams.setMargins(selectedLayoutParams.leftMargin, 0, 0, 0);
						mSelectedImageView.invalidate();
					}

					RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) v.getLayoutParams();

					// A card that is not raised is lifted by HEIGHT / 2; one that is already
					// raised drops back to 0.
					if (layoutParams.bottomMargin == 0)
						layoutParams.setMargins(layoutParams.leftMargin, 0, 0, HEIGHT / 2);
					else
						layoutParams.setMargins(layoutParams.leftMargin, 0, 0, 0);
					v.requestLayout();
					v.invalidate();
					mMainRelativeLayout.invalidate();
					mSelectedImageView = (ImageView) v;
				}
			} else {
				try {
					mSoundHelper.playCannotPlaySound();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the thumbnail shown for that card and forgets it; nothing happens when the card has no
	 * thumbnail.
	 */
	private void removeDuplicatedCard(Object object) {
		ImageView imageView = mDuplicatedCardsMap.get(object);

		if (imageView != null) {
			imageView.setVisibility(View.INVISIBLE);
			mDuplicatedCardsMap.remove(object);
		}
	}

	@Override
	public void displayBelowCards(List<Card> cards) {
		displayBelowCards(cards, true);
	}

	@Override
	public void setCardToPosition(PLAYER_POSITION position, Card card) {
		try {
			mSoundHelper.playMoveCardSound(card, mLevel);
		} catch (Exception e) {
		}

		try {
			removeCard(card, position);
			removeDuplicatedCard(card);

			if (mLevel instanceof TrixLevel)
				play(position, card, null);
			else
				play(position, card, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void moveCenterCardsToPosition(PLAYER_POSITION position) {

		try {
			mSoundHelper.playMoveCardsSound();
		} catch (Exception e) {
		}

		mTurn.setVisibility(View.INVISIBLE);

		// Half of screen size plus one card carries the center clear of the edge, e.g.
		// screenHeight 1920 and HEIGHT 152 move it 1036 pixels.
		int width = screenWidth + WIDTH;
		int height = screenHeight + HEIGHT;

		mCenterRelativeLayout.invalidate();
		AnimationSet animationSet = new AnimationSet(false);
		TranslateAnimation translateAnimation;

		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.3f, 1, 0.3f, WIDTH, HEIGHT);
		scaleAnimation.setDuration(500 / (Settings.isSpeed ? 2 : 1));

		if (position == PLAYER_POSITION.BOTTOM)
			translateAnimation = new TranslateAnimation(0, 0, 0, height / 2);
		else if (position == PLAYER_POSITION.TOP)
			translateAnimation = new TranslateAnimation(0, 0, 0, height * -1 / 2);
		else if (position == PLAYER_POSITION.RIGHT)
			translateAnimation = new TranslateAnimation(0, width / 2, 0, 0);
		else
			translateAnimation = new TranslateAnimation(0, width * -1 / 2, 0, 0);

		translateAnimation.setDuration(500 / (Settings.isSpeed ? 2 : 1));
		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCenterRelativeLayout.removeAllViews();
				mCenterRelativeLayout.requestLayout();
				mCenterRelativeLayout.clearAnimation();
				setCenterSize();
			}
		});

		animationSet.addAnimation(translateAnimation);

		mCenterRelativeLayout.startAnimation(animationSet);
		// These views go at once, without waiting for the slide to end.
		for (View view : mRemoveOnClearViews)
			mMainRelativeLayout.removeView(view);

	}

	@Override
	public void onChangeScore(final Player player, int addedScore) {

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		try {
			if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else if (player.getPosition() == PLAYER_POSITION.TOP) {
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			layoutParams.setMargins(30, 30, 30, 30);

			// i will put the score in the textview
			final TextView textView = new TextView(GameActivity.this);
			textView.setTextSize(25);
			if (addedScore > 0) {
				textView.setText("+" + addedScore);
				textView.setTextColor(Color.GREEN);
			} else {
				textView.setText("" + addedScore);
				textView.setTextColor(Color.RED);
			}
			mMainRelativeLayout.addView(textView, layoutParams);

			ScaleAnimation scaleAnimation = new ScaleAnimation(2.5f, 1, 2.5f, 1);

			scaleAnimation.setDuration(1500 / (Settings.isSpeed ? 2 : 1));
			scaleAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					try {
						if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
							mBottomScore.setText(getScoreString(player));
						} else if (player.getPosition() == PLAYER_POSITION.TOP) {
							mTopScore.setText(getScoreString(player));
						} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
							mLeftScore.setText(getScoreString(player));
						} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
							mRightScore.setText(getScoreString(player));
						}

						// The partner's label is taken to be the opposite seat: bottom with top,
						// left with right.
						if (player.getPartner() != null) {
							if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
								mTopScore.setText(getScoreString(player.getPartner()));
							} else if (player.getPosition() == PLAYER_POSITION.TOP) {
								mBottomScore.setText(getScoreString(player.getPartner()));
							} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
								mRightScore.setText(getScoreString(player.getPartner()));
							} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
								mLeftScore.setText(getScoreString(player.getPartner()));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			textView.startAnimation(scaleAnimation);

			textView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mMainRelativeLayout.removeView(textView);
				}
			}, 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setCanPlay(boolean canPlay, Vector<Card> possibleCards) {
		mCanPlay = canPlay;
		mPossibleCards = possibleCards;
	}

	@Override
	public void setKing(Player player) {
		hideKingImageView();
		if (player.getPosition() == PLAYER_POSITION.BOTTOM)
			mBottomKing.setVisibility(View.VISIBLE);
		else if (player.getPosition() == PLAYER_POSITION.TOP)
			mTopKing.setVisibility(View.VISIBLE);
		else if (player.getPosition() == PLAYER_POSITION.LEFT)
			mLeftKing.setVisibility(View.VISIBLE);
		else if (player.getPosition() == PLAYER_POSITION.RIGHT)
			mRightKing.setVisibility(View.VISIBLE);
	}

	@Override
	public void viewAd(Runnable runnable) {
		runnable.run();
	}

	@Override
	public void setLevel(Level level) {
		try {

			AnalyticsUtils.sendEventTraker(GameActivity.this, "Game", "select level", level.getName());

			try {
				mSoundHelper.playShufflingSound();
			} catch (Exception e) {
			}

			mLevel = level;
			mPlayedCards.clear();
			// Old face-down views must be removed before the new fans are drawn, or the previous
			// level's cards would stay on screen.
			clearPlayersCards();

			if (level instanceof TrixLevel) {
				prepareTrixViews();

				mCenterRelativeLayout.getLayoutParams().height = TRIX_BOARED_HEIGHT;
				mCenterRelativeLayout.getLayoutParams().width = TRIX_BOARED_WIDTH;
			} else {
				mCenterRelativeLayout.getLayoutParams().width = WIDTH * 2;
				mCenterRelativeLayout.getLayoutParams().height = HEIGHT * 2;
			}

			mLevelTextView.setText(level.getName());
			mLevelImageView.setImageBitmap(level.getIcon(this));

			for (Player player : mPlayers) {

				if (player.getPosition() == PLAYER_POSITION.BOTTOM)
					mBottomScore.setText(getScoreString(player));
				else if (player.getPosition() == PLAYER_POSITION.TOP)
					mTopScore.setText(getScoreString(player));
				else if (player.getPosition() == PLAYER_POSITION.LEFT)
					mLeftScore.setText(getScoreString(player));
				else if (player.getPosition() == PLAYER_POSITION.RIGHT)
					mRightScore.setText(getScoreString(player));

				drawPlayerCardsSet(player);
			}
		} catch (Exception e) {
			Toast.makeText(this, level.getName(), Toast.LENGTH_SHORT).show();

			mLevelImageView.setImageBitmap(null);
			e.printStackTrace();
		}
	}

	@Override
	public void setPlayersName(Player[] players) {
		for (Player player : players)
			setPlayer(player);

		mPlayers = players;
	}

	@Override
	public void setTurn(Player player, boolean canPlay) {

		if (!canPlay) {
			try {
				mSoundHelper.playPassSound();
			} catch (Exception e) {
			}
		}

		mTurn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lightyellow));

		LayoutParams layoutParams = new LayoutParams((int) (32 * density), (int) (32 * density));

		if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.setMargins(0, 0, 0, HEIGHT);
		} else if (player.getPosition() == PLAYER_POSITION.TOP) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.setMargins(0, HEIGHT, 0, 0);
		} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.setMargins(WIDTH, 0, 0, 0);
		} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.setMargins(0, 0, WIDTH, 0);
		}

		mTurn.setVisibility(View.VISIBLE);
		mTurn.bringToFront();
		mTurn.setLayoutParams(layoutParams);
		if (!canPlay)
			mTurn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.stop1));
	}

	@Override
	public void forceFinish() {
		mAdmobHelper.displayAd(new Runnable() {

			@Override
			public void run() {
				((Controller) mController).destroy();
				mController = null;
				finish();
			}
		});
	}

	/**
	 * Crops a 14 by 30 pixel strip from the top-left corner of the card bitmap for use as a
	 * thumbnail.
	 */
	private Bitmap getCardThumnil(Bitmap srcBmp) {

		return Bitmap.createBitmap(srcBmp, 0, 0, 14, 30);
	}

	@Override
	public void onVisibleCard(Player player, final Vector<Card> cards) {
		LinearLayout linearLayout = mPlayerLayout.get(player);
		if (linearLayout == null) {
			linearLayout = new LinearLayout(this);
			final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.setMargins(0, 0, 0, HEIGHT);
			} else if (player.getPosition() == PLAYER_POSITION.TOP) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.setMargins(0, HEIGHT + PLAYER_CARD_HEIGHT, 0, 0);
			} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.setMargins(HEIGHT, 0, 0, 0);
			} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.setMargins(0, 0, HEIGHT, 0);
			}

			linearLayout.setLayoutParams(layoutParams);
			mMainRelativeLayout.addView(linearLayout);
			mPlayerLayout.put(player, linearLayout);
		} else {
			linearLayout.removeAllViews();
		}

		for (int i = 0; i < cards.size(); i++) {
			Card card = cards.get(i);
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(getCardThumnil(card.getBitmap()));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (14 * density), (int) (30 * density));
			imageView.setLayoutParams(layoutParams);
			if (player.getPosition() == PLAYER_POSITION.BOTTOM && i == 0)
				linearLayout.setPadding((int) (40 * density), 0, 0, 0);
			mDuplicatedCardsMap.put(card, imageView);
			linearLayout.addView(imageView);
		}
	}

	@Override
	public String getScreenName() {
		return "Game";
	}

}
