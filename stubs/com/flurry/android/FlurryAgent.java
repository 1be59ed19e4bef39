package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics session, which is not rebuilt: nothing is sent.
 */
public final class FlurryAgent
{
	public static void setContinueSessionMillis(long millis)
	{
	}

	public static void a(boolean flag)
	{
	}

	public static void onStartSession(Context context, String apiKey)
	{
	}

	public static void onEndSession(Context context)
	{
	}
}
