/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.kiosk;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class KioskMode {
	private String kioskPackage;
	private boolean multiWindowAllowed = true;
	private final TreeSet<Integer> blockedKeys = new TreeSet<>();
	private int edgeScreenBlocked;

	public void enableKioskMode(String packageName) {
		// Only stores and logs the package. Knox makes it the kiosk home app and answers with a
		// result broadcast, which this stub never sends.
		kioskPackage = packageName;
		log("enableKioskMode", packageName);
	}

	public void disableKioskMode() {
		log("disableKioskMode", kioskPackage);
		kioskPackage = null;
	}

	public boolean allowMultiWindowMode(boolean allow) {
		multiWindowAllowed = allow;
		log("allowMultiWindowMode", allow);
		return true;
	}

	/** Unblocks (allow) or blocks the keys; returns those whose state changed. */
	public List<Integer> allowHardwareKeys(List<Integer> keys, boolean allow) {
		List<Integer> changed = new ArrayList<>();
		for (Integer key : keys) {
			if (allow ? blockedKeys.remove(key) : blockedKeys.add(key))
				changed.add(key);
		}
		log("allowHardwareKeys", changed, allow);
		return changed;
	}

	public List<Integer> getAllBlockedHardwareKeys() {
		return new ArrayList<>(blockedKeys);
	}

	/** type is a bit mask of edge screen types. */
	public boolean allowEdgeScreen(int type, boolean allow) {
		edgeScreenBlocked = allow ? edgeScreenBlocked & ~type : edgeScreenBlocked | type;
		log("allowEdgeScreen", type, allow);
		return true;
	}
}
