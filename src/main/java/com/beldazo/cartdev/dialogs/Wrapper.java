/*
 * Static helpers for building dialog views that work across Android API levels, plus a volume-key
 * handler for the music stream. getProgressBar takes its horizontal width from getFillParent, and
 * the background setter chooses between the old and new platform call by SDK level. The only state
 * shared between calls is the static mute flag that dispatchKeyEvent flips.
 */
package com.beldazo.cartdev.dialogs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

@SuppressLint("InlinedApi")
public class Wrapper {

	public static int getFillParent() {
		// Both constants are -1 in the platform, so the branch only chooses which name to use for
		// the running API level.
		return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO ? RelativeLayout.LayoutParams.FILL_PARENT
				: RelativeLayout.LayoutParams.MATCH_PARENT;
	}

	public static Drawable getOval() {

		ShapeDrawable oval = new ShapeDrawable(new OvalShape());
		// Alpha 127 of 255 leaves the white fill about half transparent.
		oval.getPaint().setColor(Color.argb(127, 255, 255, 255));
		// The drawable reports 5 px of padding on each side, so a view using it as a background
		// insets its content by that much.
		oval.setPadding(5, 5, 5, 5);

		return oval;

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setBackground(Context context, View view, Object background) {
		// An Integer is applied as an ARGB color; any other type, including null, leaves the
		// background unchanged.
		if (background instanceof Drawable) {
			// setBackground exists only from JELLY_BEAN on, so older devices fall back to the
			// deprecated setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
				view.setBackgroundDrawable((Drawable) background);
			else
				view.setBackground((Drawable) background);
		} else if (background instanceof Bitmap) {
			// Passing the resources lets the bitmap be scaled for the screen density.
			BitmapDrawable bd = new BitmapDrawable(context.getResources(), (Bitmap) background);

			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
				view.setBackgroundDrawable(bd);
			else
				view.setBackground(bd);

		} else if (background instanceof Integer) {
			view.setBackgroundColor((Integer) background);
		}
	}

	/** Whether the mute key last muted the music stream. */
	private static boolean isMuted = false;

	/**
	 * Handles volume key releases itself by changing the music stream by one step, kept within 0
	 * and the maximum, with no UI flags; the mute key mutes and unmutes it in turn. Returns true
	 * when the event was consumed.
	 */
	public static boolean dispatchKeyEvent(Context context, KeyEvent event) {
		AudioManager audioManager;
		// Key-down events fall through to return false, so only releases are acted on here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_UP) {

			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Example: at volume 0 this gives -1, which is clamped back to 0.
			int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
			if (vol < 0)
				vol = 0;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_UP) {

			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
			int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Example: with a maximum of 15 and current volume 15, the new value 16 is clamped to
			// 15.
			if (vol > maxVol)
				vol = maxVol;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE && event.getAction() == KeyEvent.ACTION_UP) {
			AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// The flag is static, so every caller shares it, and it flips on each release without
			// reading the stream's real mute state.
			isMuted = !isMuted;
			amanager.setStreamMute(AudioManager.STREAM_MUSIC, isMuted);
			return true;
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static ProgressBar getProgressBar(Context context, int style) throws Exception {

		ProgressBar pb = new ProgressBar(context, null, style);
		RelativeLayout.LayoutParams pbLP;
		// Horizontal bars stretch to the parent's width, while every other style wraps its content
		// and is centered in a RelativeLayout parent.
		if (style == android.R.attr.progressBarStyleHorizontal) {
			pbLP = new RelativeLayout.LayoutParams(getFillParent(), RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		pbLP.setMargins(0, 0, 0, 0);
		pb.setPadding(0, 0, 0, 0);
		pb.setLayoutParams(pbLP);

		// Initially invisible
		pb.setVisibility(View.INVISIBLE);

		// A 0 to 100 range lets callers set progress as a percentage.
		pb.setMax(100);
		pb.setProgress(0);

		return pb;

	}

}
