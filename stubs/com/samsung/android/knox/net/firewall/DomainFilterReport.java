/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.net.firewall;

/** A look-up that the domain filter blocked. */
public class DomainFilterReport {
	private final String packageName;
	private final String domainUrl;
	private final long timeStamp;

	DomainFilterReport(String packageName, String domainUrl, long timeStamp) {
		this.packageName = packageName;
		this.domainUrl = domainUrl;
		this.timeStamp = timeStamp;
	}

	public String getPackageName() { return packageName; }
	public String getDomainUrl() { return domainUrl; }
	/** Seconds since the epoch. */
	public long getTimeStamp() { return timeStamp; }
}
