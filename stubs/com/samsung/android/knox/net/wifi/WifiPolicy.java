/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.net.wifi;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

import java.util.HashMap;
import java.util.Map;

public class WifiPolicy {
	private final Map<String, WifiAdminProfile> networks = new HashMap<>();

	/** Stores the profile by SSID; false for an empty SSID. */
	public boolean setWifiProfile(WifiAdminProfile profile) {
		if (profile.ssid == null || profile.ssid.isEmpty())
			return false;
		networks.put(profile.ssid, profile);
		// secrets (psk, wepKey1, password) are not logged
		log("setWifiProfile", profile.ssid, profile.security, "wepKeyId=" + profile.wepKeyId, "phase2=" + profile.phase2,
				"identity=" + profile.userIdentity, "ca=" + profile.caCertificate, "client=" + profile.clientCertification,
				"proxy=" + profile.proxyHostname + ":" + profile.proxyPort, "bypass=" + profile.proxyBypassList,
				"staticIp=" + profile.staticIp);
		return true;
	}

	public boolean removeNetworkConfiguration(String ssid) {
		if (networks.remove(ssid) == null)
			return false;
		log("removeNetworkConfiguration", ssid);
		return true;
	}
}
