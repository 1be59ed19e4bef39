/*
 * Sends a click on the view to EFUImBannerView.openBannerLink for the banner given at
 * construction.
 */
package com.bravalio.UserImport;

import android.view.View;

/**
 * Opens the link of the banner being shown.
 */
final class BannerClickListener implements View.OnClickListener
{
	private EFUImBannerView banner;

	BannerClickListener(EFUImBannerView aBanner)
	{
		banner = aBanner;
	}

	@Override
	public final void onClick(View v)
	{
		EFUImBannerView.openBannerLink(banner);
	}
}
