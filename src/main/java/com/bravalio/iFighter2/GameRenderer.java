package com.bravalio.iFighter2;

import android.opengl.GLSurfaceView;
import android.os.Build;

import com.bravalio.jni.BravalioJNI;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GameRenderer implements GLSurfaceView.Renderer
{
	private boolean initialized = false;
	private double lastFrameTime;
	private int surfaceWidth;
	private int surfaceHeight;
	private int offsetY;
	private int offsetX;
	private InputHandler view = null;

	public GameRenderer(InputHandler vIn)
	{
		view = vIn;
	}

	//time in seconds
	private static double nowSeconds()
	{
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

	public final synchronized void setTouchCount(int count)
	{
		view.buttonCount = count;
		view.buttonCountChanged = true;
	}

	public final synchronized void touchDown(float x, float y)
	{
		view.mouseDownX = x;
		view.mouseDownY = y;
		view.mouseDownPending = true;
	}

	public final synchronized void otherTouchDown(float x, float y)
	{
		view.mouse2ndDownX = x;
		view.mouse2ndDownY = y;
		view.mouse2ndDownPending = true;
	}

	public final synchronized void touchMove(float x, float y)
	{
		view.mouseDraggedX = x;
		view.mouseDraggedY = y;
		view.mouseDraggedPending = true;
	}

	public final synchronized void touchUp(float x, float y)
	{
		view.mouseUpX = x;
		view.mouseUpY = y;
		view.mouseUpPending = true;
	}

	public final synchronized void otherTouchUp(float x, float y)
	{
		view.mouse2ndUpX = x;
		view.mouse2ndUpY = y;
		view.mouse2ndUpPending = true;
	}

	public final synchronized void setAcceleration(float x, float y, float z)
	{
		view.accX = x;
		view.accY = y;
		view.accZ = z;
		view.accPending = true;
	}

	public final synchronized void sendKeyEvent(int code)
	{
		view.keyCode = code;
		view.keyDownPending = true;
	}

	public final void onDrawFrame(GL10 gl)
	{
		if (initialized)
		{
			//Update and render
			//Calculate time elapsed
			double now = nowSeconds();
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
					ArrayList<String> aList = BravalioJNI.getErrorMsgAt(i);
					if (aList.size() == 3)
					{
						FlurryAgent.onError(aList.get(0), aList.get(1), aList.get(2));
					}
				}
				BravalioJNI.clearErrorMsgList();
			}
			synchronized (this)
			{
				float scaleX = BravaLioJNIView.designWidth / (float) surfaceWidth;
				float scaleY = BravaLioJNIView.designHeight / (float) surfaceHeight;
				int version = android.os.Build.VERSION.SDK_INT;
				if (view.buttonCountChanged)
				{
					BravalioJNI.gameAppSetButtonCount(view.buttonCount);
					view.buttonCountChanged = false;
				}
				if (view.mouseDownPending)
				{
					BravalioJNI.gameAppMouseDown((view.mouseDownX - offsetX) * scaleX, (view.mouseDownY - offsetY) * scaleY);
					view.mouseDownPending = false;
				}
				if (view.mouse2ndDownPending)
				{
					BravalioJNI.gameAppMouse2ndDown((view.mouse2ndDownX - offsetX) * scaleX, (view.mouse2ndDownY - offsetY) * scaleY);
					view.mouse2ndDownPending = false;
				}
				if (view.mouseDraggedPending)
				{
					BravalioJNI.gameAppMouseDragged((view.mouseDraggedX - offsetX) * scaleX, (view.mouseDraggedY - offsetY) * scaleY);
					view.mouseDraggedPending = false;
				}
				if (view.mouseUpPending)
				{
					BravalioJNI.gameAppMouseUp((view.mouseUpX - offsetX) * scaleX, (view.mouseUpY - offsetY) * scaleY);
					view.mouseUpPending = false;
				}
				if (view.mouse2ndUpPending)
				{
					BravalioJNI.gameAppMouse2ndUp((view.mouse2ndUpX - offsetX) * scaleX, (view.mouse2ndUpY - offsetY) * scaleY);
					view.mouse2ndUpPending = false;
				}
				if (view.accPending)
				{
					BravalioJNI.gameAppSetAcc(view.accX, view.accY, view.accZ);
					view.accPending = false;
				}
				if (view.keyDownPending)
				{
					BravalioJNI.gameAppKeyDown(view.keyCode);
					view.keyDownPending = false;
				}
			}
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
				initialized = true;
			}
		}
	}

	public final void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
	}
}
