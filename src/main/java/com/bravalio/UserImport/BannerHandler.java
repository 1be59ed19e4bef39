/*
 * Applies the banner thread's show and hide requests on the thread that created the handler,
 * because Handler's no-argument constructor binds to that thread's looper.
 */
package com.bravalio.UserImport;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Takes the banner's loading thread's messages: 2 shows the current banner, 1 hides the view so that
 * the ad beneath shows, 0 shows the view again.
 */
final class BannerHandler extends Handler
{
	private EFUImBannerView banner;

	BannerHandler(EFUImBannerView aBanner)
	{
		banner = aBanner;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// msg.obj must be a non-null Integer; values other than 0, 1 and 2 are ignored.
		switch ((Integer) msg.obj)
		{
		case 2:
			banner.setImageBitmap(banner.bitmaps[banner.currentIndex]);
			banner.setVisibility(View.VISIBLE);
			break;
		case 1:
			banner.setVisibility(View.INVISIBLE);
			break;
		case 0:
			banner.setVisibility(View.VISIBLE);
			break;
		}
	}
}
