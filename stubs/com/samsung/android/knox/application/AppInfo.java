/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.application;

public class AppInfo {
	/** CPU usage, a percentage. */
	public double usage;
}
