/*
 * Drives the activity's billing through its 100 ms poll. Each test sets what the engine answers or
 * asks for in BravalioJNI fields, runs polls or activity results, then checks what the engine
 * received and which purchases the store still lists.
 */
package com.bravalio.iFighter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.BillingService;
import com.bravalio.jni.BravalioJNI;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	private static final String PACKAGE = "com.bravalio.iFighter2";

	@Before
	public void reset()
	{
		Game.reset();
	}

	private static int owned()
	{
		// Purchases the store still lists, so 0 means each one was used up.
		return BillingService.getPurchases(PACKAGE, "inapp").size();
	}

	@Test
	public void ownedPurchaseIsHandedToTheEngineAndUsedUp() throws Exception
	{
		JSONObject purchase = new JSONObject(BillingService.recordPurchase(PACKAGE, "coins", "payload"));
		// With answer 1 the poll hands the product over but keeps the purchase; with 0 the next
		// poll uses it up and sends its order id and token.
		BravalioJNI.playerStateAnswer = 1;
		Game.launch();
		Game.poll();
		assertEquals("coins", BravalioJNI.playerState);
		assertEquals(1, owned());
		assertNull(BravalioJNI.playerName);

		BravalioJNI.playerStateAnswer = 0;
		Game.poll();
		assertEquals(0, owned());
		assertEquals(purchase.getString("orderId"), BravalioJNI.playerName);
		assertEquals(purchase.getString("purchaseToken"), BravalioJNI.playerId);
		assertEquals(Arrays.asList(2), BravalioJNI.gameTimesSet);
	}

	@Test
	public void purchaseAskedForByTheEngineIsCompletedAndUsedUp() throws Exception
	{
		iFighter2 game = Game.launch().get();
		BravalioJNI.productToBuy = "coins";
		BravalioJNI.gameTime = 5;
		Game.poll();
		ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		// The request code that handleActivityResult must match for the result to reach the
		// listener.
		assertEquals(3893, screen.requestCode);
		assertEquals("coins", screen.intent.getStringExtra("productId"));

		shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, BillingService.completePurchase(screen.intent));
		assertEquals(0, owned());
		assertEquals(Arrays.asList(2), BravalioJNI.gameTimesSet);
	}

	@Test
	public void cancelledOrOverlappingPurchasesGiveGameTime3()
	{
		iFighter2 game = Game.launch().get();
		BravalioJNI.productToBuy = "coins";
		BravalioJNI.gameTime = 5;
		Game.poll();
		ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		// Asking again while the first screen is open gives game time 3, and so does cancelling it
		// below.
		BravalioJNI.gameTime = 5;
		Game.poll();
		assertEquals(Arrays.asList(3), BravalioJNI.gameTimesSet);

		shadowOf(game).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(3, 3), BravalioJNI.gameTimesSet);
		// Any other request code is not the session's, so it returns false.
		assertFalse(game.session.handleActivityResult(1, Activity.RESULT_OK, null));
		assertTrue(owned() == 0);
	}
}
