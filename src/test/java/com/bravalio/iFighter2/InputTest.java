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

	/** Dispatches a touch event with pointers at the given x, y pairs, then runs a frame. */
	private static void touch(iFighter2 game, int action, float... xy)
	{
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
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
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(game, MotionEvent.ACTION_DOWN, 200, 414);
		touch(game, MotionEvent.ACTION_POINTER_DOWN | second, 200, 414, 400, 614);
		touch(game, MotionEvent.ACTION_MOVE, 220, 434, 400, 614);
		touch(game, MotionEvent.ACTION_POINTER_UP | second, 220, 434, 400, 614);
		touch(game, MotionEvent.ACTION_UP, 220, 434);
		Game.frame(game);
		assertEquals(Arrays.asList("buttonCount 1", "mouseDown 100.0 200.0", "buttonCount 2", "mouse2ndDown 200.0 300.0",
				"mouseDragged 110.0 210.0", "mouse2ndUp 200.0 300.0", "mouseUp 110.0 210.0"), BravalioJNI.inputs);
	}

	@Test
	public void tiltFollowsTheDisplayRotation()
	{
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		shadowSensors.addSensor(accelerometer);
		iFighter2 game = Game.launch().get();
		Game.surface(game, 720, 1280);

		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 2, 3 }).build());
		Game.frame(game);
		shadowOf(game.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 2, 3 }).build());
		Game.frame(game);
		assertEquals(Arrays.asList("acc 1.0 2.0 3.0", "acc -2.0 1.0 3.0"), BravalioJNI.inputs);
	}

	@Test
	public void backKeyReachesTheEngineAsKey0()
	{
		iFighter2 game = Game.launch().get();
		Game.surface(game, 720, 1280);
		game.onBackPressed();
		Game.frame(game);
		assertEquals(Arrays.asList("keyDown 0"), BravalioJNI.inputs);
		assertFalse(game.isFinishing());
	}
}
