package com.google.android.gms.ads;

/**
 * Stand-in for a Google Mobile Ads request, which is not rebuilt.
 */
public final class AdRequest
{
	public static final class Builder
	{
		public AdRequest build()
		{
			// Has no keyword or test-device settings, unlike the library's builder.
			return new AdRequest();
		}
	}
}
