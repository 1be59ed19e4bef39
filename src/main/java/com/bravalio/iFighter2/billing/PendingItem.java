/*
 * Parses one purchase's JSON once at construction and keeps the four fields it needs.
 */
package com.bravalio.iFighter2.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the store's purchase data.
 */
public final class PendingItem
{
	private final String productId;
	private final int state;
	private final String orderId;
	private final String token;

	PendingItem(String purchaseData) throws JSONException
	{
		// Malformed JSON, or a missing productId, purchaseState or purchaseToken, throws
		// JSONException; only orderId is optional, read with optString.
		JSONObject o = new JSONObject(purchaseData);
		productId = o.getString("productId");
		state = o.getInt("purchaseState");
		orderId = o.optString("orderId");
		token = o.getString("purchaseToken");
	}

	public String getProductId()
	{
		return productId;
	}

	/** 0 = purchased. */
	public int getState()
	{
		return state;
	}

	/** The purchase's order id. */
	public String getPlayerName()
	{
		return orderId;
	}

	/** The purchase's token. */
	public String getPlayerId()
	{
		return token;
	}
}
