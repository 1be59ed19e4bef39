/*
 * Keeps the list it is given, so getItems returns that same list and not a copy.
 */
package com.bravalio.iFighter2.billing;

import java.util.List;

/**
 * The owned purchases that GameSession.queryItems found.
 */
public final class ItemListResult
{
	private final List<PendingItem> items;

	ItemListResult(List<PendingItem> items)
	{
		this.items = items;
	}

	public List<PendingItem> getItems()
	{
		return items;
	}
}
