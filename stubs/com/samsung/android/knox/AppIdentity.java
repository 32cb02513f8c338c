/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox;

public class AppIdentity {
	private final String packageName;
	private final String signature;

	public AppIdentity(String packageName, String signature) {
		this.packageName = packageName;
		this.signature = signature;
	}

	@Override
	public String toString() {
		return packageName + (signature == null ? "" : "/" + signature);
	}
}
