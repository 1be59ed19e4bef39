/*
 * Handles the result of loading the item list: on success it stores the items on iFighter2 and, if
 * there are any, restarts PollHandler's per-tick walk over them from index 0; a failed result
 * leaves all state unchanged.
 */
package com.bravalio.iFighter2;

import com.bravalio.iFighter2.billing.Callback;
import com.bravalio.iFighter2.billing.ItemListResult;
import com.bravalio.iFighter2.billing.LicenseResult;

final class ListLoadedCallback implements Callback
{
	private iFighter2 fighter;

	ListLoadedCallback(final iFighter2 aFighter)
	{
		fighter = aFighter;
	}

	@Override
	public final void onResult(final LicenseResult status, final ItemListResult itemResults)
	{
		if (!status.isFailure())
		{
			fighter.pendingItems = itemResults.getItems();
			if (fighter.pendingItems.size() > 0)
			{
				//Reset frame counter
				fighter.frameCounter = 0;
				//Set flag
				fighter.wasStarted = true;
			}
			else
			{
				fighter.wasStarted = false;
			}
		}
	}
}
