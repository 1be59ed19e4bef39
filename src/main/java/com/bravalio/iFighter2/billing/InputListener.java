/*
 * Called from handleActivityResult once per launched purchase, before it returns true.
 */
package com.bravalio.iFighter2.billing;

/**
 * Receives the end of a purchase started by GameSession.launchPurchase; the item is null on failure.
 */
public interface InputListener
{
	void onResult(LicenseResult result, PendingItem item);
}
