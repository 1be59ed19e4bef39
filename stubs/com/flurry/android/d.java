package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Flurry's event calls, which are not rebuilt: each event is written as one log line
 * under the tag "Flurry" and sent nowhere.
 */
public final class d
{
	private static final String TAG = "Flurry";

	public static void a(String eventName)
	{
		Log.i(TAG, "event " + eventName);
	}

	public static void a(String eventName, boolean timed)
	{
		Log.i(TAG, "event " + eventName + " timed=" + timed);
	}

	public static void a(String eventName, Map<String, String> params, boolean timed)
	{
		Log.i(TAG, "event " + eventName + " " + params + " timed=" + timed);
	}

	public static void b(String eventName)
	{
		Log.i(TAG, "end " + eventName);
	}

	public static void a(String errorId, String message, String errorClass)
	{
		Log.i(TAG, "error " + errorId + " " + message + " " + errorClass);
	}
}
