/*
 * Checks that LockHelper keeps its count in the trixlock preferences within 0 to 5, and reads
 * stored values outside that range back as 1.
 */
package com.beldazo.cartdev.game.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void staysWithinZeroAndFive() {
		LockHelper lock = new LockHelper(context);
		lock.decrementValue();
		assertEquals(0, lock.getValue());
		// Seven increments from 0 stop at the upper limit of 5.
		for (int i = 0; i < 7; i++)
			lock.incrementValue();
		assertEquals(5, lock.getValue());
		assertEquals(5, new LockHelper(context).getValue());
	}

	@Test
	public void aStoredValueOutOfRangeIsResetToOne() {
		// commit writes synchronously, so the new LockHelper reads the stored value.
		context.getSharedPreferences("trixlock", Context.MODE_PRIVATE).edit().putInt("playWithInternet", 9).commit();
		assertEquals(1, new LockHelper(context).getValue());
		context.getSharedPreferences("trixlock", Context.MODE_PRIVATE).edit().putInt("playWithInternet", -2).commit();
		assertEquals(1, new LockHelper(context).getValue());
	}
}
