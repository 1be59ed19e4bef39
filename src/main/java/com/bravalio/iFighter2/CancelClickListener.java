/*
 * Dismisses the exit-confirmation dialog by cancelling it, so the game keeps running; the activity
 * argument is not kept.
 */
package com.bravalio.iFighter2;

import android.content.DialogInterface;

// Cancel exit game
final class CancelClickListener implements DialogInterface.OnClickListener
{
	CancelClickListener(iFighter2 activity)
	{ 
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
