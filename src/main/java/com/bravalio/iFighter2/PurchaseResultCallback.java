/*
 * Handles the purchase flow's result: it clears resumePending, sets game time 3 on failure, and on
 * success submits the purchased item with sensorHandler.
 */
package com.bravalio.iFighter2;

import com.bravalio.iFighter2.billing.InputListener;
import com.bravalio.iFighter2.billing.LicenseResult;
import com.bravalio.iFighter2.billing.PendingItem;
import com.bravalio.jni.BravalioJNI;

final class PurchaseResultCallback implements InputListener
{
	private iFighter2 fighter;

	PurchaseResultCallback(final iFighter2 aFighter)
	{
		fighter = aFighter;
	}

	@Override
	public final void onResult(final LicenseResult status, final PendingItem result)
	{
		fighter.resumePending = false;
		if (status.isFailure())
		{
			BravalioJNI.gameAppSetGameTime(3);
		}
		else
		{
			//Submit payload
			fighter.session.submitItem(result, fighter.sensorHandler);
		}
	}
}
