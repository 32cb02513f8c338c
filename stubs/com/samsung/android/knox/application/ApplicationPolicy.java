/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.application;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Calls on a package succeed only for a package that the PackageManager knows, calls on an APK only for a readable file. */
public class ApplicationPolicy {
	private final Context context;
	private final Set<String> uninstallDisabled = new HashSet<>();
	private final List<String> updateBlackList = new ArrayList<>();

	public ApplicationPolicy(Context context) {
		this.context = context;
	}

	private boolean onPackage(String call, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		log(call, packageName);
		return true;
	}

	private boolean onApk(String call, String apkPath) {
		if (!new File(apkPath).canRead())
			return false;
		log(call, apkPath);
		return true;
	}

	/**
	 * These calls only look up the package and log it. Unlike Knox, no app is stopped, disabled,
	 * enabled, wiped or uninstalled, and keepDataAndCache is ignored.
	 */
	public boolean stopApp(String packageName) { return onPackage("stopApp", packageName); }
	public boolean setDisableApplication(String packageName) { return onPackage("setDisableApplication", packageName); }
	public boolean setEnableApplication(String packageName) { return onPackage("setEnableApplication", packageName); }
	public boolean wipeApplicationData(String packageName) { return onPackage("wipeApplicationData", packageName); }
	public boolean uninstallApplication(String packageName, boolean keepDataAndCache) { return onPackage("uninstallApplication", packageName); }
	/**
	 * Only checks that the file is readable and logs it, while Knox installs or updates the APK.
	 */
	public boolean installApplication(String apkPath, boolean installOnSDCard) { return onApk("installApplication", apkPath); }
	public boolean updateApplication(String apkPath) { return onApk("updateApplication", apkPath); }

	public void setApplicationUninstallationEnabled(String packageName) {
		uninstallDisabled.remove(packageName);
		log("setApplicationUninstallationEnabled", packageName);
	}

	public void setApplicationUninstallationDisabled(String packageName) {
		uninstallDisabled.add(packageName);
		log("setApplicationUninstallationDisabled", packageName);
	}

	public boolean getApplicationUninstallationEnabled(String packageName) {
		return !uninstallDisabled.contains(packageName);
	}

	public boolean addPackagesToDisableUpdateBlackList(List<String> packages) {
		for (String p : packages)
			if (!updateBlackList.contains(p))
				updateBlackList.add(p);
		log("addPackagesToDisableUpdateBlackList", packages);
		return true;
	}

	public boolean removePackagesFromDisableUpdateBlackList(List<String> packages) {
		updateBlackList.removeAll(packages);
		log("removePackagesFromDisableUpdateBlackList", packages);
		return true;
	}

	public List<String> getPackagesFromDisableUpdateBlackList() {
		return new ArrayList<>(updateBlackList);
	}

	/** This app alone, its usage this process's share of the host's CPU since it started. */
	public List<AppInfo> getMostCpuUsageApps(int appCount, boolean showAllProcess) {
		// appCount and showAllProcess are ignored and one entry always comes back, where Knox
		// lists the apps using the most CPU.
		com.sun.management.OperatingSystemMXBean os =
				(com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long upNanos = ManagementFactory.getRuntimeMXBean().getUptime() * 1000000L;
		AppInfo app = new AppInfo();
		app.usage = 100.0 * os.getProcessCpuTime() / (upNanos * os.getAvailableProcessors());
		List<AppInfo> apps = new ArrayList<>();
		apps.add(app);
		return apps;
	}
}
