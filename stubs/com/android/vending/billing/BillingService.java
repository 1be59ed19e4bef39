package com.android.vending.billing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app store's billing service, which is not rebuilt. Billing is supported; it owns
 * nothing until a test's own call records a purchase, and it signs nothing.
 */
public final class BillingService
{
	public static final int RESULT_OK = 0;
	public static final int RESULT_ITEM_NOT_OWNED = 8;
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	/** Owned purchases' data, by purchase token. */
	private static final Map<String, String> owned = new LinkedHashMap<String, String>();
	private static int orders;

	public static int isBillingSupported(String packageName, String type)
	{
		return RESULT_OK;
	}

	/** The Intent that starts the store's purchase screen. */
	public static Intent getBuyIntent(String packageName, String productId, String type, String payload)
	{
		return new Intent(ACTION_PURCHASE).putExtra("packageName", packageName).putExtra("productId", productId)
				.putExtra("developerPayload", payload);
	}

	/** The data of each owned purchase. */
	public static List<String> getPurchases(String packageName, String type)
	{
		// Ignores packageName and type, so every owned purchase is listed; Play billing returns
		// only the purchases of the type asked for.
		return new ArrayList<String>(owned.values());
	}

	public static int consumePurchase(String packageName, String purchaseToken)
	{
		return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}

	/** A test's own call: the purchase is owned from now on. Returns its data. */
	public static String recordPurchase(String packageName, String productId, String payload) throws JSONException
	{
		orders++;
		String token = "token." + orders;
		String data = new JSONObject().put("orderId", "order." + orders).put("packageName", packageName)
				.put("productId", productId).put("purchaseState", 0).put("developerPayload", payload)
				.put("purchaseToken", token).toString();
		owned.put(token, data);
		return data;
	}

	/** A test's own call: the result that the purchase screen returns for a buy Intent. */
	public static Intent completePurchase(Intent buyIntent) throws JSONException
	{
		String data = recordPurchase(buyIntent.getStringExtra("packageName"), buyIntent.getStringExtra("productId"),
				buyIntent.getStringExtra("developerPayload"));
		return new Intent().putExtra(RESPONSE_CODE, RESULT_OK).putExtra(PURCHASE_DATA, data);
	}

	/** A test's own call: the store owns nothing again. */
	public static void reset()
	{
		owned.clear();
	}
}
