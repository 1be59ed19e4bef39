package com.bravalio.iFighter2;

import com.google.android.gms.ads.AdListener;

// Listener of the AdMob banner
final class AdEventListener extends AdListener
{
	/**
	 * The activity argument is ignored.
	 */
	AdEventListener(iFighter2 activity)
	{
	}
}
