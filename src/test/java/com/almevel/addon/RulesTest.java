/*
 * Tests the rules and error paths behind the jobs. It feeds the APN parser odd XML, reduces URLs
 * to domains, shifts dates from UTC, and sends licence codes the add-on must tell apart. It checks
 * Wi-Fi security mapping and that the firewall lists keep each other. It tests certificate type by
 * file extension and caller signature checks. It runs the device-admin prompt through each
 * outcome, including a client thread blocked until the prompt answers.
 */
package com.almevel.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.almevel.addon.samsung.elm.AddonDeviceAdminActivity;
import com.almevel.common.WifiProfile;
import com.almevel.common.WifiProfile.WifiAuthentication;
import com.almevel.common.WifiProfile.WifiEapMethod;
import com.almevel.mcsamsung.McSamsung;
import com.almevel.mcsamsung.McSamsungLicenseReceiver;
import com.almevel.mcsamsung.R;
import com.almevel.mcsamsung.apn.ApnXmlParser;
import com.almevel.util.ApkManager;
import com.samsung.android.knox.net.apn.ApnSettings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLog;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends BoundAddon {

	@Test
	public void apnXmlParserAndProvisioningErrors() throws Exception {
		// The parser skips unknown tags along with their nested children, stores an empty port as
		// -1 and keeps entries without an apn.
		List<ApnSettings> apns = new ApnXmlParser().parse(new ByteArrayInputStream(("<?xml version='1.0'?><apns>"
				+ "<note>skipped</note><entry><name>A</name><apn>a.net</apn><port></port><extra><deep>1</deep></extra>"
				+ "<authType>2</authType><type>default</type></entry><entry><name>B</name><mnc>01</mnc></entry></apns>")
				.getBytes()));
		assertEquals(2, apns.size());
		assertEquals("A a.net -1 2 default", apns.get(0).name + " " + apns.get(0).apn + " " + apns.get(0).port + " "
				+ apns.get(0).authType + " " + apns.get(0).type);
		assertEquals("B 01", apns.get(1).name + " " + apns.get(1).mnc);

		// Malformed XML comes back as a non-empty error text rather than an exception.
		String malformed = addon.provApn("<apns><entry><name>A</entry></apns>");
		assertFalse(malformed == null || malformed.isEmpty());
		// The entry without an apn makes provisioning return addon_error_apn_create, and the list
		// then holds one APN.
		assertEquals(app.getString(R.string.addon_error_apn_create),
				addon.provApn("<apns><entry><name>NoApn</name></entry><entry><name>C</name><apn>c.net</apn></entry></apns>"));
		assertEquals(1, device.getApnSettingsPolicy().getApnList().size());
		// A non-numeric port returns the NumberFormatException's own message.
		assertEquals("For input string: \"web\"", addon.provApn("<apns><entry><name>D</name><apn>d.net</apn><port>web</port></entry></apns>"));
	}

	@Test
	public void urlDomainName() {
		// Reduction drops the scheme, path and query and a leading www or www2 label, while other
		// labels such as shop stay. An empty input gives an empty domain.
		assertEquals("example.com", McSamsung.getUrlDomainName("https://www.example.com/a/b"));
		assertEquals("example.com", McSamsung.getUrlDomainName("www2.example.com"));
		assertEquals("shop.example.com", McSamsung.getUrlDomainName("http://shop.example.com/?q=1"));
		assertEquals(Arrays.asList("a.org", ""), McSamsung.getUrlDomainsName(new String[] { "a.org/x", "" }));
	}

	@Test
	public void synchroDateUtcShiftAndBadDate() throws Exception {
		// The default zone is JVM-wide, so it is swapped for Paris and put back in finally.
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		try {
			// Mode 0 reads the time as UTC: 08:00 UTC in December Paris (UTC+1) reaches the
			// manager as 09:00. Mode 1 refuses text that isn't in dd/MM/yyyy HH:mm:ss, and that
			// attempt logs nothing.
			assertTrue(addon.synchroDate(0, "16/12/2026 08:00:00"));
			assertFalse(addon.synchroDate(1, "2026-12-16 08:00"));
			assertEquals(Collections.singletonList("setDateTime 2026-12-16 09:00:00"), knoxLog("setDateTime"));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void lockKeyCodesEmptyAndBadEntry() throws Exception {
		addon.setLockKeyCodes("24");
		// An empty list unblocks every key and succeeds.
		assertTrue(addon.setLockKeyCodes(""));
		assertTrue(device.getKioskMode().getAllBlockedHardwareKeys().isEmpty());
		addon.setLockKeyCodes("24");
		// In "25, 26" the space makes the second entry fail to parse. The old keys were already
		// unblocked, so none stay blocked.
		assertFalse(addon.setLockKeyCodes("25, 26"));
		assertTrue("unblocked before the bad entry", device.getKioskMode().getAllBlockedHardwareKeys().isEmpty());
	}

	@Test
	public void licenceReceiver() throws Exception {
		// 800 with code 0 activates the licence, and the add-on rebroadcasts it under its own
		// licence status action.
		licenseAnswer(800, 0);
		assertTrue(addon.isLicenseSamsungActivated());
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.almevel.add.samsung.elm.action.license.status".equals(i.getAction())));
		// Type 802 changes nothing whatever the code. 800 with a non-zero code clears activation,
		// and the unknown code 999 is logged under samsung_lib with the status text.
		licenseAnswer(802, 0);
		licenseAnswer(802, 203);
		assertTrue("802 changes nothing", addon.isLicenseSamsungActivated());
		licenseAnswer(800, 203);
		assertFalse(addon.isLicenseSamsungActivated());
		licenseAnswer(800, 0);
		licenseAnswer(800, 999);
		assertFalse(addon.isLicenseSamsungActivated());
		// A foreign action passed straight to onReceive must not throw.
		new McSamsungLicenseReceiver().onReceive(app, new Intent("com.example.OTHER"));
		assertTrue(ShadowLog.getLogsForTag("samsung_lib").stream()
				.anyMatch(l -> l.msg.endsWith("Unknown Knox licence error code 999: status text")));
	}

	@Test
	public void wifiSecurityMappingAndProxy() throws Exception {
		// An open profile (security null) goes out as NONE with its proxy, and the bypass string
		// is split on commas and trimmed.
		WifiProfile open = new WifiProfile();
		open.ssid = "Open";
		open.advanced.proxy.hostname = "proxy.example.com";
		open.advanced.proxy.port = 3128;
		open.advanced.proxy.bypass = " a.com , b.com ";
		assertTrue(addon.addWifiNetwork(open).status);
		// WEP gets key id 1, and EAP-TLS passes the identity and both certificates. EAP-PWD is
		// refused without reaching the manager, hence three log lines.
		assertTrue(addon.addWifiNetwork(profile("Wep", WifiAuthentication.WEP, null)).status);
		assertTrue(addon.addWifiNetwork(profile("Tls", WifiAuthentication.EAP, WifiEapMethod.TLS)).status);
		assertFalse(addon.addWifiNetwork(profile("Pwd", WifiAuthentication.EAP, WifiEapMethod.PWD)).status);

		List<String> log = knoxLog();
		assertEquals(3, log.size());
		assertTrue(log.get(0), log.get(0).startsWith("setWifiProfile Open NONE")
				&& log.get(0).contains("proxy=proxy.example.com:3128 bypass=[a.com, b.com]"));
		assertTrue(log.get(1), log.get(1).startsWith("setWifiProfile Wep WEP wepKeyId=1"));
		assertTrue(log.get(2), log.get(2).startsWith("setWifiProfile Tls EAP-TLS")
				&& log.get(2).contains("identity=me ca=ca client=mine"));
	}

	@Test
	public void firewallListsKeepEachOther() throws Exception {
		// Both lists live in the one rule. Setting one keeps the other, and a new deny list
		// replaces the old one rather than adding to it.
		addon.securityProfilesFirewallDeny("bad.com");
		addon.securityProfilesFirewallAllow("good.com");
		assertEquals("[bad.com] [good.com]", onlyDomainRule().getDenyDomains() + " " + onlyDomainRule().getAllowDomains());
		addon.securityProfilesFirewallDeny("worse.com");
		assertEquals("[worse.com] [good.com]", onlyDomainRule().getDenyDomains() + " " + onlyDomainRule().getAllowDomains());
		// A record list with an empty entry fails the whole call.
		assertFalse("an empty record is refused", addon.securityProfilesFirewallAllow("<MC_FIREWALL_RECORD>good.com"));
	}

	@Test
	public void certificateTypeByExtensionAndPassword() throws Exception {
		byte[] p12 = resource("/certs/client.p12");
		byte[] crt = resource("/certs/ca.crt");
		// A .p12 file installs as PKCS12 only with the right password. The extension check takes
		// all-lower or all-upper case, so "ca.Crt" is read as PKCS12 and fails. An empty alias
		// fails too. Only successful installs reach the log.
		assertTrue(addon.installCertificate(file("client.p12", p12).getPath(), "client", "secret"));
		assertFalse(addon.installCertificate(file("client.p12", p12).getPath(), "client", "wrong"));
		assertTrue(addon.installCertificate(file("CA.CRT", crt).getPath(), "ca", ""));
		assertFalse("mixed case is read as PKCS12", addon.installCertificate(file("ca.Crt", crt).getPath(), "ca", ""));
		assertFalse(addon.installCertificate(file("ca.crt", crt).getPath(), "", ""));
		assertEquals(Arrays.asList("installCertificateToKeystore PKCS12 client 1", "installCertificateToKeystore PKCS12 client 6",
				"installCertificateToKeystore CERT ca 1", "installCertificateToKeystore CERT ca 6"), knoxLog());
	}

	@Test
	public void traceWritesNothingWhileOff() throws Exception {
		// Turning tracing off again stops file writes for later calls.
		addon.setJavaLog(true);
		addon.setJavaLog(false);
		addon.allowPowerOff(true);
		assertEquals(0, new File(app.getExternalFilesDir(null), "log").list().length);
	}

	@Test
	public void apkManagerLooksAtEveryPackageOfTheCaller() throws Exception {
		// Only b2 signs at first, so the check fails. Adding a sibling signed "a1" under the same
		// uid passes, since every package is tried. A uid with no packages fails.
		callerSignedWith("b2");
		assertFalse(ApkManager.checkRemoteAuthorised(app));
		PackageInfo sibling = new PackageInfo();
		sibling.packageName = "com.example.sibling";
		sibling.signatures = new Signature[] { new Signature("a1") };
		shadowOf(app.getPackageManager()).installPackage(sibling);
		shadowOf(app.getPackageManager()).setPackagesForUid(10123, "com.example.client", sibling.packageName);
		assertTrue(ApkManager.checkRemoteAuthorised(app));
		ShadowBinder.setCallingUid(10999);
		assertFalse(ApkManager.checkRemoteAuthorised(app));
	}

	private ShadowActivity prompt(ActivityController<AddonDeviceAdminActivity> controller) {
		// mResult is static, so each prompt starts from RESULT_NONE.
		AddonDeviceAdminActivity.mResult = AddonDeviceAdminActivity.RESULT_NONE;
		return shadowOf(controller.create().get());
	}

	@Test
	public void adminPromptOutcomes() throws Exception {
		ActivityController<AddonDeviceAdminActivity> canceled = Robolectric.buildActivity(AddonDeviceAdminActivity.class);
		ShadowActivity shadow = prompt(canceled);
		shadow.receiveResult(adminRequest(shadow), Activity.RESULT_CANCELED, null);
		assertEquals(AddonDeviceAdminActivity.RESULT_CANCELED, AddonDeviceAdminActivity.mResult);

		ActivityController<AddonDeviceAdminActivity> stopped = Robolectric.buildActivity(AddonDeviceAdminActivity.class);
		shadow = prompt(stopped);
		Intent ask = adminRequest(shadow);
		// Stopping the activity while the prompt covers it leaves RESULT_NONE, and the result
		// delivered later is still recorded.
		stopped.start().stop();
		assertEquals("stopped under the prompt", AddonDeviceAdminActivity.RESULT_NONE, AddonDeviceAdminActivity.mResult);
		shadow.receiveResult(ask, Activity.RESULT_OK, null);
		stopped.stop();
		assertEquals(AddonDeviceAdminActivity.RESULT_OK, AddonDeviceAdminActivity.mResult);

		ActivityController<AddonDeviceAdminActivity> asking = Robolectric.buildActivity(AddonDeviceAdminActivity.class);
		prompt(asking);
		String[] storage = { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// A denied storage permission keeps the activity open, and granting it finishes the
		// activity.
		asking.get().onRequestPermissionsResult(3, storage, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(asking.get().isFinishing());
		asking.get().onRequestPermissionsResult(3, storage, new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(asking.get().isFinishing());
	}

	@Test
	public void adminPromptWithDpcInstalledAsksNoPermission() {
		// With this package installed, no permission is asked and the activity waits for the admin
		// answer. Once admin, a new prompt finishes at once.
		shadowOf(app.getPackageManager()).addPackage(AddonDeviceAdminActivity.CLYD_DPC_PACKAGENAME);
		ActivityController<AddonDeviceAdminActivity> controller = Robolectric.buildActivity(AddonDeviceAdminActivity.class);
		ShadowActivity shadow = prompt(controller);
		assertFalse("waits for the prompt", controller.get().isFinishing());
		assertNull(shadow.getLastRequestedPermission());
		shadow.receiveResult(adminRequest(shadow), Activity.RESULT_OK, null);
		assertEquals(AddonDeviceAdminActivity.RESULT_OK, AddonDeviceAdminActivity.mResult);
		makeAdmin();
		assertTrue(Robolectric.buildActivity(AddonDeviceAdminActivity.class).create().get().isFinishing());
	}

	@Test
	public void adminPromptWhenAlreadyAdmin() {
		// When already admin, the activity still asks for storage and stays open. Once that
		// permission is granted too, a new one finishes at once.
		makeAdmin();
		AddonDeviceAdminActivity asking = Robolectric.buildActivity(AddonDeviceAdminActivity.class).create().get();
		assertFalse(asking.isFinishing());
		assertNotNull(shadowOf(asking).getLastRequestedPermission());
		shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(Robolectric.buildActivity(AddonDeviceAdminActivity.class).create().get().isFinishing());
	}

	/** A client waits in setAdministratorAndWaitForResult while the prompt, covering the activity, gets answer. */
	private boolean waitForAnswer(int answer) throws Exception {
		AtomicBoolean result = new AtomicBoolean();
		// The client runs on its own thread because setAdministratorAndWaitForResult blocks. It is
		// a daemon so a hang can't keep the JVM alive.
		Thread client = new Thread(() -> {
			try {
				result.set(addon.setAdministratorAndWaitForResult());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		client.setDaemon(true);
		client.start();
		// TIMED_WAITING shows the call is blocked in its timed wait, so the prompt is answered
		// only after the client is waiting.
		while (client.getState() != Thread.State.TIMED_WAITING)
			Thread.sleep(10);
		ActivityController<AddonDeviceAdminActivity> controller = Robolectric.buildActivity(AddonDeviceAdminActivity.class);
		// create, start and stop leave the activity stopped, as when the admin prompt covers it.
		controller.create().start().stop();
		// Admin is granted before the OK answer arrives, so the waiting call sees an active admin.
		if (answer == Activity.RESULT_OK)
			makeAdmin();
		shadowOf(controller.get()).receiveResult(adminRequest(shadowOf(controller.get())), answer, null);
		// The join bound and the test timeout keep a missed wake-up from hanging the run.
		client.join(10000);
		assertFalse("still waiting", client.isAlive());
		return result.get();
	}

	@Test(timeout = 30000)
	public void setAdministratorWaitsForThePromptAnswer() throws Exception {
		// The same bound add-on serves both waits, so a canceled answer must not stop the next
		// request from being answered.
		assertFalse(waitForAnswer(Activity.RESULT_CANCELED));
		assertTrue(waitForAnswer(Activity.RESULT_OK));
	}
}
