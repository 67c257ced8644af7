/*
 * Builds and shows the game's dialogs in code: a player picker list, a picker for which queens and
 * kings to double, level menus for the complex and kingdoms game types, and a score table. Each
 * picker reports the choice through a DialogFactoryInterface or SelectPlayerInterface callback and
 * dismisses itself. getDialog is the entry point for level choice and scores: a non-null players
 * array leads to the score dialog, and otherwise the game type picks the level menu. The score
 * dialog is a MyInterstitial that holds a caller-supplied ad view only while it is open. Screen
 * density is read once and cached in a static field that all methods share.
 */
package com.beldazo.cartdev.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.beldazo.cartdev.R;
import com.beldazo.cartdev.ads.MyInterstitial;
import com.beldazo.cartdev.custom.PlayersArrayAdapter;
import com.beldazo.cartdev.dialogs.interfaces.DialogFactoryInterface;
import com.beldazo.cartdev.dialogs.interfaces.SelectPlayerInterface;
import com.beldazo.cartdev.game.constant.CARD_VALUE;
import com.beldazo.cartdev.game.constant.GAME_TYPE;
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

import java.util.Vector;

public class DialogFactory {
	/**
	 * Zero means the density has not been read yet. getDensity fills it from the first Context it
	 * gets, and every later call reuses that value whatever context it is given.
	 */
	static float density = 0.0f;

	/**
	 * Lists the players from playerHelper. Tapping row pos passes that player and pos to
	 * onSelectPlayer, then dismisses. The dialog is already shown when it is returned, and index
	 * is the row the list scrolls to.
	 */
	public static Dialog getPlayerDialog(Context context, final PlayerHelper playerHelper, final SelectPlayerInterface selectPlayerInterface, int index) {
		final Dialog dialog = new Dialog(context);
		ListView listView = new ListView(context);
		final PlayersArrayAdapter adapter = new PlayersArrayAdapter(context, -1, playerHelper);
		listView.setAdapter(adapter);
		// A zero colour is fully transparent, so the list and its scroll cache hint let the dialog
		// background show through.
		listView.setBackgroundColor(0);
		listView.setCacheColorHint(0);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// pos indexes playerHelper.getPlayers() directly, so the adapter rows must keep
				// the same order as that list.
				selectPlayerInterface.onSelectPlayer(playerHelper.getPlayers().get(pos), pos);
				dialog.dismiss();

			}
		});
		dialog.setTitle(R.string.select_player);
		dialog.setContentView(listView);
		dialog.show();
		// The scroll to index is requested after show(), once the list is attached and has
		// content.
		listView.setSelection(index);
		return dialog;
	}

	/**
	 * Offers only cards whose canDublicate() is true. Queens qualify in ComplexLevel or
	 * QueenLevel, kings in ComplexLevel or KingLevel, and no other value ever qualifies. Each
	 * toggle writes setDuplicated straight onto the card, and Done reports the player. When
	 * nothing qualifies, the callback runs at once and null is returned, so callers must allow for
	 * a null dialog.
	 */
	public static Dialog getDuplicatedDialog(Context context, final Player player, final DialogFactoryInterface dfInterface, final Level level) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		Vector<Card> canDuplicated = new Vector<Card>();

		for (final Card card : player.getCards()) {
			if (card.canDublicate()) {
				if (card.getValue() == CARD_VALUE.QUEEN) {
					if (level instanceof ComplexLevel || level instanceof QueenLevel) {
						canDuplicated.add(card);
					}
				} else if (card.getValue() == CARD_VALUE.KING) {
					if (level instanceof ComplexLevel || level instanceof KingLevel) {
						canDuplicated.add(card);
					}
				}
			}
		}

		// Example: in a DiamondLevel no card passes the filter, so onSelectDuplicatedCards fires
		// immediately and no views are built.
		if (canDuplicated.size() == 0) {
			dfInterface.onSelectDuplicatedCards(player);
			return null;
		}

		LinearLayout outerLayout = new LinearLayout(context);
		outerLayout.setOrientation(LinearLayout.VERTICAL);
		outerLayout.setGravity(Gravity.CENTER);
		outerLayout.setPadding(10, 10, 10, 10);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setBackgroundColor(Color.argb(150, 51, 51, 51));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		outerLayout.addView(mainLayout);

		TextView textView = new TextView(context);
		textView.setText(R.string.select_duplicated_cards);
		textView.setPadding(5, 5, 5, 5);
		textView.setGravity(Gravity.CENTER);
		mainLayout.addView(textView);

		LinearLayout layoutCards = new LinearLayout(context);
		layoutCards.setGravity(Gravity.CENTER);
		mainLayout.addView(layoutCards);
		// Card thumbnails are 50 by 70 dp converted to pixels. At density 2.0 that gives 100 by
		// 140 px. The one LayoutParams object is shared by every image view.
		LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (50 * getDensity(context)), (int) (70 * getDensity(context)));

		for (final Card card : canDuplicated) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);

			final ImageView imageView = new ImageView(context);
			// The card rides on the view's tag so that both listeners below read it back from the
			// image view.
			imageView.setTag(card);
			imageView.setImageBitmap(card.getBitmap());
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setLayoutParams(layoutParams);
			layout.addView(imageView);
			final CheckBox checkBox = new CheckBox(context);
			checkBox.setGravity(Gravity.CENTER);
			layout.addView(checkBox);
			layoutCards.addView(layout);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the picture flips the checkbox. setChecked also fires the checkbox
					// listener when the state changes, so the card receives the same setDuplicated
					// value twice.
					checkBox.setChecked(!checkBox.isChecked());
					Card card = (Card) imageView.getTag();
					card.setDuplicated(checkBox.isChecked());
				}
			});

			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					Card card = (Card) imageView.getTag();
					// checkBox.isChecked() equals the isChecked argument here, so the card always
					// mirrors the visible box.
					card.setDuplicated(checkBox.isChecked());
				}
			});
		}

		LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams((int) (150 * getDensity(context)), LayoutParams.WRAP_CONTENT);

		Button button = new Button(context);
		button.setText(R.string.done);
		button.setLayoutParams(layoutParamsButton);
		mainLayout.addView(button);

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback, so any dialog the callback opens
				// appears on top rather than under this one.
				dialog.dismiss();
				dfInterface.onSelectDuplicatedCards(player);
			}
		});
		dialog.setTitle(R.string.select_duplicated_cards);
		// Not cancelable, so the back key cannot close it and onSelectDuplicatedCards is only
		// reached through Done.
		dialog.setCancelable(false);
		dialog.setContentView(outerLayout);
		dialog.show();
		return dialog;
	}

	/**
	 * With a non-null players array, builds the score dialog and returns null, because that dialog
	 * is never assigned to the result. Otherwise COMPLEX gets the complex menu and every other
	 * game type gets the kingdoms menu. Either menu is shown here and returned.
	 */
	public static Dialog getDialog(int startIndex, Player[] players, final LevelInterface levelInterface, final DialogFactoryInterface dfInterface, Context context, final Player player,
			GAME_TYPE gameType, final boolean noAction, View adTop) {

		Dialog dialog = null;
		if (players != null) {
			getScoreDialog(dfInterface, context, players, startIndex, noAction, adTop).show();
		} else {

			if (gameType == GAME_TYPE.COMPLEX)
				dialog = getComplexDialog(levelInterface, dfInterface, context, player);
			else
				dialog = getKingdomsDialog(levelInterface, dfInterface, context, player);
			dialog.show();
		}

		return dialog;
	}

	/**
	 * The lazy read means the first Context passed decides the density for the rest of the
	 * process.
	 */
	private static float getDensity(Context context) {
		if (density == 0) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return density;
	}

	/**
	 * Two buttons, Complex and Trix. Each button is disabled if the player's levels already hold
	 * that level type, so each type can be picked once per player. A click builds a new level
	 * bound to levelInterface, passes it with the player to onSelectLevel, then dismisses. The
	 * caller shows the dialog.
	 */
	private static Dialog getComplexDialog(final LevelInterface levelInterface, final DialogFactoryInterface dfInterface, Context context, final Player player) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setCancelable(false);
		dialog.setTitle(R.string.select_level);

		LinearLayout outerLayout = new LinearLayout(context);
		outerLayout.setOrientation(LinearLayout.VERTICAL);
		outerLayout.setGravity(Gravity.CENTER);
		outerLayout.setPadding(10, 10, 10, 10);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setBackgroundColor(Color.argb(150, 51, 51, 51));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		outerLayout.addView(mainLayout);

		TextView textView = new TextView(context);
		textView.setText(R.string.select_level);
		textView.setPadding(5, 5, 5, 5);
		textView.setGravity(Gravity.CENTER);
		mainLayout.addView(textView);

		// Buttons are 150 dp wide with wrapped height, and both share this LayoutParams instance.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (150 * getDensity(context)), LayoutParams.WRAP_CONTENT);

		Button buttonComplex = new Button(context);
		buttonComplex.setText(R.string.complex);
		buttonComplex.setLayoutParams(layoutParams);
		mainLayout.addView(buttonComplex);
		Button buttonTrix = new Button(context);
		buttonTrix.setText(R.string.trix);
		buttonTrix.setLayoutParams(layoutParams);
		mainLayout.addView(buttonTrix);

		// Other level types in the list fall through both checks and leave the buttons enabled.
		for (Level level : player.getLevels()) {
			if (level instanceof ComplexLevel) {
				buttonComplex.setEnabled(false);
			} else if (level instanceof TrixLevel) {
				buttonTrix.setEnabled(false);
			}
		}
		buttonComplex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dfInterface.onSelectLevel(new ComplexLevel(levelInterface), player);
				dialog.dismiss();
			}
		});
		buttonTrix.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dfInterface.onSelectLevel(new TrixLevel(levelInterface), player);
				dialog.dismiss();
			}
		});
		dialog.setContentView(outerLayout);
		return dialog;
	}

	/**
	 * Same scheme as the complex menu, but the five buttons (Lotosh, Diamond, Queens, King, Trix)
	 * come from the dialog_kingdoms layout. A button is disabled once the player has played that
	 * level type.
	 */
	private static Dialog getKingdomsDialog(final LevelInterface levelInterface, final DialogFactoryInterface dfInterface, Context context, final Player player) {
		final Dialog dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.setTitle(R.string.select_level);
		// Android accepts window features only before content is set, so this must stay ahead of
		// setContentView. With no title bar, the title set above is not displayed.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_kingdoms);
		// findViewById only works after setContentView, and it relies on the layout defining each
		// of these ids.
		Button buttonLotosh = (Button) dialog.findViewById(R.id.ButtonLotosh);
		Button buttonDiamond = (Button) dialog.findViewById(R.id.ButtonDiamond);
		Button buttonQueens = (Button) dialog.findViewById(R.id.ButtonQueens);
		Button buttonKing = (Button) dialog.findViewById(R.id.ButtonKing);
		Button buttonTrix = (Button) dialog.findViewById(R.id.buttonTrix);

		// The else-if chain means a level disables at most one button. The first matching
		// instanceof wins.
		for (Level level : player.getLevels()) {
			if (level instanceof LotoshLevel) {
				buttonLotosh.setEnabled(false);
			} else if (level instanceof DiamondLevel) {
				buttonDiamond.setEnabled(false);
			} else if (level instanceof QueenLevel) {
				buttonQueens.setEnabled(false);
			} else if (level instanceof KingLevel) {
				buttonKing.setEnabled(false);
			} else if (level instanceof TrixLevel) {
				buttonTrix.setEnabled(false);
			}
		}
		buttonKing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dfInterface.onSelectLevel(new KingLevel(levelInterface), player);
				dialog.dismiss();
			}
		});
		buttonQueens.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dfInterface.onSelectLevel(new QueenLevel(levelInterface), player);
				dialog.dismiss();
			}
		});
		buttonDiamond.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dfInterface.onSelectLevel(new DiamondLevel(levelInterface), player);
				dialog.dismiss();
			}
		});
		buttonLotosh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dfInterface.onSelectLevel(new LotoshLevel(levelInterface), player);
				dialog.dismiss();
			}
		});
		buttonTrix.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dfInterface.onSelectLevel(new TrixLevel(levelInterface), player);
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * Returns the highest score among players[0] to players[3], so the array needs at least four
	 * entries. It returns a score, not a player, so ties highlight everyone. Example: scores 10,
	 * 30, 30 and 5 return 30, and both players with 30 turn green.
	 */
	private static int getWin(Player[] players) {
		Player player = players[0];

		for (int i = 1; i < 4; i++) {
			if (players[i].getScore() > player.getScore()) {
				player = players[i];
			}
		}
		return player.getScore();
	}

	/**
	 * Wires buttonBack in the loaded layout to close the dialog. It must be called after
	 * setContentView, or the lookup finds no button.
	 */
	private static void setBackButton(final Dialog dialog) {
		Button button = (Button) dialog.findViewById(R.id.buttonBack);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same wiring for the score dialog. Dismissing it this way also triggers its dismiss listener,
	 * which clears the ad and may call onScoreDismissed.
	 */
	private static void setBackButton(final MyInterstitial dialog) {
		Button button = (Button) dialog.findViewById(R.id.buttonBack);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Chooses the team table when players[0] has a partner and the four-column table otherwise.
	 * The no-title feature is requested before either builder sets content.
	 */
	private static MyInterstitial getScoreDialog(final DialogFactoryInterface dfInterface, final Context context, final Player[] players, final int startIndex, final boolean noAction,
			View adTop) {
		final MyInterstitial dialog = new MyInterstitial(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (players[0].getPartner() == null) {
			buildScore(dialog, dfInterface, context, players, startIndex, noAction, adTop);
		} else {
			buildScorePrtner(dialog, dfInterface, context, players, startIndex, noAction, adTop);
		}

		return dialog;
	}

	/**
	 * Fills dialog_score with four name headers in rotated order. For each player in that order it
	 * adds one row per level that player holds, and each row shows that level's score for all four
	 * columns. A bold total row follows. Cells for anyone whose total equals the top total are
	 * green. The method also attaches the ad and shows the dialog itself.
	 */
	private static void buildScore(final MyInterstitial dialog, final DialogFactoryInterface dfInterface, final Context context, final Player[] players, final int startIndex,
			final boolean noAction, View adTop) {

		dialog.setContentView(R.layout.dialog_score);
		setBackButton(dialog);
		TableLayout tableLayout = (TableLayout) dialog.findViewById(R.id.tableLayoutScore);
		tableLayout.setStretchAllColumns(true);
		tableLayout.setWeightSum(5);

		TextView textViewPlayer1 = ((TextView) dialog.findViewById(R.id.textViewPlayer1));
		TextView textViewPlayer2 = ((TextView) dialog.findViewById(R.id.textViewPlayer2));
		TextView textViewPlayer3 = ((TextView) dialog.findViewById(R.id.textViewPlayer3));
		TextView textViewPlayer4 = ((TextView) dialog.findViewById(R.id.textViewPlayer4));
		// x counts header slots 0 to 3 as the rotated loop advances, picking which name view to
		// fill.
		int x = 0;
		int winScore = getWin(players);

		// A 1 px translucent grey line separates the header from the first level rows.
		View line = new View(context);
		line.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
		line.setBackgroundColor(Color.argb(50, 51, 51, 51));
		line.setPadding(5, 1, 5, 1);
		tableLayout.addView(line);

		// Columns start at startIndex and wrap modulo 4, e.g. startIndex = 2 gives the order 2, 3,
		// 0, 1, so the header names, level rows and totals all line up.
		for (int i = startIndex; i < startIndex + 4; i++) {
			Player player = players[i % 4];
			if (x == 0)
				textViewPlayer1.setText(player.getName());
			else if (x == 1)
				textViewPlayer2.setText(player.getName());
			else if (x == 2)
				textViewPlayer3.setText(player.getName());
			else if (x == 3)
				textViewPlayer4.setText(player.getName());
			// Rows are grouped under the player whose levels list holds them. getPlayerLevelScore
			// then reads each column's score from that same level.
			for (Level level : player.getLevels()) {
				TableRow row = new TableRow(context);
				TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				row.setLayoutParams(layoutParams);
				TextView view = new TextView(context);
				view.setText(level.getName());

				view.setGravity(Gravity.RIGHT);
				view.setTextColor(Color.BLACK);

				row.addView(view);

				for (int y = startIndex; y < startIndex + 4; y++) {
					Player player2 = players[y % 4];

					TextView view2 = new TextView(context);
					// Highlighting compares the overall total, not this level's score, so a
					// leader's whole column turns green.
					if (player2.getScore() == winScore)
						view2.setTextColor(Color.argb(255, 0, 150, 0));
					else
						view2.setTextColor(Color.BLACK);
					view2.setGravity(Gravity.CENTER);
					view2.setText("" + level.getPlayerLevelScore(player2));
					row.addView(view2);
				}
				tableLayout.addView(row);
			}

			// A separator is added only after a player who contributed rows, so players with no
			// levels do not stack empty lines.
			if (player.getLevels().size() > 0) {
				View line2 = new View(context);
				line2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
				line2.setBackgroundColor(Color.argb(50, 51, 51, 51));
				line2.setPadding(5, 1, 5, 1);
				tableLayout.addView(line2);
			}
			x++;
		}

		TableRow row_total = new TableRow(context);
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		row_total.setLayoutParams(layoutParams);
		TextView view = new TextView(context);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.RIGHT);
		view.setText(R.string.total);
		view.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		row_total.addView(view);
		for (int i = startIndex; i < startIndex + 4; i++) {
			Player player = players[i % 4];
			TextView view_total = new TextView(context);
			if (player.getScore() == winScore)
				view_total.setTextColor(Color.argb(255, 0, 150, 0));
			else
				view_total.setTextColor(Color.BLACK);
			view_total.setGravity(Gravity.CENTER);
			view_total.setText("" + player.getScore());
			view_total.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
			row_total.addView(view_total);
		}
		tableLayout.addView(row_total);

		// On dismiss the ad view is detached first, then onScoreDismissed runs unless noAction is
		// set. With noAction set, the caller is never notified.
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				removeAd(dialog);
				if (!noAction)
					dfInterface.onScoreDismissed();
			}
		});
		// The ad is attached before show() so it appears with the dialog.
		setAd(dialog, adTop);
		dialog.show();

	}

	/**
	 * Adds adTop to the layout's adLinearLayout when both exist. Exceptions are printed and
	 * swallowed, for example the IllegalStateException Android throws when adTop still has another
	 * parent, so the dialog still opens without the ad.
	 */
	private static void setAd(final MyInterstitial dialog, View adTop) {
		try {
			if (dialog.findViewById(R.id.adLinearLayout) != null && adTop != null) {
				LinearLayout adLL = (LinearLayout) dialog.findViewById(R.id.adLinearLayout);
				adLL.addView(adTop);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties the ad container so adTop loses this parent and can be attached to a later score
	 * dialog.
	 */
	private static void removeAd(final MyInterstitial dialog) {
		try {
			if (dialog.findViewById(R.id.adLinearLayout) != null) {
				LinearLayout adLL = (LinearLayout) dialog.findViewById(R.id.adLinearLayout);
				adLL.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Team version with two columns: the players at startIndex and startIndex + 1, each combined
	 * with their partner. It needs non-null partners for both and expects the two to be on
	 * different teams. Level rows are still produced for all four players' levels, but nothing is
	 * highlighted.
	 */
	private static void buildScorePrtner(final MyInterstitial dialog, final DialogFactoryInterface dfInterface, final Context context, final Player[] players, final int startIndex,
			final boolean noAction, View adTop) {
		dialog.setContentView(R.layout.dialog_score_partner);
		setBackButton(dialog);
		TableLayout tableLayout = (TableLayout) dialog.findViewById(R.id.tableLayoutScore);
		tableLayout.setStretchAllColumns(true);
		tableLayout.setWeightSum(5);

		TextView textViewPlayer1 = ((TextView) dialog.findViewById(R.id.textViewPlayer1));
		TextView textViewPlayer2 = ((TextView) dialog.findViewById(R.id.textViewPlayer2));
		int x = 0;
		View line = new View(context);
		line.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
		line.setBackgroundColor(Color.argb(50, 51, 51, 51));
		line.setPadding(5, 1, 5, 1);
		tableLayout.addView(line);
		for (int i = startIndex; i < startIndex + 4; i++) {
			Player player = players[i % 4];

			// Both team headers are set on the first pass: players[startIndex] and
			// players[(startIndex + 1) % 4], each joined with its partner's name.
			if (i == startIndex) {
				textViewPlayer1.setText(player.getName() + "+" + player.getPartner().getName());
				Player player2 = players[(startIndex + 1) % 4];
				textViewPlayer2.setText(player2.getName() + "+" + player2.getPartner().getName());
			}
			for (Level level : player.getLevels()) {
				TableRow row = new TableRow(context);
				TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				row.setLayoutParams(layoutParams);
				TextView view = new TextView(context);
				view.setText(level.getName());

				view.setGravity(Gravity.RIGHT);
				view.setTextColor(Color.BLACK);

				row.addView(view);

				// Only two columns are drawn, for the two players from startIndex onwards; each
				// cell adds that player's level score to its partner's.
				for (int y = startIndex; y < startIndex + 2; y++) {
					Player player2 = players[y % 4];

					TextView view2 = new TextView(context);
					view2.setTextColor(Color.BLACK);
					view2.setGravity(Gravity.CENTER);
					// Each cell sums this level's score for the column player and for that
					// player's partner. Example: 12 and 8 show 20.
					view2.setText("" + (level.getPlayerLevelScore(player2) + level.getPlayerLevelScore(player2.getPartner())));
					row.addView(view2);
				}
				tableLayout.addView(row);
			}

			if (player.getLevels().size() > 0) {
				View line2 = new View(context);
				line2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
				line2.setBackgroundColor(Color.argb(50, 51, 51, 51));
				line2.setPadding(5, 1, 5, 1);
				tableLayout.addView(line2);
			}
			x++;
		}
		TableRow row_total = new TableRow(context);
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		row_total.setLayoutParams(layoutParams);
		TextView view = new TextView(context);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.RIGHT);
		view.setText(R.string.total);
		view.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		row_total.addView(view);

		// Totals combine partners the same way. Example: with startIndex 1, player 1 at 40 and
		// partner 25 show 65, then player 2 and partner follow.
		for (int i = startIndex; i < startIndex + 2; i++) {
			Player player = players[i % 4];
			TextView view_total = new TextView(context);
			view_total.setTextColor(Color.BLACK);
			view_total.setGravity(Gravity.CENTER);
			view_total.setText("" + (player.getScore() + player.getPartner().getScore()));
			view_total.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
			row_total.addView(view_total);
		}
		tableLayout.addView(row_total);

		// Same dismiss behaviour as the single-player table: the ad is cleared, and
		// onScoreDismissed is skipped only when noAction is true.
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				removeAd(dialog);
				if (!noAction)
					dfInterface.onScoreDismissed();
			}
		});

		setAd(dialog, adTop);
		dialog.show();
	}
}
