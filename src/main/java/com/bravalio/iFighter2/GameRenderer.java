/*
 * Drives the native game engine from the GL thread. Touch, key, accelerometer and button-count
 * setters run on other threads and store only the latest value of each kind, plus a pending flag,
 * in the shared InputHandler under this object's lock. onDrawFrame first forwards the engine's
 * queued analytics events to Flurry, then takes the same lock, maps touch points into the 640x1136
 * design space and passes them on. onSurfaceChanged must succeed once, computing the letterboxed
 * area and calling gameAppInit, before frames, pause, resume or destroy do anything.
 */
package com.bravalio.iFighter2;

import android.opengl.GLSurfaceView;

import com.bravalio.jni.BravalioJNI;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GameRenderer implements GLSurfaceView.Renderer
{
	/**
	 * Set only when gameAppInit succeeds and never cleared, so later surface changes do not re-lay
	 * out the screen.
	 */
	private boolean initialized = false;
	private double lastFrameTime;
	private int surfaceWidth;
	private int surfaceHeight;
	private int offsetY;
	private int offsetX;
	private InputHandler input = null;

	public GameRenderer(InputHandler inputIn)
	{
		input = inputIn;
	}

	//time in seconds
	private static double nowSeconds()
	{
		// System.nanoTime is monotonic, so frame deltas do not jump when the wall clock changes.
		return System.nanoTime() / 1000.0 / 1000.0 / 1000.0;
	}

	public final void destroyGame()
	{
		if (initialized)
			BravalioJNI.gameAppDestroy();
	}

	public final void pauseGame()
	{
		if (initialized)
		{
			// Pause, then background; resumeGame undoes these in the opposite order.
			BravalioJNI.gameAppPause();
			BravalioJNI.gameAppEnterBackground();
		}
	}

	public final void resumeGame()
	{
		if (initialized)
		{
			BravalioJNI.gameAppResumeFromBackground();
			BravalioJNI.gameAppResume();
		}
	}

	/**
	 * Each setter overwrites the previous unconsumed value, so if two touch-downs arrive between
	 * frames, only the second reaches the engine.
	 */
	public final synchronized void setTouchCount(int count)
	{
		input.buttonCount = count;
		input.buttonCountChanged = true;
	}

	public final synchronized void touchDown(float x, float y)
	{
		input.mouseDownX = x;
		input.mouseDownY = y;
		input.mouseDownPending = true;
	}

	public final synchronized void otherTouchDown(float x, float y)
	{
		input.mouse2ndDownX = x;
		input.mouse2ndDownY = y;
		input.mouse2ndDownPending = true;
	}

	public final synchronized void touchMove(float x, float y)
	{
		input.mouseDraggedX = x;
		input.mouseDraggedY = y;
		input.mouseDraggedPending = true;
	}

	public final synchronized void touchUp(float x, float y)
	{
		input.mouseUpX = x;
		input.mouseUpY = y;
		input.mouseUpPending = true;
	}

	public final synchronized void otherTouchUp(float x, float y)
	{
		input.mouse2ndUpX = x;
		input.mouse2ndUpY = y;
		input.mouse2ndUpPending = true;
	}

	public final synchronized void setAcceleration(float x, float y, float z)
	{
		input.accX = x;
		input.accY = y;
		input.accZ = z;
		input.accPending = true;
	}

	public final synchronized void sendKeyEvent(int code)
	{
		input.keyCode = code;
		input.keyDownPending = true;
	}

	public final void onDrawFrame(GL10 gl)
	{
		if (initialized)
		{
			//Update and render
			//Calculate time elapsed
			double now = nowSeconds();
			// The first frame measures from the time stored in onSurfaceChanged.
			float deltaTimeSeconds = (float) (now - lastFrameTime);

			//Flurry calls
			int count = BravalioJNI.numberOfEventNameNeedToLog();
			if (count > 0)
			{
				for (int i = 0; i < count; ++i)
				{
					String eventName = BravalioJNI.getEventNameAt(i);
					FlurryAgent.logEvent(eventName);
				}
				BravalioJNI.clearEventNameList();
			}
			count = BravalioJNI.numberOfEventNameWithParamsNeedToLog();
			// Names and parameter maps are paired by index, so they are logged only when both
			// queues hold the same count; otherwise both stay queued and are checked again next
			// frame.
			if (count > 0 && BravalioJNI.numberOfEventParamsNeedToLog() == count)
			{
				for (int i = 0; i < count; ++i)
				{
					String eventName = BravalioJNI.getEventNameWithParamsAt(i);
					FlurryAgent.logEvent(eventName, BravalioJNI.getEventParamsAt(i), true);
				}
				BravalioJNI.clearEventNameWithParamsList();
				BravalioJNI.clearEventParamsList();
			}
			count = BravalioJNI.numberOfTimedEventNameNeedToLog();
			if (count > 0)
			{
				for (int i = 0; i < count; ++i)
				{
					String eventName = BravalioJNI.getTimedEventNameAt(i);
					FlurryAgent.logEvent(eventName, true);
				}
				BravalioJNI.clearTimedEventNameList();
			}
			count = BravalioJNI.numberOfTimedEventNameWithParamsNeedToLog();
			if (count > 0 && BravalioJNI.numberOfTimedEventParamsNeedToLog() == count)
			{
				for (int i = 0; i < count; ++i)
				{
					String eventName = BravalioJNI.getTimedEventNameWithParamsAt(i);
					FlurryAgent.logEvent(eventName, BravalioJNI.getTimedEventParamsAt(i), true);
				}
				BravalioJNI.clearTimedEventNameWithParamsList();
				BravalioJNI.clearTimedEventParamsList();
			}
			count = BravalioJNI.numberOfEndedEventNameNeedToLog();
			if (count > 0)
			{
				for (int i = 0; i < count; ++i)
				{
					String eventName = BravalioJNI.getEndedEventNameAt(i);
					FlurryAgent.endTimedEvent(eventName);
				}
				BravalioJNI.clearEndedEventNameList();
			}
			count = BravalioJNI.numberOfErrorMsgNeedToLog();
			if (count > 0)
			{
				for (int i = 0; i < count; ++i)
				{
					ArrayList<String> error = BravalioJNI.getErrorMsgAt(i);
					// Only entries with exactly three strings are logged, but the whole list is
					// cleared either way.
					if (error.size() == 3)
					{
						FlurryAgent.onError(error.get(0), error.get(1), error.get(2));
					}
				}
				BravalioJNI.clearErrorMsgList();
			}
			synchronized (this)
			{
				// Maps a surface pixel into the design space; on a 1080x1920 screen the letterbox
				// is 1080x1917 with offsetX 0, so a touch at x 540 becomes (540 - 0) * 640 / 1080
				// = 320.
				float scaleX = BravaLioJNIView.designWidth / (float) surfaceWidth;
				float scaleY = BravaLioJNIView.designHeight / (float) surfaceHeight;
				if (input.buttonCountChanged)
				{
					BravalioJNI.gameAppSetButtonCount(input.buttonCount);
					input.buttonCountChanged = false;
				}
				if (input.mouseDownPending)
				{
					BravalioJNI.gameAppMouseDown((input.mouseDownX - offsetX) * scaleX, (input.mouseDownY - offsetY) * scaleY);
					input.mouseDownPending = false;
				}
				if (input.mouse2ndDownPending)
				{
					BravalioJNI.gameAppMouse2ndDown((input.mouse2ndDownX - offsetX) * scaleX, (input.mouse2ndDownY - offsetY) * scaleY);
					input.mouse2ndDownPending = false;
				}
				if (input.mouseDraggedPending)
				{
					BravalioJNI.gameAppMouseDragged((input.mouseDraggedX - offsetX) * scaleX, (input.mouseDraggedY - offsetY) * scaleY);
					input.mouseDraggedPending = false;
				}
				if (input.mouseUpPending)
				{
					BravalioJNI.gameAppMouseUp((input.mouseUpX - offsetX) * scaleX, (input.mouseUpY - offsetY) * scaleY);
					input.mouseUpPending = false;
				}
				if (input.mouse2ndUpPending)
				{
					BravalioJNI.gameAppMouse2ndUp((input.mouse2ndUpX - offsetX) * scaleX, (input.mouse2ndUpY - offsetY) * scaleY);
					input.mouse2ndUpPending = false;
				}
				if (input.accPending)
				{
					BravalioJNI.gameAppSetAcc(input.accX, input.accY, input.accZ);
					input.accPending = false;
				}
				if (input.keyDownPending)
				{
					BravalioJNI.gameAppKeyDown(input.keyCode);
					input.keyDownPending = false;
				}
			}
			// Input is delivered before the update so this frame already sees it, and the lock is
			// released first so input setters are not blocked during update and render.
			BravalioJNI.gameAppUpdate(deltaTimeSeconds);
			BravalioJNI.gameAppRender();

			lastFrameTime = now;
		}
	}

	public final void onSurfaceChanged(GL10 gl, int width, int height)
	{
		if (initialized == false)
		{
			//Set initial time
			lastFrameTime = nowSeconds();

			int orientationOption;
			offsetY = (int) (com.google.android.gms.ads.d.a.a() * BravaLioJNIView.scale);
			//Screen slightly larger than the design size: keep the design size and center it
			if (width >= BravaLioJNIView.designWidth && height >= BravaLioJNIView.designHeight
					&& width - BravaLioJNIView.designWidth <= 160 && height - BravaLioJNIView.designHeight <= 160)
			{
				// Option 0 tells the engine the design size is drawn unscaled. On a 720x1280
				// screen the extra 80 and 144 pixels are within 160, so the area stays 640x1136
				// with offsetX 40 and offsetY 72.
				orientationOption = 0;
				
				surfaceWidth = BravaLioJNIView.designWidth;
				surfaceHeight = BravaLioJNIView.designHeight;

				offsetY = (height -  surfaceHeight) / 2;
				offsetX =  (width - surfaceWidth) / 2;
			}
			//Setup our surface variables
			else
			{
				orientationOption = 1;
				
				// Otherwise the design aspect is fitted into the screen: first compute the height
				// that matches the full width, and if that is too tall, narrow the width to match
				// the full height instead. A 1080x1920 screen gives 1080 * 1136 / 640 = 1917 rows,
				// which fits, so offsetY becomes 1.
				surfaceWidth = width;
				surfaceHeight = height;
				//scale the view
				int newHeight = surfaceWidth * BravaLioJNIView.designHeight / BravaLioJNIView.designWidth;
				//letter box
				if (newHeight <= surfaceHeight)
				{
					surfaceHeight = newHeight;
				}
				else
				{
					surfaceWidth = surfaceHeight * BravaLioJNIView.designWidth / BravaLioJNIView.designHeight;
				}
				//center the view
				offsetY = (height - surfaceHeight) / 2;
				offsetX = (width - surfaceWidth) / 2;
			}

			//Initialize the game engine
			if (BravalioJNI.gameAppInit(BravaLioJNIView.designWidth, BravaLioJNIView.designHeight, surfaceWidth, surfaceHeight, offsetX, offsetY, orientationOption, width, height))
			{
				// If init fails, the flag stays false, so the next onSurfaceChanged tries again
				// and frames draw nothing meanwhile.
				initialized = true;
			}
		}
	}

	public final void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
	}
}
