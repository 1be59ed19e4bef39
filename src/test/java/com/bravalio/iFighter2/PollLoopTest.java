/*
 * Checks what the activity's 100 ms poll does with requests the engine leaves in BravalioJNI
 * fields, and how the GL view and the engine follow the activity lifecycle. A shadow replaces
 * GLSurfaceView's pause and resume so that their calls land in the same lifecycle list as the
 * engine's.
 */
package com.bravalio.iFighter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import com.bravalio.jni.BravalioJNI;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class PollLoopTest
{
	@Before
	public void reset()
	{
		Game.reset();
	}

	@Test
	public void pollOpensTheEngineAddressesAndShowsOrHidesTheBanner()
	{
		iFighter2 game = Game.launch().get();
		BravalioJNI.httpAddress = "http://news.example/today";
		Game.poll();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://news.example/today", view.getDataString());
		// Ordinary web addresses open without FLAG_ACTIVITY_NO_HISTORY; store addresses open with
		// it.
		assertEquals(0, view.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);

		BravalioJNI.appStoreAddress = "market://details?id=com.bravalio.iFighter2";
		Game.poll();
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals("market://details?id=com.bravalio.iFighter2", store.getDataString());
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

		// Game time 2 hides the ad view and 1 shows it again.
		BravalioJNI.gameTime = 2;
		Game.poll();
		assertEquals(View.INVISIBLE, game.adView.getVisibility());
		BravalioJNI.gameTime = 1;
		Game.poll();
		assertEquals(View.VISIBLE, game.adView.getVisibility());
	}

	@Test
	public void popUpTextShowsTheExitPrompt()
	{
		iFighter2 game = Game.launch().get();
		BravalioJNI.popUpText = "exit";
		Game.poll();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Do you want to exit the game?", shadowOf(prompt).getMessage());
		// Declining dismisses the dialog and keeps the activity running.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The click's dismissal is posted, so the looper runs before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		assertFalse(game.isFinishing());

		// The prompt can be raised again after a refusal.
		BravalioJNI.popUpText = "exit";
		Game.poll();
		prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	/** The GL thread: its pause and resume go to the engine's lifecycle list. */
	@Implements(GLSurfaceView.class)
	public static class GlThread extends ShadowGLSurfaceView
	{
		/**
		 * Replaces GLSurfaceView.onPause for these tests, so the call only makes this record.
		 */
		@Implementation
		protected void onPause()
		{
			BravalioJNI.lifecycle.add("glPause");
		}

		@Implementation
		protected void onResume()
		{
			BravalioJNI.lifecycle.add("glResume");
		}
	}

	@Test
	@Config(shadows = GlThread.class)
	public void glThreadPausesAndResumesWithTheViewAndTheEngineOnlyOnceInitialised()
	{
		ActivityController<iFighter2> controller = Game.launch();
		// Before a surface exists, pause and resume reach only the GL view, not the engine.
		controller.pause().resume().windowFocusChanged(true);
		assertEquals(Arrays.asList("glPause", "glResume"), BravalioJNI.lifecycle);

		BravalioJNI.lifecycle.clear();
		Game.surface(controller.get(), 720, 1280);
		controller.pause();
		// Once initialised, pausing pauses the GL view first, then tells the engine pause and
		// enterBackground.
		assertEquals(Arrays.asList("glPause", "pause", "enterBackground"), BravalioJNI.lifecycle);
		controller.resume();
		// Resume alone adds nothing: the engine and the GL view resume only when the window
		// regains focus.
		assertEquals(3, BravalioJNI.lifecycle.size());
		controller.windowFocusChanged(true);
		// On focus the order reverses the pause: the engine first, the GL view last.
		assertEquals(Arrays.asList("glPause", "pause", "enterBackground", "resumeFromBackground", "resume", "glResume"),
				BravalioJNI.lifecycle);
	}

	@Test
	public void resumeWithAPurchaseScreenPendingGivesGameTime3Once()
	{
		ActivityController<iFighter2> controller = Game.launch();
		BravalioJNI.productToBuy = "coins";
		BravalioJNI.gameTime = 5;
		Game.poll();
		controller.pause().resume();
		// Coming back while the purchase screen is still pending sets game time 3, and a second
		// pause and resume does not repeat it.
		assertEquals(Arrays.asList(3), BravalioJNI.gameTimesSet);
		controller.pause().resume();
		assertEquals(Arrays.asList(3), BravalioJNI.gameTimesSet);
	}
}
