package com.beldazo.cartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldazo.cartdev.game.helper.PlayerHelper;
import com.beldazo.cartdev.game.modal.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void seatsShowDefaultPlayersWhenNothingIsSaved() {
		MenuActivity activity = Robolectric.setupActivity(MenuActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		PlayerHelper helper = new PlayerHelper(activity);
		int[] seats = { R.id.textViewTopName, R.id.textViewRightName, R.id.textViewLeftName };
		int[] icons = { R.id.imageViewTop, R.id.imageViewRightIcon, R.id.ImageViewLeftIcon };
		for (int i = 0; i < 3; i++) {
			Player expected = helper.getPlayers().get(i);
			assertEquals(expected.getName(), ((TextView) activity.findViewById(seats[i])).getText().toString());
			assertEquals(expected.getIcon().getPixel(24, 24),
					((android.graphics.drawable.BitmapDrawable) ((ImageView) activity.findViewById(icons[i])).getDrawable()).getBitmap().getPixel(24, 24));
		}
	}
}
