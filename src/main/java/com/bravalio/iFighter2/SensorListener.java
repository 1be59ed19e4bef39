/*
 * Feeds accelerometer readings to the game renderer, remapping the axes so they stay relative to
 * the screen as the display rotates. The activity registers this listener in onResume and
 * unregisters it in onPause, and each event reads the current rotation before choosing the
 * mapping.
 */
package com.bravalio.iFighter2;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Surface;

final class SensorListener implements SensorEventListener {
	private iFighter2 activity;
	SensorListener(iFighter2 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		synchronized (this) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
	        
	        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	        
	        if (rotation == Surface.ROTATION_0) {
	        	activity.gameView.renderer.setAcceleration(x, y, z);
	        }else if (rotation == Surface.ROTATION_90) {
	        	// Example: at 90 degrees a reading (x=1, y=2, z=9.8) is passed on as (-2, 1, 9.8);
	        	// z is never remapped, and a rotation matching none of the four constants sends
	        	// nothing.
	        	activity.gameView.renderer.setAcceleration(-y, x, z);
	        }else if (rotation == Surface.ROTATION_180) {
	        	activity.gameView.renderer.setAcceleration(-x, -y, z);
	        }else if (rotation == Surface.ROTATION_270) {
	        	activity.gameView.renderer.setAcceleration(y, -x, z);
	        }
		}	
	}
}
