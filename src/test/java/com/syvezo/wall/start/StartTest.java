package com.syvezo.wall.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.ui.LaunchActivity;
import com.syvezo.wall.ui.TwiceMainActivity;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void launchEntersMainScreen() {
		final ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
		final LaunchActivity a = c.get();
		Wait.until("the main screen", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		Intent it = shadowOf(a).getNextStartedActivity();
		System.out.println("started " + it);
		TwiceMainActivity m = Robolectric.buildActivity(TwiceMainActivity.class, it).setup().get();
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		System.out.println(m);
	}
}
