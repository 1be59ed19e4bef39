/*
 * Called synchronously inside setup, after setupDone has been updated.
 */
package com.bravalio.iFighter2.billing;

/**
 * Receives the result of GameSession.setup.
 */
public interface ResultCallback
{
	void onResult(LicenseResult result);
}
