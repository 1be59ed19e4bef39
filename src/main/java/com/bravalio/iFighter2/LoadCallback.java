/*
 * Receives the result of GameSession setup and records it in the activity's ready flag. Only on
 * success does it go on to query the session's items, with the outcome delivered to the activity's
 * shared callback.
 */
package com.bravalio.iFighter2;

import com.bravalio.iFighter2.billing.LicenseResult;
import com.bravalio.iFighter2.billing.ResultCallback;

final class LoadCallback implements ResultCallback
{
    private iFighter2 activity; 
    
    LoadCallback(iFighter2 mainActivity) 
    { 
        activity = mainActivity; 
    }
    
	/** Handles the session setup result; on success the items are queried.
	*/
    @Override
    public final void onResult(LicenseResult result) {
		if(!result.isSuccess())	{
			activity.ready = false;
		}else { 
			activity.ready = true;
      		activity.session.queryItems(true, null, activity.callback);
    	}
	}
}
