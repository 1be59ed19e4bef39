/*
 * Called once, synchronously, inside GameSession.queryItems, before it returns.
 */
package com.bravalio.iFighter2.billing;

/**
 * Receives the owned purchases from GameSession.queryItems.
 */
public interface Callback
{
	void onResult(LicenseResult result, ItemListResult items);
}
