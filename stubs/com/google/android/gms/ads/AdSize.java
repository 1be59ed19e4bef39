package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner sizes, in dp.
 */
public final class AdSize
{
	/**
	 * Keeps only the height, while the library's BANNER is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize(50);

	private final int height;

	private AdSize(int height)
	{
		this.height = height;
	}

	public int getHeight()
	{
		return height;
	}
}
