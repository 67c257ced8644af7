package com.beldazo.cartdev.game.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.beldazo.cartdev.game.levels.Level;
import com.beldazo.cartdev.game.modal.Card;

/**
 * Plays the game's short sounds with Android's tone player, one tone for each event. The silent
 * flag is static, so the options screen and the game's mute button share it.
 */
public class SoundHelper {

	private static boolean sSilent = false;
	private ToneGenerator mToneGenerator;

	public SoundHelper(Context context) {
		// Tones play on the music stream at half the generator's maximum volume, so the stream
		// volume scales them as well.
		mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
	}

	public static boolean isSilent() {
		return sSilent;
	}

	public static void setSilent(boolean silent) {
		sSilent = silent;
	}

	private void play(int tone, int durationMs) {
		// The flag is read at each call, so muting applies to the next sound without building a
		// new helper.
		if (!sSilent)
			mToneGenerator.startTone(tone, durationMs);
	}

	/**
	 * A card that costs points in the level gets a sound of its own.
	 */
	public void playMoveCardSound(Card card, Level level) {
		// A null level, or a card worth zero in it, gets the plain short beep.
		if (level != null && level.getCardValue(card) != 0)
			play(ToneGenerator.TONE_PROP_ACK, 150);
		else
			play(ToneGenerator.TONE_PROP_BEEP, 80);
	}

	public void playMoveCardsSound() {
		play(ToneGenerator.TONE_PROP_BEEP2, 150);
	}

	public void playShufflingSound() {
		play(ToneGenerator.TONE_CDMA_CONFIRM, 300);
	}

	public void playPassSound() {
		play(ToneGenerator.TONE_PROP_PROMPT, 200);
	}

	public void playCannotPlaySound() {
		play(ToneGenerator.TONE_PROP_NACK, 200);
	}
}
