package com.google.android.gms.ads.d;

import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the Google Mobile Ads value that GameRenderer reads: the banner height in dp.
 */
public final class a
{
	public static int a()
	{
		return AdSize.BANNER.getHeight();
	}
}
