/*
 * Runs the app from its splash screen to the main screen and records the result. It seeds
 * preferences, starts LaunchActivity, and advances the main looper until the splash starts its
 * next activity. It then builds TwiceMainActivity with that intent, waits for the home banner
 * image, prints the visible texts as an indented tree and saves a picture of the decor view. The
 * qualifiers fix the screen at 360x640dp xhdpi, so the picture is always 720x1280 px. NATIVE
 * graphics mode makes the drawing produce real pixels.
 */
package com.syvezo.wall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.ui.LaunchActivity;
import com.syvezo.wall.ui.TwiceMainActivity;
import com.syvezo.wall.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): runs LaunchActivity with the stand-in server, goes through the splash into
 * TwiceMainActivity, prints what the main screen shows and saves a picture of it as
 * target/main-screen.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Utils.saveHasPreferences(app);
		final LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		Wait.until("the main screen", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Idling with a duration moves the looper clock on 500 ms each poll, which lets
				// the splash's delayed posts run.
				ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
				return shadowOf(splash).peekNextStartedActivity() != null;
			}
		});
		// The peek inside the wait left the intent in place; this call takes it.
		Intent main = shadowOf(splash).getNextStartedActivity();
		final TwiceMainActivity m = Robolectric.buildActivity(TwiceMainActivity.class, main).setup().get();
		Wait.until("the home rows", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				ImageView adv = (ImageView) m.findViewById(R.id.item_hall_content_iv_adv);
				// The banner gets a drawable only after the home data arrives and its image is
				// bound.
				return adv.getDrawable() != null;
			}
		});
		// This runs the work still posted, over 2 s of looper time, before the capture.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		System.out.println("== " + m.getClass().getSimpleName() + ": what the main screen shows");
		print(m.getWindow().getDecorView(), "");
		View root = m.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== picture: " + png.getAbsolutePath());
	}

	private static void print(View v, String indent) {
		// isShown is false if this view or any ancestor is hidden, so a hidden subtree prints
		// nothing.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Each nested group adds one space of indent.
				print(((ViewGroup) v).getChildAt(i), v instanceof TextView ? indent : indent + " ");
			}
		}
	}
}
