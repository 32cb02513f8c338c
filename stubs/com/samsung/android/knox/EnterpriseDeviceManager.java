/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox;

import android.content.Context;
import android.util.Log;

import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.datetime.DateTimePolicy;
import com.samsung.android.knox.deviceinfo.DeviceInventory;
import com.samsung.android.knox.devicesecurity.PasswordPolicy;
import com.samsung.android.knox.keystore.CertificateProvisioning;
import com.samsung.android.knox.kiosk.KioskMode;
import com.samsung.android.knox.multiuser.MultiUserManager;
import com.samsung.android.knox.net.apn.ApnSettingsPolicy;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.net.wifi.WifiPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import java.util.Map;
import java.util.WeakHashMap;

public class EnterpriseDeviceManager {
	/** The one tag under which the stand-in logs every change it is told to make. */
	public static final String TAG = "KnoxStandIn";

	private static final Map<Context, EnterpriseDeviceManager> DEVICES = new WeakHashMap<>();

	private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
	private final KioskMode kioskMode = new KioskMode();
	private final MultiUserManager multiUserManager = new MultiUserManager();
	private final ApplicationPolicy applicationPolicy;
	private final ApnSettingsPolicy apnSettingsPolicy = new ApnSettingsPolicy();
	private final Firewall firewall = new Firewall();
	private final WifiPolicy wifiPolicy = new WifiPolicy();
	private final DateTimePolicy dateTimePolicy = new DateTimePolicy();
	private final PasswordPolicy passwordPolicy = new PasswordPolicy();
	private final DeviceInventory deviceInventory = new DeviceInventory();
	private final CertificateProvisioning certificateProvisioning = new CertificateProvisioning();

	private EnterpriseDeviceManager(Context appContext) {
		applicationPolicy = new ApplicationPolicy(appContext);
	}

	/** The same device for one application, a fresh one for another. */
	public static synchronized EnterpriseDeviceManager getInstance(Context context) {
		return DEVICES.computeIfAbsent(context.getApplicationContext(), EnterpriseDeviceManager::new);
	}

	/** The Knox API level of this device: every level that the add-on checks is open. */
	public static int getAPILevel() {
		// Fixed at 33 in this stub, unlike Knox, where the level depends on the device's firmware.
		return 33;
	}

	/** Logs a change that the device was told to make. */
	public static void log(String call, Object... values) {
		StringBuilder line = new StringBuilder(call);
		for (Object value : values)
			line.append(' ').append(value);
		Log.i(TAG, line.toString());
	}

	public RestrictionPolicy getRestrictionPolicy() { return restrictionPolicy; }
	public KioskMode getKioskMode() { return kioskMode; }
	public MultiUserManager getMultiUserManager() { return multiUserManager; }
	public ApplicationPolicy getApplicationPolicy() { return applicationPolicy; }
	public ApnSettingsPolicy getApnSettingsPolicy() { return apnSettingsPolicy; }
	public Firewall getFirewall() { return firewall; }
	public WifiPolicy getWifiPolicy() { return wifiPolicy; }
	public DateTimePolicy getDateTimePolicy() { return dateTimePolicy; }
	public PasswordPolicy getPasswordPolicy() { return passwordPolicy; }
	public DeviceInventory getDeviceInventory() { return deviceInventory; }
	public CertificateProvisioning getCertificateProvisioning() { return certificateProvisioning; }
}
