/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.net.apn;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApnSettingsPolicy {
	private final Map<Long, ApnSettings> apns = new LinkedHashMap<>();
	private long nextId = 1;
	private long preferredId = -1;

	/** Stores a copy under the next id and returns it; -1 when name or apn is empty. */
	public long createApnSettings(ApnSettings settings) {
		if (settings.name == null || settings.name.isEmpty() || settings.apn == null || settings.apn.isEmpty())
			return -1;
		ApnSettings stored = settings.copy();
		stored.id = nextId++;
		// Held only in this map, where Knox writes the APN to the device's telephony settings, so
		// nothing here changes the device's mobile connection.
		apns.put(stored.id, stored);
		log("createApnSettings", stored);
		return stored.id;
	}

	public List<ApnSettings> getApnList() {
		List<ApnSettings> list = new ArrayList<>();
		for (ApnSettings apn : apns.values())
			list.add(apn.copy());
		return list;
	}

	public boolean deleteApn(long apnId) {
		if (apns.remove(apnId) == null)
			return false;
		if (preferredId == apnId)
			preferredId = -1;
		log("deleteApn", apnId);
		return true;
	}

	public boolean setPreferredApn(long apnId) {
		if (!apns.containsKey(apnId))
			return false;
		preferredId = apnId;
		log("setPreferredApn", apnId);
		return true;
	}

	public ApnSettings getPreferredApnSettings() {
		ApnSettings preferred = apns.get(preferredId);
		return preferred == null ? null : preferred.copy();
	}
}
