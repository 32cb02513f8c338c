/* Stand-in for Samsung's backwards-compatible licence server: it refuses as KnoxEnterpriseLicenseManager does. */
package com.samsung.android.knox.license;

import android.content.Context;

public class EnterpriseLicenseManager {
	private final Context context;

	private EnterpriseLicenseManager(Context context) {
		this.context = context;
	}

	public static EnterpriseLicenseManager getInstance(Context context) {
		return new EnterpriseLicenseManager(context);
	}

	public void activateLicense(String licenseKey) {
		KnoxEnterpriseLicenseManager.getInstance(context).activateLicense(licenseKey);
	}
}
