/*
 * Stand-in for Samsung's Knox licence server, which refuses every key: activateLicense answers, as
 * Knox does, with a KNOX_LICENSE_STATUS broadcast to this app, error 201 (101 for an empty key).
 */
package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

public class KnoxEnterpriseLicenseManager {
	private final Context context;

	private KnoxEnterpriseLicenseManager(Context context) {
		this.context = context;
	}

	public static KnoxEnterpriseLicenseManager getInstance(Context context) {
		return new KnoxEnterpriseLicenseManager(context);
	}

	public void activateLicense(String licenseKey) {
		int errorCode = licenseKey == null || licenseKey.isEmpty() ? 101 : 201;
		log("activateLicense refused", errorCode);
		Intent status = new Intent("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS");
		status.setPackage(context.getPackageName());
		status.putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_RESULT_TYPE", 800);
		status.putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", errorCode);
		status.putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS", "fail");
		context.sendBroadcast(status);
	}
}
