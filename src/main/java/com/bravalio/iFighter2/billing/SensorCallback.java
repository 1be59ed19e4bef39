/*
 * Called synchronously inside submitItem with the same item it was given.
 */
package com.bravalio.iFighter2.billing;

/**
 * Receives the result of GameSession.submitItem, which uses a purchase up.
 */
public interface SensorCallback
{
	void onResult(PendingItem item, LicenseResult result);
}
