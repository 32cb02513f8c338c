/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.devicesecurity;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

public class PasswordPolicy {

	/** The device reboots. */
	public void reboot(String reason) {
		// Only logs the reason; unlike Knox, the device does not reboot.
		log("reboot", reason);
	}
}
