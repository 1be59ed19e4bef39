/*
 * Runs a self-rescheduling poll of the native engine about every 100 ms on the handler's thread.
 * Each tick opens any URL the engine has queued and reacts to the engine's game time by showing or
 * hiding the ad view or starting a purchase. It also advances the walk over pending items one item
 * at a time and shows dialog 3 when the engine has popup text.
 */
package com.bravalio.iFighter2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bravalio.iFighter2.billing.PendingItem;
import com.bravalio.jni.BravalioJNI;

final class PollHandler extends Handler
{
	private iFighter2 fighter;

	PollHandler(final iFighter2 aFighter)
	{
		fighter = aFighter;
	}

	/**
	 * Removing any queued message 0 before posting the next one keeps a single pending tick, so
	 * extra sendMessage calls do not start parallel loops.
	 */
	@Override
	public final void handleMessage(final Message msg)
	{
		//Clear messages
		removeMessages(0);
		//Post messages
		sendMessageDelayed(obtainMessage(0), 100);

		String url = BravalioJNI.getHTTPAddress();
		// An empty string means the engine has nothing queued.
		if(!url.equals(""))
		{
			fighter.openUrl(url);
		}
		url = BravalioJNI.getAppStoreAddress();
		if (!url.equals(""))
		{
			fighter.openUrlInNewTask(url);
		}

		int gameTime = BravalioJNI.gameAppGetGameTime();
		//Game time encoding: 1 = show ads; 2 = hide ads; any other positive value = purchase
		if (gameTime > 0)
		{
			if (gameTime == 1)
			{
				if (fighter.adView != null)
				{
					fighter.adView.setVisibility(View.VISIBLE);
				}
			}
			else if (gameTime == 2)
			{
				//Dismiss ads
				if (fighter.adView != null)
				{
					fighter.adView.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				//Run purchase screen
				if (fighter.ready)
				{
					final String payload = BravalioJNI.getPlayerName();
					
					//Purchase code derived from the game time
					fighter.count = gameTime + 3888;
					
					
					// resumePending is set only after launchPurchase returns without throwing; an
					// IllegalStateException sets game time 3 instead. Purchases are attempted only
					// once fighter.ready is set.
					try 
					{
						//Start the purchase flow
						fighter.session.launchPurchase(fighter, payload, "inapp", fighter.count, fighter.inputListener, "This is a dummy payload!");
						fighter.resumePending = true;
					}
					catch (IllegalStateException e)
					{
						BravalioJNI.gameAppSetGameTime(3);
						e.printStackTrace();
					}	
				}
			}
		}

		// One item per tick: an item in state 0 is offered to the engine and advanced only when
		// setPlayerState returns 0, so a nonzero answer retries the same item on the next tick.
		// Items in other states are skipped, and the walk ends once frameCounter reaches the list
		// size.
		if (fighter.wasStarted)
		{
			//Get the current item
			final PendingItem currentItem = fighter.pendingItems.get(fighter.frameCounter);
			//If the item state is 0
			if (currentItem.getState() == 0)
			{
				//Pass the item to the engine
				int result = BravalioJNI.setPlayerState(currentItem.getProductId());
				//If the engine returns 0
				if (result == 0)
				{
					//Submit payload
					fighter.session.submitItem(currentItem, fighter.sensorHandler);
					//Add one
					fighter.frameCounter++;
				}
			}
			//Otherwise skip the item
			else
			{
				//Add one
				fighter.frameCounter++;
			}

			//Time to finish
			if (fighter.frameCounter >= fighter.pendingItems.size())
			{
				fighter.wasStarted = false;
			}
		}

		//The engine has a dialog box text; show the exit prompt
		if (!BravalioJNI.getPopUpDialogBoxText().equals(""))
		{
			fighter.showDialog(3);
		}
	}
}
