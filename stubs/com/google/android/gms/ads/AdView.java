package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner, which is not rebuilt: an empty view that writes each ad
 * request as one log line under the tag "AdView" and loads nothing.
 */
public class AdView extends View
{
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdUnitId(String id)
	{
		adUnitId = id;
	}

	public void setAdSize(AdSize size)
	{
		adSize = size;
	}

	public void setAdListener(AdListener listener)
	{
	}

	public void loadAd(AdRequest request)
	{
		// Without setAdSize this throws NullPointerException; the library throws
		// IllegalStateException instead.
		Log.i("AdView", "ad request " + adUnitId + " height " + adSize.getHeight());
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
	}
}
