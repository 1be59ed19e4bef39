package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Analytics tracker, which is not rebuilt: each page view is written as one
 * log line under the tag "GoogleAnalytics" and sent nowhere.
 */
public final class GoogleAnalyticsTracker
{
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private String accountId;

	public static GoogleAnalyticsTracker getInstance()
	{
		return instance;
	}

	public void a(boolean flag)
	{
	}

	public void startNewSession(String account, Context context)
	{
		accountId = account;
	}

	public void trackPageView(String page)
	{
		Log.i("GoogleAnalytics", accountId + " page view " + page);
	}

	/**
	 * Sends nothing, unlike the library's dispatch, which uploads the queued hits.
	 */
	public void dispatch()
	{
	}

	public void stopSession()
	{
	}
}
