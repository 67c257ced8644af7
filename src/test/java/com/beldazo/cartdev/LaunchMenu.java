/*
 * Renders the launcher activity once its startup work has run, and saves the screen as a PNG for
 * inspection.
 */
package com.beldazo.cartdev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app's launcher activity under Robolectric and writes what the screen shows to
 * target/screen.png. Run: mvn test -Dtest=LaunchMenu
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMenu {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.setupActivity(MenuActivity.class);
		// Runs the work posted to the main looper, so the screen is complete before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		writeScreen(activity, "target/screen.png");
	}

	static void writeScreen(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a zero width or height, so the decor view must already be
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
