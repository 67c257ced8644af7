/*
 * Robolectric tests of what surrounds play: the quit prompt on the back key, the mute button and
 * volume keys, and the analytics hits, read back from the log under the "Analytics" tag. Games are
 * driven through GamePlayer. The silent flag in SoundHelper is static and outlives one test, so
 * the mute test resets it before and after its checks.
 */
package com.beldazo.cartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.beldazo.cartdev.game.helper.SoundHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class AroundGameTest {

	/**
	 * Sends only the key-down of back, checks the newest alert's text, and returns it so the
	 * caller can press one of its buttons.
	 */
	private static AlertDialog pressBack(GameActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to quit?", shadowOf(alert).getMessage().toString());
		return alert;
	}

	@Test
	public void backAsksBeforeQuittingAndYesEndsTheGame() throws Exception {
		GamePlayer game = new GamePlayer("COMPLEX", false, false);
		// The negative button declines; idling the main looper lets the dismissal run before the
		// dialog is checked.
		pressBack(game.activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		game.answerDialogs();
		game.pass(2000);
		assertFalse(game.activity.isFinishing());

		pressBack(game.activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.activity.isFinishing());
		// Quitting is expected to drop the screen's controller as well as finish the screen.
		assertNull(game.activity.mController);
	}

	/**
	 * Reads the resource id the button's drawable was built from, so it can be compared with
	 * R.drawable ids.
	 */
	private static int muteIcon(GameActivity activity) {
		return shadowOf(((ImageButton) activity.findViewById(R.id.imageButtonMute)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theMuteButtonSilencesTheGameAndTheVolumeKeysChangeTheMusicStream() throws Exception {
		// Another test may have left the shared flag on.
		SoundHelper.setSilent(false);
		GamePlayer game = GamePlayer.withHumanKing(false);
		game.pass(3000);
		assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
		assertEquals(R.drawable.soundon, muteIcon(game.activity));

		game.activity.findViewById(R.id.imageButtonMute).performClick();
		assertTrue(SoundHelper.isSilent());
		assertEquals(R.drawable.soundoff, muteIcon(game.activity));
		// With the flag on, play() skips startTone, so 3000 ms more of play must add no played
		// tones.
		int played = ShadowToneGenerator.getPlayedTones().size();
		game.pass(3000);
		assertEquals(played, ShadowToneGenerator.getPlayedTones().size());
		// A fresh game screen reads the same static flag, so it opens with the off icon.
		assertEquals(R.drawable.soundoff, muteIcon(new GamePlayer("COMPLEX", false, false).activity));
		SoundHelper.setSilent(false);

		AudioManager audio = (AudioManager) game.activity.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 3, one up gives 4 and two downs give 2; the keys act on STREAM_MUSIC, the
		// stream the tone player uses.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Matches by prefix, since timing lines go on with the milliseconds and more after the screen
	 * name.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
			if (item.msg.startsWith(message))
				return true;
		return false;
	}

	@Test
	public void eachScreenSendsItsHitAndItsDwellTime() {
		// setup brings the screen to resumed: the screen hit comes then, and the timing hit only
		// once the screen pauses.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		assertTrue(logged("screen: Select Players"));
		assertFalse(logged("timing: Select Players"));
		menu.pause();
		assertTrue(logged("timing: Select Players"));
		menu.get().findViewById(R.id.startButton).performClick();
		// The options screen is built on its own; its start button should log a Settings event
		// that carries the COMPLEX game type.
		Robolectric.buildActivity(OptionsActivity.class).setup().get().findViewById(R.id.startButton).performClick();
		assertTrue(logged("screen: Settings"));
		assertTrue(logged("event: Settings, gameType, COMPLEX"));
	}
}
