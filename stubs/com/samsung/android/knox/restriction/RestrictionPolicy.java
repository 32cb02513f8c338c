/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.restriction;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

import java.util.HashMap;
import java.util.Map;

/** Each allow/set call stores its flag; everything is allowed at first, but non-market apps. */
public class RestrictionPolicy {
	private final Map<String, Boolean> flags = new HashMap<>();

	public RestrictionPolicy() {
		flags.put("setAllowNonMarketApps", false);
	}

	/**
	 * Always returns true after storing the flag, whereas Knox policy calls return false when the
	 * policy could not be applied.
	 */
	private boolean set(String call, boolean value) {
		flags.put(call, value);
		log(call, value);
		return true;
	}

	private boolean get(String call) {
		return flags.getOrDefault(call, true);
	}

	public boolean allowStatusBarExpansion(boolean allow) { return set("allowStatusBarExpansion", allow); }
	public boolean isStatusBarExpansionAllowed() { return get("allowStatusBarExpansion"); }
	public boolean setAllowNonMarketApps(boolean allow) { return set("setAllowNonMarketApps", allow); }
	public boolean isNonMarketAppAllowed() { return get("setAllowNonMarketApps"); }
	public boolean allowSafeMode(boolean allow) { return set("allowSafeMode", allow); }
	public boolean isSafeModeAllowed() { return get("allowSafeMode"); }
	public boolean allowPowerOff(boolean allow) { return set("allowPowerOff", allow); }
	public boolean allowUsbHostStorage(boolean allow) { return set("allowUsbHostStorage", allow); }
	public boolean setUsbMediaPlayerAvailability(boolean enable) { return set("setUsbMediaPlayerAvailability", enable); }
	public boolean setUsbTethering(boolean enable) { return set("setUsbTethering", enable); }
	public boolean allowOTAUpgrade(boolean allow) { return set("allowOTAUpgrade", allow); }
	public boolean allowFirmwareRecovery(boolean allow) { return set("allowFirmwareRecovery", allow); }
}
