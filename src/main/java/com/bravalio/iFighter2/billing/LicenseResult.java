/*
 * Wraps one response code: only BillingService.RESULT_OK is success, and every other code,
 * including this package's own RESULT_ERROR, is failure.
 */
package com.bravalio.iFighter2.billing;

import com.android.vending.billing.BillingService;

/**
 * A billing response code from the store.
 */
public final class LicenseResult
{
	private final int response;

	LicenseResult(int response)
	{
		this.response = response;
	}

	public boolean isSuccess()
	{
		return response == BillingService.RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}
}
