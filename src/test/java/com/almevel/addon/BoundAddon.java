/*
 * Base for the Robolectric tests. Before each test it creates RemoteServiceSamsungELM and binds it
 * with the intent a client uses. It keeps the raw binder, its local interface and the
 * EnterpriseDeviceManager the add-on drives. Helpers read what that manager was told from its log
 * tag, send licence broadcasts, make the add-on a device admin, build Wi-Fi profiles and files,
 * and set the calling app's signature. addon calls the service in-process, while remote() forces
 * each call through a Parcel.
 */
package com.almevel.addon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;

import com.almevel.addon.samsung.elm.AddonDeviceAdminReceiver;
import com.almevel.common.WifiProfile;
import com.almevel.common.WifiProfile.WifiAuthentication;
import com.almevel.common.WifiProfile.WifiEapMethod;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.firewall.DomainFilterRule;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLog;

/** The add-on bound as a client binds it, on the Knox stand-in's device. */
@RunWith(RobolectricTestRunner.class)
public abstract class BoundAddon {
	protected static final String LICENSE_STATUS = "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS";
	protected static final String EXTRA = "com.samsung.android.knox.intent.extra.KNOX_LICENSE_";

	protected Application app;
	protected IBinder binder;
	protected IRemoteServiceSamsungELM addon;
	protected EnterpriseDeviceManager device;

	@Before
	public void bind() {
		app = RuntimeEnvironment.getApplication();
		// The action is the interface's class name, limited to this package, which is the same
		// intent onBind receives.
		Intent intent = new Intent(IRemoteServiceSamsungELM.class.getName()).setPackage(app.getPackageName());
		binder = Robolectric.buildService(RemoteServiceSamsungELM.class, intent).create().get().onBind(intent);
		// asInterface finds the local interface on this binder, so calls through addon reach the
		// implementation with no Parcel in between.
		addon = IRemoteServiceSamsungELM.Stub.asInterface(binder);
		device = EnterpriseDeviceManager.getInstance(app);
	}

	/** What the Knox stand-in was told, a line a change. */
	protected List<String> knoxLog() {
		// Each message under the manager's log tag is one entry, in the order the calls were made.
		return ShadowLog.getLogsForTag(EnterpriseDeviceManager.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	protected List<String> knoxLog(String call) {
		// This is a prefix match, so knoxLog("installApp") also returns installApplication lines.
		return knoxLog().stream().filter(l -> l.startsWith(call)).collect(Collectors.toList());
	}

	protected DomainFilterRule onlyDomainRule() {
		List<DomainFilterRule> rules = device.getFirewall().getDomainFilterRules(null);
		// Fails the test unless exactly one domain rule exists.
		assertEquals(1, rules.size());
		return rules.get(0);
	}

	/** A KNOX_LICENSE_STATUS answer, as Knox would send it. */
	protected void licenseAnswer(int resultType, int errorCode) {
		// setPackage keeps the broadcast inside this app. The extras are keyed by the shared
		// prefix plus RESULT_TYPE, ERROR_CODE and STATUS.
		app.sendBroadcast(new Intent(LICENSE_STATUS).setPackage(app.getPackageName())
				.putExtra(EXTRA + "RESULT_TYPE", resultType).putExtra(EXTRA + "ERROR_CODE", errorCode)
				.putExtra(EXTRA + "STATUS", "status text"));
		// Broadcasts are delivered on the main looper, so idling it runs the receiver before this
		// method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void makeAdmin() {
		// Only the shadowed DevicePolicyManager state changes; nothing in the add-on is called.
		shadowOf(app.getSystemService(DevicePolicyManager.class))
				.setActiveAdmin(new ComponentName(app, AddonDeviceAdminReceiver.class));
	}

	/** The device-admin prompt that the activity started for its result. */
	protected static Intent adminRequest(ShadowActivity activity) {
		Intent started;
		// Skips other activities started for a result until the device-admin one. If none is left,
		// getNextStartedActivityForResult gives null and .intent throws a NullPointerException.
		do {
			started = activity.getNextStartedActivityForResult().intent;
		} while (!DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(started.getAction()));
		return started;
	}

	protected static WifiProfile profile(String ssid, WifiAuthentication authentication, WifiEapMethod method) {
		WifiProfile profile = new WifiProfile();
		profile.ssid = ssid;
		profile.security = new WifiProfile.SecurityElement();
		profile.security.authentication = authentication;
		// Every profile gets a password, an EAP element, an identity and both certificates
		// whatever its authentication, so tests vary only the ssid, type and method.
		profile.security.password = "s3cret";
		profile.security.eap = new WifiProfile.EapElement();
		profile.security.eap.method = method;
		profile.security.eap.identity = "me";
		profile.security.eap.caCertificate = "ca";
		profile.security.eap.userCertificate = "mine";
		return profile;
	}

	protected byte[] resource(String path) throws Exception {
		// A missing resource gives a null stream, and so a NullPointerException.
		return getClass().getResourceAsStream(path).readAllBytes();
	}

	protected File file(String name, byte[] content) throws Exception {
		// Files go to the cache folder and overwrite any file of the same name.
		File file = new File(app.getCacheDir(), name);
		Files.write(file.toPath(), content);
		return file;
	}

	/** Calls come from uid 10123, whose one package is signed with signature; the add-on is signed "a1". */
	protected void callerSignedWith(String signature) throws Exception {
		PackageManager pm = app.getPackageManager();
		PackageInfo me = pm.getPackageInfo(app.getPackageName(), 0);
		// Installing the changed PackageInfo replaces the add-on's record, so its signature is
		// "a1".
		me.signatures = new Signature[] { new Signature("a1") };
		shadowOf(pm).installPackage(me);
		PackageInfo caller = new PackageInfo();
		caller.packageName = "com.example.client";
		caller.signatures = new Signature[] { new Signature(signature) };
		shadowOf(pm).installPackage(caller);
		// Only the caller package is listed for the uid. Tests add more packages by calling
		// setPackagesForUid again.
		shadowOf(pm).setPackagesForUid(10123, caller.packageName);
		// Every later Binder.getCallingUid in this test returns 10123.
		ShadowBinder.setCallingUid(10123);
	}

	/** The add-on as another app sees it: every call crosses binder.transact in a Parcel. */
	protected IRemoteServiceSamsungELM remote() {
		// Because queryLocalInterface answers null, asInterface builds a Stub.Proxy that parcels
		// each call and sends it through transact on the real binder. Every other IBinder method
		// is passed through unchanged.
		IBinder remote = (IBinder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IBinder.class },
				(p, m, a) -> m.getName().equals("queryLocalInterface") ? null : m.invoke(binder, a));
		return IRemoteServiceSamsungELM.Stub.asInterface(remote);
	}
}
