package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener: the stand-in AdView loads no ads, so it has no events.
 */
public abstract class AdListener
{
}
