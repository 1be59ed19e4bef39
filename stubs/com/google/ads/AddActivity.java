package com.google.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad manager that iFighter2 starts before its window, which is not rebuilt: it
 * writes each ad request as one log line under the tag "AddActivity" and shows nothing.
 */
public final class AddActivity
{
	private static AddActivity instance;
	private String appId;

	public static AddActivity getInstance(Activity activity)
	{
		if (instance == null)
			instance = new AddActivity();
		return instance;
	}

	public void isStatusBarVisible(boolean visible)
	{
	}

	public void setappId(String id)
	{
		appId = id;
	}

	public void sendRequest(int type)
	{
		Log.i("AddActivity", "ad request " + appId + " type " + type);
	}
}
