/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.multiuser;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

public class MultiUserManager {
	private boolean multipleUsersAllowed = true;

	public boolean allowMultipleUsers(boolean allow) {
		// Only stored and logged; Knox changes whether the device allows more users.
		multipleUsersAllowed = allow;
		log("allowMultipleUsers", allow);
		return true;
	}
}
