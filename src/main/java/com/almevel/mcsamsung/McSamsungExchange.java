/*
 * Returns true for every account name and context and does nothing else.
 */
package com.almevel.mcsamsung;

import android.content.Context;

public class McSamsungExchange {
	private static final String TAG = "McSamsungExchange";

	private static final int NB_ACCOUNT_INFO = 20;

	public static Boolean ConfigureExchangeAccount(String accountName, Context context) {

		return true;
	}
}
