/*
 * Wraps the static BillingService calls for one application context and turns each response code
 * into a LicenseResult passed to a callback. setup must succeed before launchPurchase, which
 * starts the store's purchase screen and keeps the listener until handleActivityResult sees the
 * matching request code; only one purchase may be under way at a time. setup, queryItems and
 * submitItem call their callbacks before they return.
 */
package com.bravalio.iFighter2.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.BillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The in-app billing session: talks to the app store's billing service for setup, owned
 * purchases, the purchase screen and using purchases up.
 */
public class GameSession
{
	/**
	 * Local failure code, used when purchase data will not parse or the purchase screen does not
	 * report success.
	 */
	private static final int RESULT_ERROR = 6;

	private Context context;
	private boolean setupDone = false;
	private int requestCode;
	// Set while a purchase is under way
	private InputListener purchaseListener = null;

	/**
	 * The key argument is ignored: the session checks no signatures.
	 */
	public GameSession(Context ctx, String base64PublicKey)
	{
		context = ctx.getApplicationContext();
	}

	public void setup(ResultCallback listener)
	{
		int response = BillingService.isBillingSupported(context.getPackageName(), "inapp");
		// Any other response leaves setupDone false, so every later launchPurchase throws.
		setupDone = response == BillingService.RESULT_OK;
		listener.onResult(new LicenseResult(response));
	}

	public void queryItems(boolean querySkuDetails, List<String> moreSkus, Callback listener)
	{
		List<PendingItem> items = new ArrayList<PendingItem>();
		int response = BillingService.RESULT_OK;
		try
		{
			// A malformed entry ends the loop: entries parsed before it stay in the list, and the
			// result fails.
			for (String data : BillingService.getPurchases(context.getPackageName(), "inapp"))
				items.add(new PendingItem(data));
		}
		catch (JSONException e)
		{
			response = RESULT_ERROR;
		}
		listener.onResult(new LicenseResult(response), new ItemListResult(items));
	}

	public void launchPurchase(Activity act, String productId, String itemType, int code, InputListener listener, String payload)
	{
		if (!setupDone)
			throw new IllegalStateException("Billing is not set up");
		if (purchaseListener != null)
			throw new IllegalStateException("A purchase is under way");
		Intent buyIntent = BillingService.getBuyIntent(context.getPackageName(), productId, itemType, payload);
		requestCode = code;
		purchaseListener = listener;
		act.startActivityForResult(buyIntent, code);
	}

	/** Returns false when the result is not the purchase screen's. */
	public boolean handleActivityResult(int code, int resultCode, Intent data)
	{
		if (code != requestCode || purchaseListener == null)
			return false;
		// Cleared before the callback runs, so the callback may start another purchase, and a
		// repeated result returns false.
		InputListener listener = purchaseListener;
		purchaseListener = null;
		PendingItem item = null;
		// Success needs RESULT_OK from the activity, a data intent and a RESPONSE_CODE extra of
		// RESULT_OK; a missing extra counts as RESULT_ERROR.
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.getIntExtra(BillingService.RESPONSE_CODE, RESULT_ERROR) == BillingService.RESULT_OK)
		{
			try
			{
				item = new PendingItem(data.getStringExtra(BillingService.PURCHASE_DATA));
			}
			catch (JSONException e)
			{
				// Unreadable purchase data: the purchase failed
			}
		}
		listener.onResult(new LicenseResult(item != null ? BillingService.RESULT_OK : RESULT_ERROR), item);
		return true;
	}

	public void submitItem(PendingItem item, SensorCallback listener)
	{
		int response = BillingService.consumePurchase(context.getPackageName(), item.getPlayerId());
		listener.onResult(item, new LicenseResult(response));
	}

	public void dispose()
	{
		purchaseListener = null;
	}
}
