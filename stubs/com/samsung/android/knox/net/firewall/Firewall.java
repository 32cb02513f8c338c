/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.net.firewall;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Firewall {
	public enum AddressType { IPV4, IPV6 }

	private final List<FirewallRule> rules = new ArrayList<>();
	private final List<DomainFilterRule> domainRules = new ArrayList<>();
	private boolean firewallEnabled;
	private boolean domainFilterOnIptables;
	private boolean domainFilterReport;

	public FirewallResponse[] addRules(FirewallRule[] newRules) {
		FirewallResponse[] responses = new FirewallResponse[newRules.length];
		for (int i = 0; i < newRules.length; i++) {
			rules.add(newRules[i]);
			responses[i] = FirewallResponse.success();
		}
		log("addRules", Arrays.toString(newRules));
		return responses;
	}

	/**
	 * The ruleTypes argument is only logged and every stored rule is cleared, whereas Knox clears
	 * only the rule types that the argument names.
	 */
	public FirewallResponse clearRules(int ruleTypes) {
		rules.clear();
		log("clearRules", ruleTypes);
		return FirewallResponse.success();
	}

	/** One response a rule: a rule that holds an empty domain is refused. */
	public FirewallResponse[] addDomainFilterRules(List<DomainFilterRule> newRules) {
		FirewallResponse[] responses = new FirewallResponse[newRules.size()];
		for (int i = 0; i < responses.length; i++) {
			DomainFilterRule rule = newRules.get(i);
			if (rule.getDenyDomains().contains("") || rule.getAllowDomains().contains("")) {
				responses[i] = new FirewallResponse(FirewallResponse.Result.FAILED, "empty domain in " + rule, -1);
			} else {
				domainRules.add(rule);
				log("addDomainFilterRules", rule);
				responses[i] = FirewallResponse.success();
			}
		}
		return responses;
	}

	/** All the domain filter rules when packageNames is null. */
	public List<DomainFilterRule> getDomainFilterRules(List<String> packageNames) {
		// A non-null packageNames is ignored too, so every stored rule comes back, whereas Knox
		// returns only the rules of the packages named.
		return new ArrayList<>(domainRules);
	}

	public FirewallResponse[] removeDomainFilterRules(List<DomainFilterRule> toRemove) {
		domainRules.removeAll(toRemove);
		log("removeDomainFilterRules", toRemove);
		FirewallResponse[] responses = new FirewallResponse[toRemove.size()];
		Arrays.fill(responses, FirewallResponse.success());
		return responses;
	}

	public FirewallResponse enableFirewall(boolean enable) {
		firewallEnabled = enable;
		log("enableFirewall", enable);
		return FirewallResponse.success();
	}

	public FirewallResponse enableDomainFilterOnIptables(boolean enable) {
		domainFilterOnIptables = enable;
		log("enableDomainFilterOnIptables", enable);
		return FirewallResponse.success();
	}

	public FirewallResponse enableDomainFilterReport(boolean enable) {
		domainFilterReport = enable;
		log("enableDomainFilterReport", enable);
		return FirewallResponse.success();
	}

	/** The look-ups that the filter blocked: none on this stand-in. */
	public List<DomainFilterReport> getDomainFilterReport(List<String> packageNames) {
		return new ArrayList<>();
	}
}
