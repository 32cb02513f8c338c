/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.deviceinfo;

import android.os.Build;

public class DeviceInventory {

	public String getSerialNumber() {
		return Build.getSerial();
	}
}
