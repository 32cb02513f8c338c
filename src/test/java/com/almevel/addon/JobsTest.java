/*
 * Drives each numbered job through the bound add-on. Each test checks the returned value, the
 * EnterpriseDeviceManager calls recorded under its log tag, or the state that manager reports.
 * Every test starts from a fresh bind. Some first make the add-on a device admin or send the
 * licence answer, because the calls checked fail without them. PKG names the app that the
 * app-level jobs act on.
 */
package com.almevel.addon;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;

import com.almevel.addon.samsung.elm.AddonDeviceAdminActivity;
import com.almevel.addon.samsung.elm.AddonDeviceAdminReceiver;
import com.almevel.addon.samsung.elm.R;
import com.almevel.common.Result;
import com.almevel.common.WifiProfile;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** One test a job of ../shared/JOBS.md, through the bound service. */
public class JobsTest extends BoundAddon {
	/**
	 * Tests that need this package installed add it to the shadow package manager first.
	 */
	private static final String PKG = "com.example.app";

	private File certificate() throws Exception {
		// Copies the test resource to a cache file, because the add-on takes a file path.
		return file("ca.crt", resource("/certs/ca.crt"));
	}

	@Test
	public void job01_bindAndName() throws Exception {
		// getName answers with the add-on's own app_name string.
		assertEquals(app.getString(R.string.app_name), addon.getName());
	}

	@Test
	public void job02_unauthorisedCallerRefused() throws Exception {
		// A caller signed "b2" doesn't match the add-on's "a1", so the parcelled call comes back
		// with a null name.
		callerSignedWith("b2");
		assertNull(remote().getName());
	}

	@Test
	public void job03_becomeAdministrator() throws Exception {
		// With no grant yet, setAdministrator starts the prompt activity and returns false at
		// once.
		assertFalse(addon.isAdministrator());
		assertFalse(addon.setAdministrator());
		assertEquals(AddonDeviceAdminActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// mResult is static and outlives activities, so it is reset before each prompt.
		AddonDeviceAdminActivity.mResult = AddonDeviceAdminActivity.RESULT_NONE;
		ActivityController<AddonDeviceAdminActivity> prompt = Robolectric.buildActivity(AddonDeviceAdminActivity.class).create();
		ShadowActivity shadow = shadowOf(prompt.get());
		// The prompt names the add-on's own admin receiver and the explanation string, and it also
		// requests WRITE_EXTERNAL_STORAGE.
		Intent ask = adminRequest(shadow);
		assertEquals(new ComponentName(app, AddonDeviceAdminReceiver.class),
				ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName.class));
		assertEquals(app.getString(R.string.addon_device_admin_add_explanation),
				ask.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				shadow.getLastRequestedPermission().requestedPermissions);

		// The grant is recorded in the shadow DevicePolicyManager before RESULT_OK is delivered.
		// isAdministrator and setAdministratorAndWaitForResult then see an active admin.
		makeAdmin();
		shadow.receiveResult(ask, Activity.RESULT_OK, null);
		assertEquals(AddonDeviceAdminActivity.RESULT_OK, AddonDeviceAdminActivity.mResult);
		assertTrue(prompt.get().isFinishing());
		assertTrue(addon.isAdministrator());
		assertTrue(addon.setAdministratorAndWaitForResult());

		// The manifest routes ACTION_DEVICE_ADMIN_ENABLED to the add-on's receiver, and its
		// onDisableRequested returns the addon_device_admin_disabling text.
		Intent enabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.getPackageName());
		assertEquals(AddonDeviceAdminReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(enabled, 0).get(0).activityInfo.name);
		assertEquals(app.getString(R.string.addon_device_admin_disabling),
				new AddonDeviceAdminReceiver().onDisableRequested(app, enabled));
	}

	@Test
	public void job04_licence() throws Exception {
		// activateLicenseSamsung returns true even on another maker's device, where nothing is
		// requested and the licence stays unset.
		assertTrue(addon.activateLicenseSamsung());
		// Idling the main looper runs the work the call posted, so its effects can be checked.
		shadowOf(getMainLooper()).idle();
		assertFalse("another maker's device asks nothing", addon.isLicenseSamsungSet());

		ShadowBuild.setManufacturer("samsung");
		// On Samsung the manager logs the request as refused with 201. isLicenseSamsungSet is true
		// all the same, while activation waits for the broadcast answer.
		assertTrue(addon.activateLicenseSamsung());
		shadowOf(getMainLooper()).idle();
		assertEquals(Collections.singletonList("activateLicense refused 201"), knoxLog("activateLicense"));
		assertTrue(addon.isLicenseSamsungSet());
		assertFalse(addon.isLicenseSamsungActivated());

		// A RESULT_TYPE of 800 with error code 0 marks the licence as activated.
		licenseAnswer(800, 0);
		assertTrue(addon.isLicenseSamsungActivated());
	}

	@Test
	public void job05_signedManufacturer() throws Exception {
		makeAdmin();
		// Admin alone gives an empty suffix; after the licence answer the result reads "
		// (Samsung)".
		assertEquals("", addon.getSignedManufacturer());
		licenseAnswer(800, 0);
		assertEquals(" (Samsung)", addon.getSignedManufacturer());
	}

	@Test
	public void job06_reboot() throws Exception {
		// Reboot is offered only after the licence answer, and the manager then logs "reboot
		// REBOOT ALMEVEL".
		assertFalse(addon.isRebootAvailable());
		licenseAnswer(800, 0);
		assertTrue(addon.isRebootAvailable());
		assertTrue(addon.reboot());
		assertEquals(Collections.singletonList("reboot REBOOT ALMEVEL"), knoxLog("reboot"));
	}

	@Test
	public void job07_kioskMode() throws Exception {
		// Without admin the kiosk call fails and reaches no manager. With admin, enabling also
		// forbids multiple users and disabling allows them again, in that order.
		assertFalse(addon.enableKioskMode(PKG));
		assertTrue(knoxLog("enableKioskMode").isEmpty());
		makeAdmin();
		assertTrue(addon.enableKioskMode(PKG));
		assertTrue(addon.disableKioskMode());
		assertEquals(Arrays.asList("enableKioskMode " + PKG, "allowMultipleUsers false", "disableKioskMode " + PKG,
				"allowMultipleUsers true"), knoxLog());
	}

	@Test
	public void job08_statusBarExpansion() throws Exception {
		assertTrue(addon.isStatusBarExpansionAllowed());
		// Forbidding status bar expansion also turns off multi-window mode.
		assertTrue(addon.allowSamsungStatusBarExpansion(false));
		assertFalse(addon.isStatusBarExpansionAllowed());
		assertEquals(Collections.singletonList("allowMultiWindowMode false"), knoxLog("allowMultiWindowMode"));
	}

	@Test
	public void job09_provisionApns() throws Exception {
		// An empty string means success. Ports come from the XML, and an entry without a port is
		// stored as -1.
		assertEquals("", addon.provApn("<apns><entry><name>Work</name><apn>work.net</apn><port>8080</port></entry>"
				+ "<entry><name>Home</name><apn>home.net</apn></entry></apns>"));
		assertEquals("work.net 8080, home.net -1", device.getApnSettingsPolicy().getApnList().stream()
				.map(a -> a.apn + " " + a.port).collect(Collectors.joining(", ")));
	}

	@Test
	public void job10_deleteApn() throws Exception {
		addon.provApn("<apns><entry><name>Work</name><apn>work.net</apn></entry></apns>");
		// Deleting an APN by name works once. A second attempt returns the addon_error_apn_found
		// text from the mcsamsung resources.
		assertEquals("", addon.deleteApn("Work"));
		assertTrue(device.getApnSettingsPolicy().getApnList().isEmpty());
		assertEquals(app.getString(com.almevel.mcsamsung.R.string.addon_error_apn_found), addon.deleteApn("Work"));
	}

	@Test
	public void job11_defaultApn() throws Exception {
		addon.provApn("<apns><entry><name>Work</name><apn>work.net</apn><mcc>208</mcc></entry></apns>");
		// An unknown name isn't set and leaves the default empty. getDefaultAccesPoint reads one
		// field of the default by key, giving "" for fields never set and for unknown keys.
		assertFalse(addon.setDefaultAccessPoint("Absent"));
		assertEquals("", addon.getDefaultAccesPoint("apn"));
		assertTrue(addon.setDefaultAccessPoint("Work"));
		assertEquals("work.net", addon.getDefaultAccesPoint("apn"));
		assertEquals("208", addon.getDefaultAccesPoint("mcc"));
		assertEquals("", addon.getDefaultAccesPoint("user"));
		assertEquals("", addon.getDefaultAccesPoint("colour"));
	}

	@Test
	public void job12_installApplication() throws Exception {
		// Any existing file installs, and a missing path is refused before the manager is told.
		File apk = file("app.apk", new byte[] { 1 });
		assertTrue(addon.installApplication(apk.getPath()));
		assertFalse(addon.installApplication(new File(app.getCacheDir(), "absent.apk").getPath()));
		// From here on, AsyncTask bodies run on the calling thread, so work the add-on hands to
		// one has finished when installApplication returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File update = file("MediaContact.apk", new byte[] { 1 });
		assertTrue(addon.installApplication(update.getPath()));
		assertEquals(Arrays.asList("installApplication " + apk, "installApplication " + update), knoxLog("installApp"));
		// A file named AlmevelAddon.apk holding the built resources goes through updateApplication
		// instead of installApplication. The non-market app setting is off again afterwards.
		File installed = file("AlmevelAddon.apk", Files.readAllBytes(new File("target/resources.ap_").toPath()));
		assertTrue(addon.installApplication(installed.getPath()));
		assertEquals(Collections.singletonList("updateApplication " + installed), knoxLog("updateApp"));
		assertFalse("non-market setting restored", device.getRestrictionPolicy().isNonMarketAppAllowed());
	}

	@Test
	public void job13_uninstallApplication() throws Exception {
		// Only installed packages are uninstalled; the absent one fails without reaching the
		// manager.
		shadowOf(app.getPackageManager()).addPackage(PKG);
		assertFalse(addon.uninstallApplication("com.example.absent"));
		assertTrue(addon.uninstallApplication(PKG));
		assertEquals(Collections.singletonList("uninstallApplication " + PKG), knoxLog());
	}

	@Test
	public void job14_closeDisableEnable() throws Exception {
		shadowOf(app.getPackageManager()).addPackage(PKG);
		// closeApplication is logged as stopApp, and the three calls are logged in order. The
		// absent package fails and adds nothing to the log.
		assertTrue(addon.closeApplication(PKG));
		assertTrue(addon.disableApplication(PKG));
		assertTrue(addon.enableApplication(PKG));
		assertFalse(addon.closeApplication("com.example.absent"));
		assertEquals(Arrays.asList("stopApp " + PKG, "setDisableApplication " + PKG, "setEnableApplication " + PKG),
				knoxLog());
	}

	@Test
	public void job15_uninstallProtection() throws Exception {
		// Uninstall protection is checked through the application policy's state rather than the
		// log.
		assertTrue(addon.forbidApplicationUninstall(PKG));
		assertFalse(device.getApplicationPolicy().getApplicationUninstallationEnabled(PKG));
		assertTrue(addon.allowApplicationUninstall(PKG));
		assertTrue(device.getApplicationPolicy().getApplicationUninstallationEnabled(PKG));
	}

	@Test
	public void job16_autoUpdate() throws Exception {
		// Forbidding auto-update puts the package on the disable-update list, and allowing it
		// removes the package again.
		assertTrue(addon.forbidApplicationAutoUpdate(PKG));
		assertEquals(Collections.singletonList(PKG), device.getApplicationPolicy().getPackagesFromDisableUpdateBlackList());
		assertTrue(addon.allowApplicationAutoUpdate(PKG));
		assertTrue(device.getApplicationPolicy().getPackagesFromDisableUpdateBlackList().isEmpty());
	}

	@Test
	public void job17_clearUserData() throws Exception {
		shadowOf(app.getPackageManager()).addPackage(PKG);
		// Wiping user data fails until the licence answer has arrived.
		assertFalse(addon.clearApplicationUserData(PKG));
		licenseAnswer(800, 0);
		assertTrue(addon.clearApplicationUserData(PKG));
		assertEquals(Collections.singletonList("wipeApplicationData " + PKG), knoxLog("wipe"));
	}

	@Test
	public void job18_powerOff() throws Exception {
		assertTrue(addon.allowPowerOff(false));
		assertEquals(Collections.singletonList("allowPowerOff false"), knoxLog());
	}

	@Test
	public void job19_blockUsb() throws Exception {
		// Blocking USB turns off three features: host storage, the media player and tethering.
		assertTrue(addon.setBlockUSB(true));
		assertEquals(Arrays.asList("allowUsbHostStorage false", "setUsbMediaPlayerAvailability false",
				"setUsbTethering false"), knoxLog());
	}

	@Test
	public void job20_blockOsUpdate() throws Exception {
		// Blocking OS updates forbids both OTA upgrades and firmware recovery.
		assertTrue(addon.setBlockOSUpdate(true));
		assertEquals(Arrays.asList("allowOTAUpgrade false", "allowFirmwareRecovery false"), knoxLog());
	}

	@Test
	public void job21_safeMode() throws Exception {
		// isSafeModeAllowed reads back whatever was last set.
		assertTrue(addon.setBlockSafeMode(true));
		assertFalse(addon.isSafeModeAllowed());
		assertTrue(addon.setBlockSafeMode(false));
		assertTrue(addon.isSafeModeAllowed());
	}

	@Test
	public void job22_lockKeys() throws Exception {
		// Each call sets the blocked keys to its own list, so 25 from the first call is no longer
		// blocked.
		assertTrue(addon.setLockKeyCodes("24,25"));
		assertTrue(addon.setLockKeyCodes("26,24"));
		assertEquals(Arrays.asList(24, 26), device.getKioskMode().getAllBlockedHardwareKeys());
	}

	@Test
	public void job23_edgeScreen() throws Exception {
		assertTrue(addon.allowEdgeScreen(false));
		assertEquals(Collections.singletonList("allowEdgeScreen 31 false"), knoxLog());
	}

	@Test
	public void job24_unknownSources() throws Exception {
		// Turning unknown sources on allows non-market apps in the restriction policy.
		assertTrue(addon.setUnknownSources(true));
		assertTrue(device.getRestrictionPolicy().isNonMarketAppAllowed());
	}

	@Test
	public void job25_mobileData() throws Exception {
		assertTrue(addon.setDataEnabled(false));
		assertEquals(Collections.singletonList("setMobileDataState false"), knoxLog());
	}

	@Test
	public void job26_firewallAllow() throws Exception {
		assertTrue(addon.securityProfilesFirewallAllow("https://www.good.com/page<MC_FIREWALL_RECORD>ok.org"));
		assertEquals(Arrays.asList("good.com", "ok.org"), onlyDomainRule().getAllowDomains());
		assertTrue(onlyDomainRule().getDenyDomains().isEmpty());
		assertTrue(knoxLog().contains("enableFirewall true"));
	}

	@Test
	public void job27_firewallDenyThenOff() throws Exception {
		assertTrue(addon.securityProfilesFirewallDeny("http://ads.example.com/banner"));
		assertEquals(Collections.singletonList("ads.example.com"), onlyDomainRule().getDenyDomains());
		// Denying an empty list removes the domain rule and turns the firewall off, which is the
		// second enableFirewall entry.
		assertTrue(addon.securityProfilesFirewallDeny(""));
		assertTrue(device.getFirewall().getDomainFilterRules(null).isEmpty());
		assertEquals("enableFirewall false", knoxLog("enableFirewall").get(1));
	}

	@Test
	public void job28_setDateAndTime() throws Exception {
		// Mode 1 takes dd/MM/yyyy HH:mm:ss as local time, and the manager receives it as
		// yyyy-MM-dd HH:mm:ss.
		assertTrue(addon.synchroDate(1, "16/12/2026 10:30:00"));
		assertEquals(Collections.singletonList("setDateTime 2026-12-16 10:30:00"), knoxLog("setDateTime"));
	}

	@Test
	public void job29_timeZone() throws Exception {
		assertTrue(addon.setTimeZone("Europe/Paris"));
		assertEquals(Collections.singletonList("setTimeZone Europe/Paris"), knoxLog("setTimeZone"));
		// A zone ID the platform doesn't know is refused.
		assertFalse("unknown zone", addon.setTimeZone("Europe/Nowhere"));
	}

	@Test
	public void job30_installCertificate() throws Exception {
		// A .crt file installs as CERT, and the manager logs it with 1 and then with 6.
		assertTrue(addon.installCertificate(certificate().getPath(), "ca", ""));
		assertEquals(Arrays.asList("installCertificateToKeystore CERT ca 1", "installCertificateToKeystore CERT ca 6"),
				knoxLog());
	}

	@Test
	public void job31_uninstallCertificate() throws Exception {
		String path = certificate().getPath();
		addon.installCertificate(path, "ca", "");
		// Uninstalling by the same path works once; the second call finds nothing to remove.
		assertTrue(addon.uninstallCertificate(path));
		assertFalse(addon.uninstallCertificate(path));
	}

	@Test
	public void job32_addWifiNetwork() throws Exception {
		// Through remote() the profile crosses a real Parcel from a caller signed like the add-on,
		// and WPA2 reaches the manager as PSK.
		callerSignedWith("a1");
		Result result = remote().addWifiNetwork(profile("Office", WifiProfile.WifiAuthentication.WPA2, null));
		assertTrue(result.status);
		assertTrue(knoxLog().get(0).startsWith("setWifiProfile Office PSK"));
	}

	@Test
	public void job33_removeWifiNetwork() throws Exception {
		addon.addWifiNetwork(profile("Office", WifiProfile.WifiAuthentication.WPA2, null));
		assertTrue(addon.removeWifiNetwork("Office"));
		assertFalse(addon.removeWifiNetwork("Office"));
	}

	@Test
	public void job34_serialAndDeviceName() throws Exception {
		// The serial comes from Build, and the device name is empty here.
		ShadowBuild.setSerial("R58M12345");
		assertEquals("R58M12345", addon.getSerial());
		assertEquals("", addon.getDeviceName());
	}

	@Test
	public void job35_cpuUsage() throws Exception {
		int usage = addon.getCpuUsage();
		// Only the range is checked, since the reading varies from run to run.
		assertTrue("usage " + usage, usage >= 0 && usage <= 100);
	}

	@Test
	public void job36_exchangeAccount() throws Exception {
		assertTrue(addon.configureExchangeAccount("work"));
	}

	@Test
	public void job37_javaLogs() throws Exception {
		// The target already holds a line, which shows that extracting appends after it.
		File out = file("extract.log", "earlier\n".getBytes());
		addon.setJavaLog(true);
		// The switch is static, so it is turned off in finally to keep it from carrying into later
		// tests.
		try {
			addon.isAdministrator();
			addon.allowPowerOff(true);
			addon.extractJavaLog(out.getPath());
			String text = new String(Files.readAllBytes(out.toPath()));
			// Each add-on call writes its method name to the trace file.
			assertTrue(text, text.startsWith("earlier\n") && text.contains("isAdministrator()")
					&& text.contains("allowPowerOff"));
			addon.deleteJavaLog();
			assertEquals(0, new File(app.getExternalFilesDir(null), "log").list().length);
		} finally {
			addon.setJavaLog(false);
		}
	}
}
