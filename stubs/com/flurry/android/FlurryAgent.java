package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics session, which is not rebuilt: nothing is sent. Each event is
 * written as one log line under the tag "Flurry".
 */
public final class FlurryAgent
{
	private static final String TAG = "Flurry";

	public static void setContinueSessionMillis(long millis)
	{
	}

	public static void a(boolean flag)
	{
	}

	/**
	 * Opens no session and ignores the API key, unlike Flurry, whose call starts an analytics
	 * session for that key.
	 */
	public static void onStartSession(Context context, String apiKey)
	{
	}

	public static void onEndSession(Context context)
	{
	}

	public static void logEvent(String eventName)
	{
		Log.i(TAG, "event " + eventName);
	}

	public static void logEvent(String eventName, boolean timed)
	{
		Log.i(TAG, "event " + eventName + " timed=" + timed);
	}

	public static void logEvent(String eventName, Map<String, String> params, boolean timed)
	{
		Log.i(TAG, "event " + eventName + " " + params + " timed=" + timed);
	}

	public static void endTimedEvent(String eventName)
	{
		Log.i(TAG, "end " + eventName);
	}

	public static void onError(String errorId, String message, String errorClass)
	{
		Log.i(TAG, "error " + errorId + " " + message + " " + errorClass);
	}
}
