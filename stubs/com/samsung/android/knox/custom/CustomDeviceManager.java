/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.custom;

public class CustomDeviceManager {
	private static final CustomDeviceManager INSTANCE = new CustomDeviceManager();
	private final SettingsManager settingsManager = new SettingsManager();

	public static CustomDeviceManager getInstance() {
		return INSTANCE;
	}

	public SettingsManager getSettingsManager() {
		return settingsManager;
	}
}
