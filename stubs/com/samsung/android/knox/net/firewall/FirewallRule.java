/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.net.firewall;

public class FirewallRule {
	/**
	 * Only DENY exists in this stub; the Knox SDK also has ALLOW, REDIRECT and REDIRECT_EXCEPTION.
	 */
	public enum RuleType { DENY }

	private final RuleType ruleType;
	private final Firewall.AddressType addressType;
	private String ipAddress;
	private String portNumber;

	public FirewallRule(RuleType ruleType, Firewall.AddressType addressType) {
		this.ruleType = ruleType;
		this.addressType = addressType;
	}

	public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
	public void setPortNumber(String portNumber) { this.portNumber = portNumber; }

	@Override
	public String toString() {
		return ruleType + " " + addressType + " " + ipAddress + ":" + portNumber;
	}
}
