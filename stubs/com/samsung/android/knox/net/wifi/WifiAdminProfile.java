/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.net.wifi;

import java.util.List;

public class WifiAdminProfile {
	public String ssid;
	public String security;
	public String psk;
	public int wepKeyId;
	public String wepKey1;
	public String password;
	public String userIdentity;
	public String anonymousIdentity;
	public String phase2;
	public String caCertificate;
	public String clientCertification;
	public int proxyState;
	public String proxyHostname;
	public int proxyPort;
	public List<String> proxyBypassList;
	public boolean staticIpEnabled;
	public String staticIp;
	public String staticGateway;
	public String staticSubnetMask;
	public String staticPrimaryDns;
	public String staticSecondaryDns;
}
