/*
 * Test helpers that launch the activity and call the renderer on the test thread, so tests can
 * drive surfaces and frames one call at a time.
 */
package com.bravalio.iFighter2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.BillingService;
import com.bravalio.jni.BravalioJNI;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches iFighter2 as Robolectric does, and plays the GL host and the clock.
 */
final class Game
{
	/** A fresh engine and store; call before what a test sets up for the launch. */
	static void reset()
	{
		// Both hold static state, so without this, tests would see each other's values.
		BravalioJNI.reset();
		BillingService.reset();
	}

	static ActivityController<iFighter2> launch()
	{
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(iFighter2.class).setup();
	}

	/** The GL host: the surface, then one frame. */
	static void surface(iFighter2 game, int width, int height)
	{
		game.gameView.renderer.onSurfaceChanged(null, width, height);
	}

	static void frame(iFighter2 game)
	{
		game.gameView.renderer.onDrawFrame(null);
	}

	/** One run of the 100 ms poll. */
	static void poll()
	{
		// Advances the main looper's clock by 100 ms and runs everything due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
