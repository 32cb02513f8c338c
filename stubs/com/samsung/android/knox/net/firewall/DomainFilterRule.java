/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.net.firewall;

import com.samsung.android.knox.AppIdentity;

import java.util.ArrayList;
import java.util.List;

public class DomainFilterRule {
	private final AppIdentity application;
	private final List<String> denyDomains;
	private final List<String> allowDomains;

	public DomainFilterRule(AppIdentity application, List<String> denyDomains, List<String> allowDomains) {
		this.application = application;
		this.denyDomains = new ArrayList<>(denyDomains);
		this.allowDomains = new ArrayList<>(allowDomains);
	}

	public List<String> getDenyDomains() { return new ArrayList<>(denyDomains); }
	public List<String> getAllowDomains() { return new ArrayList<>(allowDomains); }

	@Override
	public String toString() {
		return application + " deny=" + denyDomains + " allow=" + allowDomains;
	}
}
