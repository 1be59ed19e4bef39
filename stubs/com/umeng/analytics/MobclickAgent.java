package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent, which is not rebuilt: nothing is sent.
 */
public final class MobclickAgent
{
	public static void onPause(Context context)
	{
	}

	/**
	 * Records nothing, unlike Umeng's onResume, which starts timing the session.
	 */
	public static void onResume(Context context)
	{
	}
}
