/*
 * Calls the renderer directly, as the GL thread would, and checks the arguments and counts the
 * engine records.
 */
package com.bravalio.iFighter2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravalio.jni.BravalioJNI;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class FrameLoopTest
{
	@Before
	public void reset()
	{
		Game.reset();
	}

	@Test
	public void slightlyLargerSurfaceKeepsTheDesignSizeCentred()
	{
		iFighter2 game = Game.launch().get();
		Game.surface(game, 720, 1280);
		// The 640 by 1136 design fits unscaled, centred at (720 - 640)/2 = 40 and (1280 - 1136)/2
		// = 72; the seventh value is 0 here and 1 in the scaled cases.
		assertArrayEquals(new int[] { 640, 1136, 640, 1136, 40, 72, 0, 720, 1280 }, BravalioJNI.initArgs);
	}

	@Test
	public void otherSurfacesAreScaledAndLetterboxed()
	{
		Game.surface(Game.launch().get(), 1080, 1920);
		// Width limits the scale: 1080/640 = 1.6875 makes the height 1136 × 1.6875 = 1917, leaving
		// (1920 - 1917)/2 = 1 after truncation.
		assertArrayEquals(new int[] { 640, 1136, 1080, 1917, 0, 1, 1, 1080, 1920 }, BravalioJNI.initArgs);
		// Wider than the design: bars at the sides
		new GameRenderer(new InputHandler(null)).onSurfaceChanged(null, 1536, 2048);
		// Height limits the scale here: 640 × 2048/1136 ≈ 1153.8, truncated to 1153 and centred at
		// (1536 - 1153)/2 = 191.
		assertArrayEquals(new int[] { 640, 1136, 1153, 2048, 191, 0, 1, 1536, 2048 }, BravalioJNI.initArgs);
	}

	@Test
	public void frameSendsQueuedEventsThenUpdatesAndRenders()
	{
		iFighter2 game = Game.launch().get();
		Game.frame(game);
		// Before a surface exists, a frame does not update the engine.
		assertEquals(0, BravalioJNI.updates);

		Game.surface(game, 720, 1280);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("level", "3");
		BravalioJNI.eventNames.add("start");
		BravalioJNI.eventNamesWithParams.add("win");
		BravalioJNI.eventParams.add(params);
		BravalioJNI.timedEventNames.add("boss");
		BravalioJNI.timedEventNamesWithParams.add("shop");
		BravalioJNI.endedEventNames.add("boss");
		BravalioJNI.errorMsgs.add(new ArrayList<String>(Arrays.asList("e1", "lost", "Net")));
		BravalioJNI.errorMsgs.add(new ArrayList<String>(Arrays.asList("e2")));
		Game.frame(game);

		List<String> sent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Flurry"))
			sent.add(item.msg);
		// Queued events reach the Flurry log tag in queue order; of the two error entries, only
		// the three-part one is logged.
		assertEquals(Arrays.asList("event start", "event win {level=3} timed=true", "event boss timed=true", "end boss",
				"error e1 lost Net"), sent);
		assertTrue(BravalioJNI.eventNames.isEmpty() && BravalioJNI.eventParams.isEmpty() && BravalioJNI.errorMsgs.isEmpty());
		// A timed event whose parameters are missing waits
		assertEquals(Arrays.asList("shop"), BravalioJNI.timedEventNamesWithParams);
		assertEquals(1, BravalioJNI.updates);
		assertEquals(1, BravalioJNI.renders);
	}

	/** Instrumented, the renderer's System.nanoTime reads Robolectric's clock. */
	@Test
	@Config(instrumentedPackages = "com.bravalio.iFighter2")
	public void frameTimeKeepsItsMillisecondsAfterADayOfUptime()
	{
		iFighter2 game = Game.launch().get();
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		Game.surface(game, 720, 1280);
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		Game.frame(game);
		// A day is 8.64e13 ns, and at that size a float keeps about seven significant digits, far
		// too coarse for a 16 ms step.
		assertEquals(0.016f, BravalioJNI.lastDelta, 0.0001f);
	}
}
