/*
 * Ends the game when a dialog button is pressed by finishing the activity stored at construction;
 * the dialog and button id are not used.
 */
package com.bravalio.iFighter2;

import android.content.DialogInterface;

// Used to execute exiting game
final class ExitClickListener implements DialogInterface.OnClickListener
{
	private iFighter2 activity; 
    
	ExitClickListener(iFighter2 activity) 
	{ 
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		activity.finish();
	}
}
