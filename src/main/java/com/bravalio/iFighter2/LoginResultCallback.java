/*
 * Handles the outcome of submitting an item: it clears resumePending and, on success, gives the
 * player name and id to the engine and sets game time 2; otherwise it sets game time 3.
 * PollHandler reads the game time on its next tick.
 */
package com.bravalio.iFighter2;

import com.bravalio.iFighter2.billing.LicenseResult;
import com.bravalio.iFighter2.billing.PendingItem;
import com.bravalio.iFighter2.billing.SensorCallback;
import com.bravalio.jni.BravalioJNI;

final class LoginResultCallback implements SensorCallback
{
	private iFighter2 fighter;

	LoginResultCallback(final iFighter2 aFighter)
	{
		fighter = aFighter;
	}

	@Override
	public final void onResult(final PendingItem input, final LicenseResult result)
	{
		fighter.resumePending = false;
		if (result.isSuccess())
		{
			BravalioJNI.setPlayerName(input.getPlayerName(), input.getPlayerId());
			BravalioJNI.gameAppSetGameTime(2);
		}
		else
		{
			BravalioJNI.gameAppSetGameTime(3);
		}
	}
}
