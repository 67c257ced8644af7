/*
 * Checks that OptionsActivity passes the menu's seat indices on to GameActivity, together with the
 * chosen game type and the duplication and partner flags. It also checks that the speed and mute
 * choices are written to the static Settings and SoundHelper state when start is pressed.
 */
package com.beldazo.cartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.beldazo.cartdev.game.constant.Settings;
import com.beldazo.cartdev.game.helper.SoundHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

	@Test
	public void startOpensTheGameWithTheChosenOptionsAndTheSeats() {
		// Settings and SoundHelper hold static state that lasts across tests in one run, so both
		// are set to known values first.
		SoundHelper.setSilent(false);
		Settings.isSpeed = false;
		Intent fromMenu = new Intent().putExtra("topPlayerIndex", 4).putExtra("rightPlayerIndex", 6).putExtra("leftPlayerIndex", 11);
		OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class, fromMenu).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The mute box starts unchecked, matching the sound state set above.
		assertFalse(((CheckBox) activity.findViewById(R.id.muteCheckBox)).isChecked());
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.adLinearLayout)).getChildCount());

		RadioButton complex = activity.findViewById(R.id.complexRB);
		// The game-type radio group is reached through the parent of complexRB.
		RadioGroup levels = (RadioGroup) complex.getParent();
		((RadioButton) levels.getChildAt(1)).performClick(); // Kingdoms
		activity.findViewById(R.id.fastRB).performClick();
		activity.findViewById(R.id.checkBoxDuplication).performClick();
		activity.findViewById(R.id.checkBoxPartner).performClick();
		activity.findViewById(R.id.muteCheckBox).performClick();
		activity.findViewById(R.id.startButton).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("KINGDOMS", intent.getStringExtra("gameType"));
		assertTrue(intent.getBooleanExtra("allowDuplication", false));
		assertTrue(intent.getBooleanExtra("needPartner", false));
		// The seat indices pass through unchanged from the menu intent.
		assertEquals(4, intent.getIntExtra("topPlayerIndex", -1));
		assertEquals(6, intent.getIntExtra("rightPlayerIndex", -1));
		assertEquals(11, intent.getIntExtra("leftPlayerIndex", -1));
		assertTrue(Settings.isSpeed);
		assertTrue(SoundHelper.isSilent());
		// Unmutes again, so later tests in the same run are not silent.
		SoundHelper.setSilent(false);
	}
}
