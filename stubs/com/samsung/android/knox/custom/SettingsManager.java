/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.custom;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

public class SettingsManager {
	private boolean mobileData = true;

	/** 0 is success. */
	public int setMobileDataState(boolean enable) {
		// Only records and logs the state and always returns 0, unlike Knox, which switches mobile
		// data and can fail.
		mobileData = enable;
		log("setMobileDataState", enable);
		return 0;
	}
}
