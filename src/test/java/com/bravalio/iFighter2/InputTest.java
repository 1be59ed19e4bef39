/*
 * Sends touch, accelerometer and back-key events to the launched activity, runs a frame after
 * each, and compares the ordered input strings the engine records. A surface size is set first
 * because touches are checked in the 640 by 1136 design space, which depends on the scale and
 * bars.
 */
package com.bravalio.iFighter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.Surface;

import com.bravalio.jni.BravalioJNI;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class InputTest
{
	@Before
	public void reset()
	{
		Game.reset();
	}

	/** Dispatches a touch event with pointers given as id, x, y triples, then runs a frame. */
	private static void touch(iFighter2 game, int action, int... pointers)
	{
		// Integer division drops a trailing partial triple.
		int count = pointers.length / 3;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = pointers[3 * i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = pointers[3 * i + 1];
			coords[i].y = pointers[3 * i + 2];
		}
		// The overload with PointerProperties lets pointer ids differ from indices; the 1, 1
		// arguments are the x and y precision.
		game.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
		Game.frame(game);
	}

	@Test
	public void touchesReachTheEngineOnceInDesignCoordinates()
	{
		iFighter2 game = Game.launch().get();
		// Scaled by a half, 14 px bars above and below
		Game.surface(game, 1280, 2300);
		// Puts pointer index 1 in the action's index bits.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Mapped as x/2 and (y - 14)/2, so (200, 414) becomes (100, 200).
		touch(game, MotionEvent.ACTION_DOWN, 0, 200, 414);
		touch(game, MotionEvent.ACTION_POINTER_DOWN | second, 0, 200, 414, 1, 400, 614);
		touch(game, MotionEvent.ACTION_MOVE, 0, 220, 434, 1, 400, 614);
		// The second finger's lift reports its last position, (200, 300), as mouse2ndUp.
		touch(game, MotionEvent.ACTION_POINTER_UP | second, 0, 220, 434, 1, 400, 614);
		touch(game, MotionEvent.ACTION_POINTER_DOWN | second, 0, 220, 434, 2, 600, 814);
		// No index bits, so index 0: the primary finger 0 lifts as mouseUp at (110, 210), leaving
		// finger 2 down without a new mouseDown.
		touch(game, MotionEvent.ACTION_POINTER_UP, 0, 220, 434, 2, 600, 814);
		// Finger 3 comes down at index 1 while finger 2 stays, and is the primary one until cancel
		touch(game, MotionEvent.ACTION_POINTER_DOWN | second, 2, 600, 814, 3, 400, 614);
		touch(game, MotionEvent.ACTION_MOVE, 2, 600, 814, 3, 420, 634);
		// Cancel ends the primary touch as mouseUp at its last position, (210, 310); finger 2
		// sends nothing.
		touch(game, MotionEvent.ACTION_CANCEL, 2, 600, 814, 3, 420, 634);
		touch(game, MotionEvent.ACTION_DOWN, 0, 200, 414);
		// This extra frame adds nothing, so each touch reaches the engine once.
		Game.frame(game);
		assertEquals(Arrays.asList("buttonCount 1", "mouseDown 100.0 200.0", "buttonCount 2", "mouse2ndDown 200.0 300.0",
				"mouseDragged 110.0 210.0", "mouse2ndUp 200.0 300.0", "buttonCount 2", "mouse2ndDown 300.0 400.0",
				"mouseUp 110.0 210.0", "buttonCount 1", "mouseDown 200.0 300.0", "mouseDragged 210.0 310.0", "mouseUp 210.0 310.0",
				"buttonCount 1", "mouseDown 100.0 200.0"), BravalioJNI.inputs);
	}

	@Test
	public void tiltFollowsTheDisplayRotation()
	{
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		shadowSensors.addSensor(accelerometer);
		ActivityController<iFighter2> controller = Game.launch();
		iFighter2 game = controller.get();
		Game.surface(game, 720, 1280);

		// Unrotated, (1, 2, 3) arrives unchanged.
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 2, 3 }).build());
		Game.frame(game);
		// At 90 degrees, (1, 2, 3) arrives as (-2, 1, 3): x takes minus y and y takes x.
		shadowOf(game.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 2, 3 }).build());
		Game.frame(game);
		// Paused, the tilt is not followed until the game resumes
		controller.pause();
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 4, 5, 6 }).build());
		// Nothing from (4, 5, 6) appears in the expected list.
		Game.frame(game);
		controller.resume();
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 2, 3 }).build());
		Game.frame(game);
		assertEquals(Arrays.asList("acc 1.0 2.0 3.0", "acc -2.0 1.0 3.0", "acc -2.0 1.0 3.0"), BravalioJNI.inputs);
	}

	@Test
	public void backKeyReachesTheEngineAsKey0()
	{
		iFighter2 game = Game.launch().get();
		Game.surface(game, 720, 1280);
		// Back reaches the engine as key 0 and does not finish the activity.
		game.onBackPressed();
		Game.frame(game);
		assertEquals(Arrays.asList("keyDown 0"), BravalioJNI.inputs);
		assertFalse(game.isFinishing());
	}
}
