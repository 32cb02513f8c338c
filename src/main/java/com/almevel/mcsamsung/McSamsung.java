/*
 * Exposes Samsung Knox device-management features as static calls that each return whether the
 * change was applied. The Knox license state lives in the private SharedPreferences file
 * PREFS_SAMSUNG_NAME as two flags: activateLicense clears PREF_LICENSE_SET and starts KPE
 * activation, and setLicenseActivated later stores the outcome and marks it as set. Most other
 * methods follow one pattern: compare EnterpriseDeviceManager.getAPILevel() with a minimum level,
 * fetch a policy object from the manager built on the application context, make one or two Knox
 * calls, catch SecurityException and related errors, log through the nested Trace class and return
 * a boolean. The firewall methods rebuild a single domain filter rule from the existing rules plus
 * a new list, so each allow or deny call keeps the other side's domains. Application installs
 * whose APK path names MediaContact or the addon run on the background updateMediaContact task
 * instead of the calling thread.
 */
package com.almevel.mcsamsung;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.AppInfo;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.datetime.DateTimePolicy;
import com.samsung.android.knox.devicesecurity.PasswordPolicy;
import com.samsung.android.knox.keystore.CertificateInfo;
import com.samsung.android.knox.keystore.CertificateProvisioning;
import com.samsung.android.knox.kiosk.KioskMode;
import com.samsung.android.knox.license.EnterpriseLicenseManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;
import com.samsung.android.knox.net.apn.ApnSettings;
import com.samsung.android.knox.net.apn.ApnSettingsPolicy;
import com.samsung.android.knox.net.firewall.DomainFilterReport;
import com.samsung.android.knox.net.firewall.DomainFilterRule;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.net.firewall.FirewallResponse;
import com.samsung.android.knox.net.firewall.FirewallRule;
import com.samsung.android.knox.net.wifi.WifiAdminProfile;
import com.samsung.android.knox.net.wifi.WifiPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;
import com.almevel.common.Result;
import com.almevel.common.WifiProfile;
import com.almevel.common.WifiProfile.WifiAuthentication;
import com.almevel.util.AbstractTrace;
import com.almevel.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Classe SAMSUNG
 * 
 */
public class McSamsung {

	/**
	 * Used as the logcat tag for direct Log calls, and passed by Trace to AbstractTrace as the tag
	 * of every traced entry.
	 */
	private static final String TAG = "samsung_lib";

	/**
	 * If an APK path contains either of these substrings, installApplication hands the install to
	 * the background updateMediaContact task instead of installing on the calling thread.
	 */
	public final static String FILENAME_ADDON = "AlmevelAddon";
	public final static String FILENAME_MEDIACONTACT = "MediaContact";

	/**
	 * Preference keys: PREF_LICENSE_ACTIVATED holds the last activation outcome stored by
	 * setLicenseActivated, and PREF_LICENSE_SET shows whether any outcome has been stored since
	 * activateLicense last cleared it.
	 */
	public final static String PREF_LICENSE_ACTIVATED = "LicenseActivated";
	public final static String PREF_LICENSE_SET = "LicenseSet";
	public final static String PREFS_SAMSUNG_NAME = "McSamsungPrefsFile";

	// -------------------------
	// license
	// -------------------------

	public static Boolean activateLicense(Context context) {

		// The stored flag only becomes true through setLicenseActivated, so once an activation has
		// been recorded the Knox activation call is not repeated.
		if (isLicenseActivated(context)) {
			return true;
		}

		// bTemp is never reassigned, so the method returns true on non-Samsung devices and when
		// activation throws; the return value carries no activation outcome, which callers must
		// read through isLicenseActivated.
		Boolean bTemp = true;
		// Lower-casing with Locale.ENGLISH keeps the substring test independent of the device's
		// default locale.
		String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
		if (manufacturer.contains("samsung")) {
			try {
				Trace.d("McSamsung.java", "activateLicense",
						" [SAMSUNG] for " + context.getPackageName());
				SharedPreferences sharedPreferences = context
						.getSharedPreferences(PREFS_SAMSUNG_NAME, 0);
				SharedPreferences.Editor edit = sharedPreferences.edit();
				// From here until setLicenseActivated stores an outcome, isLicenseSet reports
				// false.
				edit.putBoolean(PREF_LICENSE_SET, false);
				edit.apply();
				activateKpeLicense(context);
			} catch (NoClassDefFoundError e) {
				Trace.d(
						"McSamsung.java",
						"activateLicense",
								" [SAMSUNG] WARNING  NoClassDefFoundError is Android > 4.2 ?");
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bTemp;
	}

	/**
	 * Activate Samsung KPE license
	 * @param context
	 */
	private static void activateKpeLicense(Context context) {
		try {
			// Every exception from the Knox license manager is logged and swallowed here, so
			// activateLicense cannot tell whether the activation request was accepted.
			KnoxEnterpriseLicenseManager.getInstance(context.getApplicationContext()).activateLicense(McSamsungElmKey.getSamsungKpeKey(context));
		}
		catch(Exception e) {
			Trace.d("McSamsung.java", "activateKpeLicense",
					" [SAMSUNG] WARNING  Exception "+e.getMessage());
			e.printStackTrace();
		}
	}



	/**
	 * Activate Samsung backwards compatible license
	 * @param context
	 */
	private static void activateBackwardsCompatibleKey(Context context) {
		try {
			// Unlike activateKpeLicense, this passes the given context itself rather than its
			// application context; exceptions are logged and swallowed.
			EnterpriseLicenseManager.getInstance(context).activateLicense(McSamsungElmKey.getSamsungBackwardsCompatibleKey(context));
		}
		catch(Exception e) {
			Trace.d("McSamsung.java", "activateKpeLicense",
					" [SAMSUNG] WARNING  Exception "+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Stores an activation outcome and marks it as set; a null context only logs a warning and
	 * stores nothing.
	 */
	public static void setLicenseActivated(Context context, Boolean activated) {

		if (context == null) {
			Trace.w(
					"McSamsung.java",
					"setLicenseActivated",
					" [SAMSUNG] WARNING  LicenseActivated context null ");
		} else {
			Trace.d("McSamsung.java", "setLicenseActivated",
					" [SAMSUNG]  LicenseActivated set to " + activated);
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(PREFS_SAMSUNG_NAME, 0);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putBoolean(PREF_LICENSE_ACTIVATED, activated);
			// PREF_LICENSE_SET becomes true for both outcomes, so isLicenseSet tells a recorded
			// failure apart from no recorded result.
			edit.putBoolean(PREF_LICENSE_SET, true);
			// apply updates the in-memory preferences at once and writes to disk in the
			// background, so a following isLicenseActivated call already sees the new value.
			edit.apply();

			// The backwards-compatible key is activated only after a successful outcome and only
			// when the Knox API level is below 21.
			if (activated && EnterpriseDeviceManager.getAPILevel() < 21) {
				activateBackwardsCompatibleKey(context);
			}
		}
	}

	/**
	 * Returns the stored outcome, false when nothing was ever stored, and false for a null
	 * context; the Knox API level is read only for the log line.
	 */
	public static boolean isLicenseActivated(Context context) {
		boolean bRet = false;
		if (context == null) {
			Trace.w("McSamsung.java", "setLicenseActivated",
					" [SAMSUNG]  getLicenseActivated context null ");
		} else {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(PREFS_SAMSUNG_NAME, 0);
			bRet = sharedPreferences.getBoolean(PREF_LICENSE_ACTIVATED, false);

			Trace.d("McSamsung.java", "getLicenseActivated",
					" [SAMSUNG]  getLicenseActivated :  " + bRet + " getAPILevel="+
							EnterpriseDeviceManager.getAPILevel());
		}
		return bRet;
	}

	/**
	 * Returns false for a null context and when the flag was never written.
	 */
	public static Boolean isLicenseSet(Context context) {
		Boolean bRet = false;
		if (context == null) {
			Trace.w("McSamsung.java", "setLicenseActivated",
					" [SAMSUNG]  isLicenseSet context null ");
		} else {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(PREFS_SAMSUNG_NAME, 0);
			bRet = sharedPreferences.getBoolean(PREF_LICENSE_SET, false);

			Trace.d("McSamsung.java", "getLicenseActivated",
					" [SAMSUNG]  isLicenseSet :  " + bRet);
		}

		return bRet;
	}

	// ---------------------------
	// Samsung features
	// ---------------------------

	public static boolean isStatusBarExpansionAllowed(Context context) {
		// Starts at true, so a device below Knox level 5, or one where the level check throws
		// NoSuchFieldError, reports status bar expansion as allowed.
		boolean result = true;

		RestrictionPolicy restrictionPolicy = null;
		try {
			if (EnterpriseDeviceManager.getAPILevel()  >= 5) {
				restrictionPolicy = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getRestrictionPolicy();
				result = restrictionPolicy.isStatusBarExpansionAllowed();
			}
		} catch (NoSuchFieldError e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Applies one state in two steps: status bar expansion through the restriction policy from
	 * level 5, then multi-window mode through kiosk mode from level 6. The result starts true and
	 * turns false when the first step fails or throws, or when either level check throws
	 * NoSuchFieldError; a false return or SecurityException from the multi-window step only logs.
	 */
	public static Boolean allowSamsungStatusBarExpansion(boolean state, Context context) {
		boolean result = true;

		RestrictionPolicy restrictionPolicy = null;
		try {
			if (EnterpriseDeviceManager.getAPILevel() >= 5) {
				restrictionPolicy = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getRestrictionPolicy();
				try {
					Log.d(TAG, "[STATUS_BAR] allowSamsungStatusBarExpansion  try to set "+state);
					if(restrictionPolicy.allowStatusBarExpansion(state)){
						Trace.i(
								"McSamsung.java",
								"allowSamsungStatusBarExpansion",
								"[STATUS_BAR]  " + restrictionPolicy
								.isStatusBarExpansionAllowed());

					} else {
						Trace.w(
								"McSamsung.java",
								"allowSamsungStatusBarExpansion",
								"[STATUS_BAR] restrictionPolicy problem result is" + result);
						result = false ;
					}

				} catch (SecurityException se) {
					result = false ;
					Trace.w(
							"McSamsung.java",
							"allowSamsungStatusBarExpansion",
							"[STATUS_BAR] SecurityException: " + se);
				} catch (NoSuchMethodError e) {
					result = false ;
					Trace.w(
							"McSamsung.java",
							"allowSamsungStatusBarExpansion",
							"[STATUS_BAR] NoSuchMethodError: " + e);
				}
				catch (Exception e) {
					result = false ;
					Trace.w(
							"McSamsung.java",
							"allowSamsungStatusBarExpansion",
							"[STATUS_BAR] Exception: " + e);
				}

			}
		} catch (NoSuchFieldError e) {
			result = false ;
			e.printStackTrace();
			Trace.w(
					"McSamsung.java",
					"allowSamsungStatusBarExpansion",
					"[STATUS_BAR]  level 3 needed");
		}
		// Runs whatever the first step returned, so multi-window mode follows state even when the
		// status bar change failed.
		KioskMode kioskMode = null;
		try {
			if (EnterpriseDeviceManager.getAPILevel()  >= 6) {
				kioskMode = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getKioskMode();
				try {

					// A false return here is not logged and leaves result unchanged.
					if(kioskMode.allowMultiWindowMode(state)){
						Trace.i(
								"McSamsung.java",
								"allowSamsungStatusBarExpansion",
								"[STATUS_BAR] multi OK set to " + state);
					}

				} catch (SecurityException se) {
					// This SecurityException is logged but does not turn result false, unlike the
					// matching case in the first step.
					Log.w(TAG, "SecurityException: " + se);
					Trace.w(
							"McSamsung.java",
							"allowSamsungStatusBarExpansion",
							"[STATUS_BAR] multi  exception");
				}

			}
		} catch (NoSuchFieldError e) {
			result = false ;
			e.printStackTrace();
			Trace.w(
					"McSamsung.java",
					"allowSamsungStatusBarExpansion",
					"[STATUS_BAR] multi  level 4 needed");
		}

		Trace.d(
				"McSamsung.java",
				"allowSamsungStatusBarExpansion",
				" ended="+result);

		return result;

	}

	/**
	 * Enable Kiosk mode
	 *
	 * @return boolean
	 */
	public static Boolean enableKioskMode(String strKioskClient, Context context)
	{
		// Returns true only when multiple users were disallowed; a null context or a Knox level
		// below 5 gives false, and a failure to enable kiosk mode is only logged, so true does not
		// prove kiosk mode is active.
		Boolean bResult = false;

		if (context != null) {

			if (EnterpriseDeviceManager.getAPILevel() < 5) {
				Trace.w("McSamsung",
						 "enableKioskMode", " API Level < 5 "); // $NON-NLS-1$
			}
			else
			{
				try {
					// strKioskClient is passed through unchanged; any exception is logged and the
					// multi-user step still runs.
					EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getKioskMode().enableKioskMode(strKioskClient);
				} catch (SecurityException se) {
					Trace.e("McSamsung",
							 "enableKioskMode", "SecurityException : " + se);
				} catch (Exception e) {
					Trace.e("McSamsung",
							 "enableKioskMode", "Exception : " + e);
				}

				try
				{
					// Multiple users are disallowed after the kiosk call regardless of its
					// outcome, and this call alone sets the return value.
					bResult = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getMultiUserManager().allowMultipleUsers(false);
				}
				catch (SecurityException se) {
					Trace.e("McSamsung",
							 "enableKioskMode", "SecurityException multiUserManager : " + se);
				} catch (Exception e) {
					Trace.e("McSamsung",
							 "enableKioskMode", "Exception  multiUserManager: " + e);
				}
			}
		}

		Trace.i("McSamsung",
				 "enableKioskMode", " result : "+bResult );


		return bResult;

	}

	/**
	 * Undoes enableKioskMode: disables kiosk mode, then allows multiple users again; the return
	 * value comes only from the multi-user call, and the context is not null-checked here.
	 */
	public static Boolean disableKioskMode(Context context) {
		boolean bResult = false;

		if (EnterpriseDeviceManager.getAPILevel() < 5) {
			bResult = false;
			Log.w(TAG, "[LAUNCHER]disableKioskMode level < 5");
		}
		else
		{
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context.getApplicationContext());
			KioskMode kioskMode = edm.getKioskMode();
			try {
				// Only a SecurityException from this call is caught; the multi-user step below
				// still runs after it.
				kioskMode.disableKioskMode();
			} catch (SecurityException sE) {
				Log.e(TAG, "[LAUNCHER] disableKioskMode Security Exception : " + sE);
			}

			try
			{
				bResult = edm.getMultiUserManager().allowMultipleUsers(true);
			}
			catch (SecurityException se) {
				Trace.e("McSamsung",
						 "enableKioskMode", "SecurityException multiUserManager : " + se);
			} catch (Exception e) {
				Trace.e("McSamsung",
						 "enableKioskMode", "Exception  multiUserManager: " + e);
			}
		}

		Log.d(TAG, "[LAUNCHER]disableKioskMode bReturn=" + bResult);
		return bResult;
	}

	/**
	 * Stops a running application by package name through ApplicationPolicy.stopApp; returns false
	 * below Knox level 2, when the manager is null, or when stopApp throws.
	 */
	public static boolean closeApplication(String packageName, Context context) {
		boolean bReturn = false;


		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{
			Trace.d(TAG, "closeWindows", " [CLOSE_APP] CST_MANAGE_CLOSE_WINDOW for Samsung : " + packageName);

			EnterpriseDeviceManager manager = EnterpriseDeviceManager
					.getInstance(context.getApplicationContext());
			if (null == manager) {
				Trace.w(TAG, "closeWindows", "closeWindows [CLOSE_APP] CST_MANAGE_CLOSE_WINDOW for Samsung EnterpriseDeviceManager  KO is null ");
			} else {
				ApplicationPolicy appPolicy = manager.getApplicationPolicy();
				Trace.d(TAG, "closeWindows", "closeWindows [CLOSE_APP] CST_MANAGE_CLOSE_WINDOW for Samsung ApplicationPolicy OK ");
				try {
					bReturn = appPolicy.stopApp(packageName);
				} catch (SecurityException sE) {
					Trace.e(TAG, "closeWindows", "closeWindows [CLOSE_APP] executeStep SecurityException: " + sE);
				} catch (Exception e) {
					Trace.e(TAG, "closeWindows", "closeWindows [CLOSE_APP] executeStep Exception: " + e);
				}
			}
		}
		else
		{
			Trace.w(TAG, "closeWindows", "closeWindows [CLOSE_APP] stopApp Samsung Api level not sufficient 2 needed");
		}


		return bReturn;
	}

	/**
	 * Install une application
	 *
	 * @param aStrPathApk
	 *            Chemin vers l'appli (sur la SDCard par exemple)
	 *
	 */
	public static Boolean installApplication(String aStrPathApk, Context context) {
		// Temporarily allows non-market apps, installs the APK, then puts the previous setting
		// back. Paths containing FILENAME_MEDIACONTACT or FILENAME_ADDON go to the background
		// task; others are installed directly, falling back to an update when the install call
		// returns false.
		Boolean bReturn = false;

		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{
			Trace.d("McSamsung.java", "installApplication", "[INSTALL] installApplication Manufacturer Samsung for "
					+ aStrPathApk);
			try {

				EnterpriseDeviceManager manager = EnterpriseDeviceManager
						.getInstance(context.getApplicationContext());
				RestrictionPolicy rP = manager.getRestrictionPolicy();

				// The value read here is written back once the install step finishes, so the
				// device keeps its prior non-market setting.
				Boolean bMarketApp = rP.isNonMarketAppAllowed();
				if (!bMarketApp) {
					rP.setAllowNonMarketApps(true);

				}
				Boolean bInstall = false;

				// Matches anywhere in the path, e.g. "/sdcard/MediaContact.apk" or
				// "/data/AlmevelAddon_2.apk" both take the background branch.
				if (aStrPathApk.contains(FILENAME_MEDIACONTACT)
						|| aStrPathApk.contains(FILENAME_ADDON)) {
					Trace.d("McSamsung.java", "installApplication",
							 "[INSTALL] installApplication EnterpriseDeviceManager Manufacturer Samsung  update Application");
					// execute() only queues the task, so the true stored below means the task was
					// started, not that the package is installed.
					new updateMediaContact(aStrPathApk, context).execute();
					bInstall = true;
					Trace.i("McSamung.java", "installApplication",
							"[INSTALL] updateof MC ="+ bInstall);

				} else {

					ApplicationPolicy appPolicy = manager.getApplicationPolicy();

					if (null != appPolicy) {
						Trace.d("McSamsung.java", "installApplication",
								"[INSTALL] installApplication EnterpriseDeviceManager Manufacturer Samsung  install Application");
						bInstall = appPolicy.installApplication(aStrPathApk, false);
						Trace.d("McSamsung.java", "installApplication",
								"[INSTALL] installApplication for "
										+ aStrPathApk + " hasInstalled="
										+ bInstall);

						// When installApplication returns false, the same APK is retried through
						// updateApplication and that result is kept.
						if (!bInstall) {
							bInstall = appPolicy.updateApplication(aStrPathApk);
							Trace.d("McSamsung.java", "installApplication",
									"[INSTALL] updateApplication for "
											+ aStrPathApk + " hasInstalled="
											+ bInstall);
						}
					}
				}

				// Restores the non-market setting read at the start of the install.
				rP.setAllowNonMarketApps(bMarketApp);

				Trace.d("McSamsung.java", "installApplication",
						 "[INSTALL] installApplication EnterpriseDeviceManager Manufacturer Samsung installApplication hasInstalled="
								 + bInstall);
				bReturn = bInstall;
			} catch (SecurityException sE) {
				Trace.e("McSamsung.java", "installApplication",
								"[INSTALL] installApplication SecurityException : "
										+ sE.toString());
			} catch (Exception e) {
				Trace.e("McSamsung.java", "installApplication",
								"[INSTALL] installApplication Exception : "
										+ e.toString());
			}
		}
		Trace.d("McSamsung.java", "installApplication",
						 "[INSTALL] installDone="+bReturn);

		return bReturn;

	}

	/**
	 * Uninstalle une application Samsung
	 *
	 * @param aStrPathApk
	 *            Nom du package de l'appli
	 *
	 */
	public static Boolean uninstallApplication(String aStrPathApk, Context context) {
		// Despite the parameter name, the value is passed to uninstallApplication as it is, so it
		// must be a package name rather than an APK path; returns false below Knox level 2 or on
		// any exception.
		Boolean bReturn = false;

		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{
			Trace.d("McSamsung.java", "uninstallApplication", "[UNINSTALL] uninstallApplication Manufacturer Samsung ");
			try {
				EnterpriseDeviceManager manager = EnterpriseDeviceManager
						.getInstance(context.getApplicationContext());
				ApplicationPolicy appPolicy = manager.getApplicationPolicy();
				if (null != appPolicy) {
					Trace.d("McSamsung.java", "uninstallApplication",
							 "[UNINSTALL] uninstallApplication EnterpriseDeviceManager Manufacturer Samsung  uninstallApplication");

					bReturn =  appPolicy.uninstallApplication(aStrPathApk, false);
				}
			} catch (SecurityException sE) {
				Trace.e("McSamsung.java", "uninstallApplication",
								"[UNINSTALL] uninstallApplication SecurityException : "
										+ sE.toString());
			} catch (Exception e) {
				Trace.e("McSamsung.java", "uninstallApplication",
								"[UNINSTALL] uninstallApplication Exception : "
										+ e.toString());
			}
		}
		Trace.d("McSamsung.java", "uninstallApplication",
						 "[UNINSTALL] uninstallApplication="+bReturn);

		return bReturn;

	}

	/**
	 * Needs Knox level 5; returns the restriction policy's answer, or false on an exception or a
	 * lower level.
	 */
	public static boolean allowPowerOff(Boolean state, Context context) {
		boolean result = false;
		Trace.i("McSamsung.java", "allowPowerOff", " allow=" + state);
		if (EnterpriseDeviceManager.getAPILevel() >= 5) {
			try {
				Log.d(TAG, "allowPowerOff isManufacturerSamsung");
				RestrictionPolicy restrictionPolicy = EnterpriseDeviceManager
						.getInstance(context.getApplicationContext()).getRestrictionPolicy();
				result = restrictionPolicy.allowPowerOff(state);
			} catch (SecurityException e) {
				Trace.w("McSamsung.java", "allowPowerOff", " SecurityException = " + e.toString());
			} catch (Exception e) {
				Trace.w("McSamsung.java", "allowPowerOff", " Exception = " + e.toString());
			}
		} else {
			Trace.w("McSamsung.java", "allowPowerOff",
					"  Samsung Api level not suffisant 3 needed");
		}

		return result;
	}

	/**
	 *Allows reboots the device
	 * @param aStrReboot
	 * @param context
	 * @return
	 */
	public static Boolean reboot(String aStrReboot,  Context context)
	{
		// bReturn becomes true as soon as reboot returns without throwing, since the Knox call's
		// own result is not read; aStrReboot is passed through unchanged.
		Boolean bReturn = false;

		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{

			// The policy is fetched outside the try, so an exception from getInstance or
			// getPasswordPolicy reaches the caller.
			PasswordPolicy pP = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getPasswordPolicy();
			try {

				pP.reboot(aStrReboot);
				bReturn = true;
			} catch (SecurityException sE) {
				Trace.e("McSamsung.java",  "reboot",
							 "SecurityException:  " + sE);
			} catch (Exception e) {
				Trace.e("McSamsung.java",  "reboot",
							 "Exception:" + e);
			}
		}
		else
		{
			Trace.w("McSamsung.java",   "reboot",
					 "Samsung Api level not suffisant 2 needed");
		}
		Trace.i("McSamsung.java",   "reboot",
				 "reboot Samsung Api result="+ bReturn);

		return bReturn;
	}




	/**
	 * aDate must match "dd/MM/yyyy HH:mm:ss" with a two-digit day and month and a four-digit year;
	 * a parse failure is logged and returns false. When aUseLocalDate is not 1 the default time
	 * zone's offset is added before the date is applied.
	 */
	public static Boolean synchroDate(int aUseLocalDate, String aDate, Context context)
	{
		Log.d(TAG, "[SYNCHRODATE] McSamsung.java synchroDate( "+aUseLocalDate+","+aDate+")");
		Boolean  bReturn = false;


		Log.d(TAG, "[SYNCHRODATE] McSamsung.java synchroDate in  getSamsungApiLevel()="+EnterpriseDeviceManager.getAPILevel());
		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{
			try{
				Log.d(TAG, "[SYNCHRODATE] McSamsung.java synchroDate in try ");
				// SimpleDateFormat uses the device's default time zone, so the parsed instant is
				// that wall-clock time in the local zone.
				SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
				Date dateToSet = sdfOut.parse(aDate);

				Log.d(TAG, "[SYNCHRODATE] McSamsung.java: dateToSet= "+dateToSet.toString());
				// Adds the default zone's offset at that instant: with an offset of +3600000 ms,
				// offsetFromUtc becomes 3600 s and a parsed 10:00:00 is applied as 11:00:00.
				if (aUseLocalDate != 1) {
					long offsetFromUtc = TimeZone.getDefault().getOffset(dateToSet.getTime());
					// The offset is converted to seconds and back, which drops any sub-second part
					// before it is added.
					offsetFromUtc /= 1000;
					Log.d(TAG, "[SYNCHRODATE] McSamsung.java: offsetFromUtc ="+offsetFromUtc);
					dateToSet.setTime(dateToSet.getTime() + offsetFromUtc * 1000);
					Log.d(TAG, "[SYNCHRODATE] McSamsung.java: heureLocale == 0 dateToSet= "+dateToSet.toString());
				}

				Log.d(TAG, "[SYNCHRODATE] McSamsung.java: BEFORE Calendar[" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
						+"/" + Calendar.getInstance().get(Calendar.MONTH)
						+"/" + Calendar.getInstance().get(Calendar.YEAR)
						+ " " + Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
						+ ":" + Calendar.getInstance().get(Calendar.MINUTE)
						+ ":" + Calendar.getInstance().get(Calendar.SECOND)
						+ "]");
				// Calendar fields are read in the default time zone; MONTH is zero-based and is
				// passed to setDateTime exactly as Calendar returns it.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateToSet);
				Log.d(TAG, "[SYNCHRODATE] McSamsung.java: AFTER  calendar[" + calendar.get(Calendar.DAY_OF_MONTH)
						+"/" + calendar.get(Calendar.MONTH)
						+"/" + calendar.get(Calendar.YEAR)
						+ " " + calendar.get(Calendar.HOUR_OF_DAY)
						+ ":" + calendar.get(Calendar.MINUTE)
						+ ":" + calendar.get(Calendar.SECOND)
						+ "]");

				DateTimePolicy tPDate = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getDateTimePolicy();
				// Automatic time is switched off so the manual date is not replaced while being
				// set.
				tPDate.setAutomaticTime(false);
				tPDate.setDateTime(calendar.get(Calendar.DAY_OF_MONTH),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE),
						calendar.get(Calendar.SECOND));
				// Automatic time is switched back on after the manual set, whatever it was before;
				// an exception before this line leaves it off.
				tPDate.setAutomaticTime(true);
				bReturn = true;
			} catch (SecurityException sE) {
				Log.e(TAG, "[SYNCHRODATE] SecurityException: " + sE);
			} catch (NumberFormatException nfE) {
				Log.e(TAG, "[SYNCHRODATE] NumberFormatException: " + nfE);
			} catch (ParseException pE) {
				Log.e(TAG, "[SYNCHRODATE] ParseException: " + pE);
			} catch (Exception e) {
				Log.e(TAG, "[SYNCHRODATE] Exception: " + e);
			}
		}
		else
		{
			Log.e(TAG, "[SYNCHRODATE] (getEnterpriseSdkVer(context).compareTo(EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2) < 0)");
		}

		return bReturn;
	}

	/**
	 * aTimeZone is passed as a time zone ID; false when the policy refuses it. Automatic time is
	 * switched on again afterwards, whatever its state was before.
	 */
	public static boolean setTimeZone(String aTimeZone, Context context)
	{
		// An exception thrown after automatic time is switched off but before setTimeZone returns
		// leaves automatic time off and returns false.
		boolean bReturn = false;
		Log.d(TAG, "McSamsung.java [SETTIMEZONE] setTimeZone( "+aTimeZone+")");


		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{
			try {
				DateTimePolicy tPDate= EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getDateTimePolicy();
				tPDate.setAutomaticTime(false);
				bReturn = tPDate.setTimeZone(aTimeZone);
				tPDate.setAutomaticTime(true);
			} catch (Exception e) {
				Log.e(TAG, "[SYNCHRODATE] synchroTimeZone() Exception + "+ e);
			}
		}
		else
		{
			Log.e(TAG, "[SETTIMEZONE] (getEnterpriseSdkVer(context).compareTo(EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2) < 0)");
		}

		return bReturn;
	}


	/**
	 * Disables a package without uninstalling it; only a SecurityException is caught, and levels
	 * below 2 return false.
	 */
	public static boolean disableApplication(String packageName, Context context) {
		boolean bReturn = false;

		Trace.d("McSamsung.java", "disableApplication", "[DISABLE_APP] packageName=" + packageName);
		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{
			EnterpriseDeviceManager manager = EnterpriseDeviceManager
					.getInstance(context.getApplicationContext());
			ApplicationPolicy appPolicy = manager.getApplicationPolicy();

			try {

				Boolean  result = appPolicy.setDisableApplication(packageName);
				bReturn = result;
				if(result){
					Trace.d("McSamsung.java", "disableApplication", "[DISABLE_APP] disable a application package without uninstallation  is Success !!!");
				}else {
					Trace.w("McSamsung.java", "disableApplication", "[DISABLE_APP] disable a application package without uninstallation is Failure !!!");
				}

			} catch (SecurityException sE) {
				Trace.e("McSamsung.java", "disableApplication", "[DISABLE_APP] SecurityException: " + sE);
			}
		}

		Trace.d("McSamsung.java", "disableApplication", "[DISABLE_APP] packageName=" + packageName + " result=>" + bReturn);


		return bReturn;
	}



	/**
	 * Reverses disableApplication for the package; only a SecurityException is caught, and levels
	 * below 2 return false.
	 */
	public static boolean enableApplication(String packageName, Context context)
	{
		boolean bReturn = false;
		Trace.d("McSamsung.java", "enableApplication", "[ENABLE_APP] packageName=" + packageName);

		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{

			EnterpriseDeviceManager manager = EnterpriseDeviceManager
					.getInstance(context.getApplicationContext());
			ApplicationPolicy appPolicy = manager.getApplicationPolicy();

			try {

				Boolean  result = appPolicy.setEnableApplication(packageName);
				bReturn = result;
				if(result){
					Trace.d("McSamsung.java", "enableApplication", "[ENABLE_APP] enable a application package is Success !!!");
				}else {
					Trace.w("McSamsung.java", "enableApplication", "[ENABLE_APP] enable a application package is Failure !!!");
				}

			} catch (SecurityException sE) {
				Trace.e("McSamsung.java", "enableApplication", "[ENABLE_APP] SecurityException: " + sE);
			}
		}

		return bReturn;
	}


	// ---------------------------
	// SetDefaultAccessPoint
	// ---------------------------

	public static Boolean SetDefaultAccessPoint(Context context, String apnName)  {

		// Sets the preferred APN by display name: the APN list is scanned for apn.name equal to
		// apnName, and the matching id is passed to setPreferredApn. A null context or name, Knox
		// level below 2, no match, or a SecurityException gives false.
		Boolean bRet = false;
		Trace.i("McSamsung.java", "SetDefaultAccessPoint",
				" apnName= : " + apnName);

		if ((EnterpriseDeviceManager
				.getAPILevel() >= 2) && (context != null)
				&& (apnName != null))
		{
			ApnSettingsPolicy apnSettingsPolicy = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getApnSettingsPolicy();
			// -1 marks "no APN with that name found"; only a match replaces it.
			Long apnId = -1L;

			try {
				List<ApnSettings> apnList = apnSettingsPolicy.getApnList();

				if (apnList != null) {
					for (ApnSettings apn : apnList) {
						String format = "Id: " + apn.id + "\n";
						format += "Name: " + apn.name + "\n";
						Log.d(TAG, "SetDefaultAccessPoint: " +format );
						// The loop does not stop at a match, so the last one wins: APNs named
						// "internet" with ids 3 and 7 select id 7.
						if (apnName.equals(apn.name)) {
							apnId = apn.id;
						}
					}
				}

			} catch (SecurityException sE) {
				Trace.w("McSamsung.java", "SetDefaultAccessPoint", "getApnList SecurityException: " + sE);
			}

			bRet = false;

			// apnId is unboxed for the comparison, so the check is on the numeric value.
			if (apnId != -1) {
				try {
					bRet = apnSettingsPolicy.setPreferredApn(apnId);
				} catch (SecurityException sE) {
					Trace.w("McSamsung.java", "SetDefaultAccessPoint", " setPreferredApn SecurityException: " + sE);
				}
			}
		}

		Trace.i("McSamsung.java", "SetDefaultAccessPoint", " bResult= : "
				+ bRet);
		return bRet;
	}

	/**
	 * field picks one preferred-APN field by its exact lowercase key. An unknown key, a missing
	 * APN, level below 2, or a null argument all yield "".
	 */
	public static String getDefaultAccesPoint(Context context, String field)  {
		String strReturn = "";

		if ((context != null) && (field != null))
		{
			if (EnterpriseDeviceManager.getAPILevel() >= 2)
			{
				ApnSettingsPolicy apnSettingsPolicy = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getApnSettingsPolicy();

				try {
					ApnSettings apnSetting = apnSettingsPolicy.getPreferredApnSettings();

					if (apnSetting != null) {
						if (field.equals("apn")) {
							strReturn = apnSetting.apn;
						}   else if (field.equals("authtype")) {  //$NON-NLS-2$
							// authType and port are numbers on ApnSettings, so they are turned
							// into their decimal text, e.g. 2 becomes "2".
							strReturn = String.valueOf(apnSetting.authType);
						}   else if (field.equals("mcc")) {   //$NON-NLS-2$
							strReturn = apnSetting.mcc;
						}   else if (field.equals("mmsc")) {  //$NON-NLS-2$
							strReturn = apnSetting.mmsc;
						}   else if (field.equals("mmsport")) { //$NON-NLS-2$
							strReturn = apnSetting.mmsPort;
						}   else if (field.equals("mmsproxy")) { //$NON-NLS-2$
							strReturn = apnSetting.mmsProxy;
						}   else if (field.equals("mnc")) { //$NON-NLS-2$
							strReturn = apnSetting.mnc;
						}   else if (field.equals("name")) { //$NON-NLS-2$
							strReturn = apnSetting.name;
						}   else if (field.equals("password")) {  //$NON-NLS-2$
							strReturn = apnSetting.password;
						}   else if (field.equals("port")) { //$NON-NLS-2$
							strReturn = String.valueOf(apnSetting.port);
						}   else if (field.equals("proxy")) { //$NON-NLS-2$
							strReturn = apnSetting.proxy;
						}   else if (field.equals("server")) { //$NON-NLS-2$
							strReturn = apnSetting.server;
						}   else if (field.equals("type")) { //$NON-NLS-2$
							strReturn = apnSetting.type;
						}   else if (field.equals("user")) {  //$NON-NLS-2$
							strReturn = apnSetting.user;
						} else {
							Trace.w("McSamsung.java", "getDefaultAccesPoint",
									" [APN] field error: " + field);
						}
					}
				}
				catch (SecurityException  sE)
				{
					Trace.w("McSamsung.java", "getDefaultAccesPoint",
							" [APN] SecurityException: " + sE);
				}

			}
		}

		// The text fields of ApnSettings can be null, so a null is turned into "" to keep the
		// "never null" result.
		if (strReturn == null) {
			strReturn = "";
		}

		// the APN password is never written to the log
		Trace.i("McSamsung.java", "getDefaultAccesPoint",
				" [APN] field=" + field +" result= " + ("password".equals(field) ? "***" : strReturn));

		return strReturn;
	}

	// ---------------------------
	// SecurityProfilesFirewallAllow
	// ---------------------------


	public static Boolean securityProfilesFirewallAllow(Context context, String _allowList) {
		// _allowList holds records joined by "<MC_FIREWALL_RECORD>"; each is reduced to its domain
		// and becomes the whole allow list, while the existing deny domains are kept. An empty
		// string produces an empty allow list, and below Knox level 19 nothing changes and false
		// is returned.
		Boolean bResult = false;

		Log.d(TAG, "public SecurityProfilesFirewallAllow _allowList=" + _allowList);

		try
		{
			String [] allow = null;
			if (_allowList.length() != 0)
			{
				allow = _allowList.split("<MC_FIREWALL_RECORD>");
			}
			try {
				// Domain filter rules need Knox level 19; a NoSuchFieldError from the level check
				// is printed and leaves the result false.
				if (EnterpriseDeviceManager.getAPILevel() >= 19) {
					bResult = securityProfilesDomainFilterRuleAllow(context, allow);
				}
			} catch (NoSuchFieldError e) {
				e.printStackTrace();
			}
		}
		catch  (NoSuchMethodError e)
		{
		}

		return bResult;
	}


	/**
	 * Collects the deny domains of every current domain filter rule, removes all those rules,
	 * re-enables the firewall and adds one rule for all apps that combines the kept deny domains
	 * with the new allow list. The result is true only when the first response reports SUCCESS; a
	 * SecurityException is swallowed and gives false.
	 */
	private static Boolean securityProfilesDomainFilterRuleAllow(Context context, String[] allow) {
		Boolean bResult = false;

		try
		{
			Firewall firewall = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getFirewall();


			//DomainFilterRule old allow deny
			List<String> denyDomainFilterRule = new ArrayList<>();
			//DomainFilterRule
			List<DomainFilterRule> lDomainRule = firewall.getDomainFilterRules(null);
			// Only deny domains are gathered; the old allow domains are logged and then dropped,
			// because the new list replaces them.
			for(DomainFilterRule domainRule : lDomainRule) {
				Log.w(TAG, "securityProfilesDomainFilterRuleAllow old rule ----- allow= "+domainRule.getAllowDomains().size()+ " deny="+domainRule.getDenyDomains().size());
				for(String value : domainRule.getAllowDomains()) {
					Log.w(TAG, "securityProfilesDomainFilterRuleAllow OLD domain allow= " + value);
				}
				for(String value : domainRule.getDenyDomains()) {
					Log.w(TAG, "securityProfilesDomainFilterRuleAllow OLD domain deny= " + value);
					denyDomainFilterRule.add(value);
				}
			}

			//DomainFilterRule new allow deny
			List<String> allowDomainFilterRule;
			if(allow != null) {
				allowDomainFilterRule = getUrlDomainsName(allow);
			} else {
				allowDomainFilterRule = new ArrayList<>();
			}
			for(String value : allowDomainFilterRule) {
				Log.w(TAG, "securityProfilesDomainFilterRuleAllow NEW domain allow= " + value);
			}



			//Clear domain
			firewall.removeDomainFilterRules(lDomainRule);

			//Enable firewall
			enableFirewall(context);


			List<DomainFilterRule> lDomainFilterRuleAdd = new ArrayList<>();
			// The wildcard package name makes the single rule apply to every application.
			AppIdentity appIdentity = new AppIdentity("*",null);
			DomainFilterRule domainFilterRuleAdd = new DomainFilterRule(appIdentity, denyDomainFilterRule, allowDomainFilterRule);

			lDomainFilterRuleAdd.add(domainFilterRuleAdd);
			// Domain filter reporting is switched on and the current report is logged before the
			// new rule is added.
			firewall.enableDomainFilterReport(true);
			printReport(context);
			FirewallResponse[] result = firewall.addDomainFilterRules(lDomainFilterRuleAdd);
			// One rule is added, so the first response is the one to check.
			if(FirewallResponse.Result.SUCCESS == result[0].getResult()) {
				bResult = true;
				Log.w(TAG, "securityProfilesDomainFilterRuleAllow SUCCESS  " + result[0].getResult().toString());
			} else {
				Log.w(TAG, "securityProfilesDomainFilterRuleAllow FAILED  " + result[0].getResult().toString());
				Log.w(TAG, "securityProfilesDomainFilterRuleAllow FAILED  " + result[0].getMessage());
				Log.w(TAG, "securityProfilesDomainFilterRuleAllow FAILED  " + result[0].getErrorCode());
			}

		}
		catch  (SecurityException se)
		{
		}

		return bResult;
	}



	// ---------------------------
	// SecurityProfilesFirewallDeny
	// ---------------------------

	public static Boolean securityProfilesFirewallDeny(Context context, String _denyList) {
		// An empty _denyList switches the firewall off entirely through disableFirewall; otherwise
		// the records are split like the allow list and become the new deny list, while the
		// existing allow domains are kept. Below Knox level 19 a non-empty list returns false.
		Boolean bResult = false;

		Log.d(TAG, "public SecurityProfilesFirewallDeny _denyList=" + _denyList);

		try
		{
			if (_denyList.length() == 0) //vide
			{
				bResult =  disableFirewall(context);
			} //fin if vide
			else  //plein
			{
				String [] deny = _denyList.split("<MC_FIREWALL_RECORD>");
				try {
					if (EnterpriseDeviceManager.getAPILevel() >= 19) {
						bResult = securityProfilesDomainFilterRuleDeny(context, deny);
					}
				} catch (NoSuchFieldError e) {
					e.printStackTrace();
				}
			} //fin else plein
		} //fin try
		catch  (NoSuchMethodError e)
		{
		}


		return bResult;
	}

	/**
	 * Clears firewall rules with the mask passed to clearRules, removes all domain filter rules,
	 * then turns off both the firewall and domain filtering on iptables; any exception is printed
	 * and returns false.
	 */
	private static boolean disableFirewall(Context context) {
		boolean bResult= true;

		try {
			Firewall firewall = EnterpriseDeviceManager.getInstance(context).getFirewall();
			firewall.clearRules(0xf);

			List<DomainFilterRule> lDomainRule = firewall.getDomainFilterRules(null);
			//Clear DomainFilterRule
			firewall.removeDomainFilterRules(lDomainRule);

			firewall.enableFirewall(false);
			firewall.enableDomainFilterOnIptables(false);
		} catch (Exception e) {
			e.printStackTrace();
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Adds two DENY rules for port 53, one for any IPv4 and one for any IPv6 address, then turns
	 * on domain filtering on iptables and the firewall itself. Exceptions are only printed, so
	 * callers proceed without knowing whether this step worked.
	 */
	private static void enableFirewall(Context context) {
		Log.w(TAG, "securityProfiles setFirewall starts");

		try {
			Firewall firewall = EnterpriseDeviceManager.getInstance(context).getFirewall();
			// Add rule
			FirewallRule[] rules = new FirewallRule[2];
			rules[0] = new FirewallRule(FirewallRule.RuleType.DENY, Firewall.AddressType.IPV4);
			rules[0].setIpAddress("*");
			rules[0].setPortNumber("53");
			rules[1] = new FirewallRule(FirewallRule.RuleType.DENY, Firewall.AddressType.IPV6);
			rules[1].setIpAddress("*");
			rules[1].setPortNumber("53");
			FirewallResponse[] result = firewall.addRules(rules);


			firewall.enableDomainFilterOnIptables(true);
			firewall.enableFirewall(true);

			// addRules can return null, so the per-rule responses are logged only when present.
			if (result != null) {
				for (FirewallResponse response : result) {
					Log.w(TAG, "securityProfiles setFirewall response " + response.getMessage() + " r=" + response.getResult().toString());
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Log.w(TAG, "securityProfiles setFirewall ends ");

	}


	/**
	 * Mirror of securityProfilesDomainFilterRuleAllow: keeps the allow domains of the current
	 * rules, drops their deny domains in favour of the new list, removes all rules, re-enables the
	 * firewall and adds one combined rule for every app.
	 */
	private static Boolean securityProfilesDomainFilterRuleDeny(Context context, String[] deny) {
		Boolean bResult = false;

		try
		{

			Firewall firewall = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getFirewall();

			//DomainFilterRule new deny old allow
			List<String> allowDomainFilterRule = new ArrayList<>();
			List<DomainFilterRule> lDomainRule = firewall.getDomainFilterRules(null);

			for(DomainFilterRule domainRule : lDomainRule) {
				Log.w(TAG, "securityProfilesDomainFilterRuleDeny OLD rule allow=[" + domainRule.getAllowDomains().size() + "] deny=[" + domainRule.getDenyDomains().size() + "]");

				for(String value : domainRule.getAllowDomains()) {
					Log.w(TAG, "securityProfilesDomainFilterRuleDeny OLD rule domain allow = [" + value +  "]");
					allowDomainFilterRule.add(value);
				}
				for(String value : domainRule.getDenyDomains()) {
					Log.w(TAG, "securityProfilesDomainFilterRuleDeny OLD rule domain deny = [" + value +  "]");
				}
			}

			//DomainFilterRule new deny old allow
			List<String> denyDomainFilterRule;
			if(deny != null) {
				denyDomainFilterRule = getUrlDomainsName(deny);
			} else {
				denyDomainFilterRule = new ArrayList<>();
			}
			for(String value : denyDomainFilterRule) {
				Log.w(TAG, "securityProfilesDomainFilterRuleAllow NEW domain deny= " + value);
			}


			// All current rules go before the merged rule is added, leaving a single domain filter
			// rule on success.
			firewall.removeDomainFilterRules(lDomainRule);


			//Enable firewall
			enableFirewall(context);


			List<DomainFilterRule> lDomainFilterRuleAdd = new ArrayList<>();
			AppIdentity appIdentity = new AppIdentity("*",null);
			DomainFilterRule domainFilterRuleAdd = new DomainFilterRule(appIdentity, denyDomainFilterRule, allowDomainFilterRule);


			lDomainFilterRuleAdd.add(domainFilterRuleAdd);
			FirewallResponse[] result = firewall.addDomainFilterRules(lDomainFilterRuleAdd);
			// Success is read from the first response only, matching the single rule added.
			if(FirewallResponse.Result.SUCCESS == result[0].getResult()) {
				bResult = true;
				Log.w(TAG, "securityProfilesDomainFilterRuleDeny SUCCESS  " + result[0].getResult().toString());
			} else {
				Log.w(TAG, "securityProfilesDomainFilterRuleDeny FAILED  " + result[0].getResult().toString());
				Log.w(TAG, "securityProfilesDomainFilterRuleDeny FAILED  " + result[0].getMessage());
				Log.w(TAG, "securityProfilesDomainFilterRuleDeny FAILED  " + result[0].getErrorCode());
			}
		}
		catch  (SecurityException se)
		{
			se.printStackTrace();
		}

		return bResult;
	}

	/**
	 * Logs each domain filter report entry with its domain, package and timestamp; a
	 * SecurityException is swallowed, while the firewall lookup above the try is outside it.
	 */
	public static void printReport(Context context)
	{
		Firewall firewall = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getFirewall();
		try
		{
			List<DomainFilterReport> report = firewall.getDomainFilterReport(null);
			Log.w(TAG, "securityProfilesDomainFilterRule Report size  "+report.size());
			for (DomainFilterReport entry : report) {
				Log.w(TAG, "securityProfilesDomainFilterRule Report URL["+  entry.getDomainUrl() + "]  pckg[" + entry.getPackageName() + "]" + getDateCurrentTimeZone(entry.getTimeStamp()) );
			}
		}
		catch  (SecurityException se)
		{
		}
	}

	/**
	 * timestamp is in seconds and is multiplied to milliseconds, e.g. 90 becomes 90000 ms, then
	 * formatted in the default time zone; any exception returns "".
	 */
	public static String getDateCurrentTimeZone( long timestamp) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timestamp * 1000);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			return dateFormat.format(calendar.getTime());
		}
		catch (Exception e){
		}
		return "";
	}

	/**
	 * Keeps input order and duplicates: one domain per URL.
	 */
	public static List<String> getUrlDomainsName(String[] urls) {
		List<String> list = new ArrayList<String>();
		for (String url : urls) {
			list.add(getUrlDomainName(url));
		}
		return list;
	}

	public static String getUrlDomainName(String url) {
		int doubleslash = url.indexOf("://");
		if (doubleslash != -1)
		{
			url = url.substring(doubleslash + 3);
		}
		int end = url.indexOf('/');

		end = end != -1 ? end : url.length();
		String sUrl = url.substring(0, end);
		sUrl = sUrl.replaceFirst("^www.*?\\.", "");
		return sUrl;
	}


	// -----------------------------
	// STATIC
	// ----------------------------

	public static String getSerial(Context context)
	{
		// Stays null below Knox level 2; otherwise the device inventory's serial number is
		// returned.
		String aSerial = null;

		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{
			aSerial = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getDeviceInventory().getSerialNumber();
		}


		return aSerial;
	}


	// ---------------------------
	// Samsung utils
	// ---------------------------


	public static String getDeviceName(Context ctxt) {
		return "";
	}


	// update mediaContact
	public static class updateMediaContact extends AsyncTask<Integer, Void, Void> {

		/**
		 * Both fields are set by the constructor and read only in doInBackground, which does
		 * nothing when either is null.
		 */
		Context context;
		String apkPath;
		public updateMediaContact(String _apkPath, Context _context){
			apkPath = _apkPath;
			context = _context;
		}

		@Override

		protected Void doInBackground(Integer... params) {

			// With a null path or context the task ends without touching the application policy.
			if(null != apkPath && null != context) {

				EnterpriseDeviceManager manager = EnterpriseDeviceManager
						.getInstance(context.getApplicationContext());
				ApplicationPolicy appPolicy = manager.getApplicationPolicy();

				// PackageManager decides between an update and a fresh install: the APK's package
				// name is read from the archive and looked up among installed packages.
				PackageManager pm = context.getPackageManager();
				boolean installed = false;


				try {

					// installed is true only when the package that apkPath holds is installed. Any
					// exception counts as not installed, so the install path is taken.
					if (pm.getPackageInfo(pm.getPackageArchiveInfo(apkPath, 0).packageName, PackageManager.GET_META_DATA) != null)
						installed = true;

				} catch (Exception e) {
					installed = false;
				}



				if (null != appPolicy) {

					boolean bInstall = false;

					if (installed) {
						// An already installed package is updated in place; otherwise a fresh
						// install is done, and the result is only logged.
						bInstall = appPolicy.updateApplication(apkPath);

					} else {
						bInstall = appPolicy.installApplication(apkPath, false);


					}

					Trace.i("Steps.java", "InstallApplication",
							"EnterpriseDeviceManager Manufacturer Samsung  install MediaContact Application result = " + bInstall);
				}


			}
			return null;



		}
		@Override
		protected void onPostExecute(Void result) {

		}
		@Override
		protected void onPreExecute() {


		}
	}

	public static Boolean setAirPlaneMode(Context context,
			Boolean state) {
		Boolean value = true;
		return value;
	}

	/**
	 * value true blocks USB by passing !value to three restrictions: host storage, use as a media
	 * player, and tethering. All three are tried even after a failure, and any false return or
	 * caught error makes the result false; below Knox level 6 it is false.
	 */
	public static Boolean setBlockUSB(Context context,
			Boolean value) {
		Boolean bReturn = false;


		if (EnterpriseDeviceManager.getAPILevel() >= 6)
		{
			Trace.d("McSamsung.java", "setBlockUSB", "[BLOCK_USB]  value ="+value);
			RestrictionPolicy RP = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getRestrictionPolicy();
			// Starts optimistic and is cleared by each failing step, e.g. only tethering refused
			// gives false with the other two already applied.
			bReturn = true;

			try {
				if (RP.allowUsbHostStorage(!value) != true) {
					Trace.d("McSamsung.java", "setBlockUSB",
									"[BLOCK_USB]  Failed to block USB host storage");
					bReturn = false;
				}

				if (RP.setUsbMediaPlayerAvailability(!value) != true) {
					Trace.d("McSamsung.java", "setBlockUSB",
									"[BLOCK_USB]  Failure to disable use as USB media player");
					bReturn = false;
				}

				if (RP.setUsbTethering(!value) != true) {
					Trace.e("McSamsung.java", "setBlockUSB",
									"[BLOCK_USB]  failure removing restriction to USB tethering");
					bReturn = false;
				}

			} catch (SecurityException sE) {
				Trace.e("McSamsung.java", "setBlockUSB",
								"[BLOCK_USB]  SecurityException: " + sE);
				bReturn = false;
			}
			catch (NoSuchMethodError e) {
				Trace.e("McSamsung.java", "setBlockUSB",
								"[BLOCK_USB] NoSuchMethodError: " + e);
				bReturn = false;
			}

			Trace.d("McSamsung.java", "setBlockUSB",
							"[BLOCK_USB]  breturn ="+bReturn);

		}
		else
		{
			Trace.e("McSamsung.java", "setBlockUSB", "[BLOCK_USB] getEnterpriseSdkVer needed 6 but here "+ EnterpriseDeviceManager.getAPILevel()+"  breturn ="+bReturn);
		}

		return bReturn;
	}


	/**
	 * value true blocks safe mode by calling allowSafeMode(false); the result is true only when
	 * that call returns true at level 6 or above.
	 */
	public static Boolean setBlockSafeMode(Context context,
			Boolean value) {

		Boolean bReturn = false;
		Trace.d("McSamsung.java", "setBlockSafeMode", "[BLOCK_SAFEMODE]  value ="+value);
		// The restriction policy is fetched before the level check and outside the try, so errors
		// there reach the caller.
		RestrictionPolicy RP = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getRestrictionPolicy();

		try {

			if (EnterpriseDeviceManager.getAPILevel() >= 6)
			{
				if (RP.allowSafeMode(!value) == true)
				{
					bReturn=true;
					Trace.d("McSamsung.java", "setBlockSafeMode", "[BLOCK_SAFEMODE]  block safe mode OK");
				}
				else
				{
					Trace.e("McSamsung.java", "setBlockSafeMode", "[BLOCK_SAFEMODE]  block safe mode KO");
				}
			}
			else
			{
				Trace.e("McSamsung.java", "setBlockSafeMode", "[BLOCK_SAFEMODE] getEnterpriseSdkVer needed 6 but here "+ EnterpriseDeviceManager.getAPILevel()+"  breturn ="+bReturn);

			}

		} catch (SecurityException sE) {
			Trace.e("McSamsung.java", "setBlockSafeMode", "[BLOCK_SAFEMODE]  SecurityException: " + sE);
		}
		catch (NoSuchMethodError e) {
			Trace.e("McSamsung.java", "setBlockSafeMode", "[BLOCK_SAFEMODE] NoSuchMethodError: " + e);
		}

		Trace.d("McSamsung.java", "setBlockSafeMode", "[BLOCK_SAFEMODE]  breturn ="+bReturn);

		return bReturn;
	}

	/**
	 * Starts at true, so a level below 6, a SecurityException or a NoSuchMethodError reports safe
	 * mode as allowed; only a false from the policy gives false.
	 */
	public static Boolean isSafeModeAllowed(Context context) {

		Boolean bReturn = true;
		Trace.d("McSamsung.java", "isSafeModeAllowed", "[BLOCK_SAFEMODE]");
		RestrictionPolicy RP = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getRestrictionPolicy();

		try {

			if (EnterpriseDeviceManager.getAPILevel() >= 6)
			{
				if (RP.isSafeModeAllowed() == true)
				{
					bReturn=true;
					Trace.d("McSamsung.java", "isSafeModeAllowed", "[BLOCK_SAFEMODE]  safe mode Allowed");
				}
				else
				{
					bReturn = false;
					Trace.e("McSamsung.java", "isSafeModeAllowed", "[BLOCK_SAFEMODE]  safe mode not Allowed");
				}
			}
			else
			{
				Trace.e("McSamsung.java", "isSafeModeAllowed", "[BLOCK_SAFEMODE] getEnterpriseSdkVer needed 6 but here "+ EnterpriseDeviceManager.getAPILevel()+"  breturn ="+bReturn);

			}

		} catch (SecurityException sE) {
			Trace.e("McSamsung.java", "isSafeModeAllowed", "[BLOCK_SAFEMODE]  SecurityException: " + sE);
		}
		catch (NoSuchMethodError e) {
			Trace.e("McSamsung.java", "isSafeModeAllowed", "[BLOCK_SAFEMODE] NoSuchMethodError: " + e);
		}

		Trace.d("McSamsung.java", "isSafeModeAllowed", "[BLOCK_SAFEMODE]  breturn ="+bReturn);
		return bReturn;
	}

	/**
	 * value true blocks over-the-air upgrades from Knox level 5 and, from level 11, firmware
	 * recovery as well. The return value reflects only the OTA step unless an exception is thrown,
	 * in which case it is false even if the OTA step succeeded.
	 */
	public static Boolean setBlockOSUpdate(Context context,
			Boolean value) {
		Boolean bReturn = false;
		Trace.d("McSamsung.java", "setBlockOSUpdate", "[BLOCK_OSUPDATE]  value ="+value);
		RestrictionPolicy RP = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getRestrictionPolicy();

		try {

			if (EnterpriseDeviceManager.getAPILevel() >= 5)
			{
				if (RP.allowOTAUpgrade(!value) == true)
				{
					bReturn=true;
					Trace.d("McSamsung.java", "setBlockOSUpdate", "[BLOCK_OSUPDATE]  block OTAUpgrade OK");
				}
				else
				{
					Trace.e("McSamsung.java", "setBlockOSUpdate", "[BLOCK_OSUPDATE]  block OTAUpgrade KO");
				}
			}
			else
			{
				Trace.e("McSamsung.java", "setBlockOSUpdate", "[BLOCK_OSUPDATE] getEnterpriseSdkVer needed 5 but here "+ EnterpriseDeviceManager.getAPILevel()+"  breturn ="+bReturn);

			}

			/// allowFirmwareRecovery only from API11
			if (EnterpriseDeviceManager.getAPILevel()  >= 11) {
				// The firmware recovery outcome is only logged and does not change bReturn.
				if (RP.allowFirmwareRecovery(!value) != true) {
					Trace.w("McSamsung.java", "setBlockUSB",
									"[BLOCK_OSUPDATE]  block allowFirmwareRecovery KO");
				} else {
					Trace.d("McSamsung.java", "setBlockUSB",
									"[BLOCK_OSUPDATE]  block allowFirmwareRecovery OK");
				}
			}

		} catch (SecurityException sE) {
			Trace.e("McSamsung.java", "setBlockOSUpdate", "[BLOCK_OSUPDATE]  SecurityException: " + sE);
			bReturn = false;
		}
		catch (NoSuchMethodError e) {
			Trace.e("McSamsung.java", "setBlockOSUpdate", "[BLOCK_OSUPDATE] NoSuchMethodError: " + e);
			bReturn = false;
		}

		Trace.d("McSamsung.java", "setBlockOSUpdate", "[BLOCK_OSUPDATE]  breturn ="+bReturn);

		return bReturn;
	}


	/**
	 * keyCodes is a comma-separated list of integer key codes, for example "24,25". Every
	 * currently blocked key is unblocked first, so the list replaces the blocked set instead of
	 * adding to it.
	 */
	public static Boolean setLockKeyCodes(Context context, String keyCodes) {
		Boolean bReturn =  false;
		int sdkValue =  EnterpriseDeviceManager.getAPILevel();

		if ((sdkValue >=  5) && (null != context))
		{
			Trace.d("samsung_lib", "setHardwareKey", "[KEY_LOCK] keyCode=" + keyCodes);
			bReturn = false;
			try {
				KioskMode kioskMode = EnterpriseDeviceManager.getInstance(context.getApplicationContext()).getKioskMode();
				// first allow all the hardware Key
				kioskMode.allowHardwareKeys(kioskMode.getAllBlockedHardwareKeys(), true);

				// An empty or null list leaves every hardware key unblocked and counts as success.
				if ((keyCodes == null) || (keyCodes.length() == 0)) {
					Trace.i(
							"McSamsung.java",
							"setHardwareKey",
											"[KEY_LOCK] keyCodes == null) or keyCodes.length() ==0 nothing to do");
					bReturn = true;
				} else {
					// "24,25" gives [24, 25]; a value with spaces such as "24, 25" fails parseInt,
					// the NumberFormatException is caught and false is returned with all keys
					// already unblocked.
					String[] keyCodeStrings = keyCodes.split(",");
					// split never returns null, but a string made only of commas such as ","
					// yields an empty array and takes this branch.
					if ((keyCodeStrings == null) || (keyCodeStrings.length == 0)) {
						Trace.e("McSamsung.java", "setHardwareKey",
								"[KEY_LOCK] keyCodes.split(,) ");
						bReturn = false;
					}
					else
					{
						List<Integer> piLockKeyCodeList = new ArrayList<Integer>();

						for (String piLockKeyCode : keyCodeStrings) {
							piLockKeyCodeList.add(Integer.parseInt(piLockKeyCode));
						}
						for (int KeyCodeValue : piLockKeyCodeList) {
							Trace.d("samsung_lib", "setHardwareKey",
									"[KEY_LOCK] keyCode to lock=" + KeyCodeValue);
						}
						// Success means allowHardwareKeys returned a non-null value for the list
						// to block.
						bReturn = kioskMode.allowHardwareKeys(piLockKeyCodeList, false) != null;
					}
				}
			} catch (NoSuchMethodError mE) {
				Trace.e("McSamsung.java", "setHardwareKey",
						"[KEY_LOCK] NoSuchMethodError: " + mE);

			} catch (NumberFormatException nfE) {
				Trace.e("McSamsung.java", "setHardwareKey",
						"[KEY_LOCK] NumberFormatException :" + nfE);
			} catch (SecurityException sE) {
				Trace.e("McSamsung.java", "setHardwareKey",
						"[KEY_LOCK] SecurityException: " + sE);
			} catch (Exception e) {
				Trace.e("McSamsung.java", "setHardwareKey",
						"[KEY_LOCK] Exception: " + e);
			}
		}
		else
			Trace.e("McSamsung.java", "lockHardwareKeys", "[KEY_LOCK] getEnterpriseSdkVer needed 5 but here : "+sdkValue);

		Trace.d("McSamsung.java", "setHardwareKey", "keyCode="+keyCodes+" bReturn="+bReturn);

		return bReturn;
	}

	/**
	 * Allow or forbidden the Edge Screen feature
	 * 
	 * @param pbFlag Allow or forbidden the Edge Screen feature
	 * @param context
	 * @return true if the action is done
	 */
	public static Boolean allowEdgeScreen(Context context, boolean pbFlag) {

		// bit mask of the edge screen types to change
		int typeEdgePanel = 31;
		// The manager is built from the given context itself and outside the try, so only
		// exceptions from allowEdgeScreen are caught and turned into false.
		Boolean bReturn = false;

		KioskMode kioskMode = EnterpriseDeviceManager.getInstance(context).getKioskMode();
		try {
			bReturn = kioskMode.allowEdgeScreen(typeEdgePanel, pbFlag);
		} catch (Exception e) {
			Trace.e("McSamsung.java", "allowEdgeScreen", "Exception : " + e);
			bReturn = false;
		}
		Trace.d("McSamsung.java", "allowEdgeScreen", "Setting Edge Panel access to [" + pbFlag + "] result = "
				+ bReturn);


		return bReturn;
	}

	/**
	 * Re-enables uninstallation for the package, then reads the setting back, so the result is the
	 * state the policy reports rather than the call's return; a SecurityException gives false.
	 */
	public static boolean allowApplicationUninstall(String bundle, Context context) {

		// get application policy
		EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context.getApplicationContext());
		ApplicationPolicy applicationPolicy = edm.getApplicationPolicy();


		boolean enabled = true;

		try {
			applicationPolicy.setApplicationUninstallationEnabled(bundle);
			enabled = applicationPolicy.getApplicationUninstallationEnabled(bundle);
		} catch (SecurityException ex) {
			Trace.e("McSamsung.java", "allowApplicationUninstall", "[UNINSTALL_ENABLED] SecurityException: " + ex);
			return false;
		}

		if (enabled)
			return true;

		return false;
	}

	/**
	 * Disables uninstallation for the package and confirms by reading the enabled state back; true
	 * only when it reads as disabled.
	 */
	public static boolean forbidApplicationUninstall(String bundle, Context context) {

		// get application policy
		EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context.getApplicationContext());
		ApplicationPolicy applicationPolicy = edm.getApplicationPolicy();

		boolean disabled = false;

		try {
			applicationPolicy.setApplicationUninstallationDisabled(bundle);
			boolean enabled = applicationPolicy.getApplicationUninstallationEnabled(bundle);
			disabled = !enabled;
		} catch (SecurityException ex) {
			Trace.e("McSamsung.java", "forbidApplicationUninstall", "[UNINSTALL_DISABLED] SecurityException: " + ex);
			return false;
		}

		if (disabled)
			return true;

		return false;
	}

	/**
	 * From Knox level 11, removes the package from the update blacklist and reports true only when
	 * the blacklist read back no longer contains it; a lower level or a SecurityException gives
	 * false.
	 */
	public static boolean allowApplicationAutoUpdate(String bundle, Context context) {

		boolean enabled = false;

		try {
			if (EnterpriseDeviceManager.getAPILevel()  >= 11) {
				// get application policy
				Context app_context = context.getApplicationContext();
				EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(app_context);
				ApplicationPolicy applicationPolicy = edm.getApplicationPolicy();

				List<String> apps = new ArrayList<String>();
				apps.add(bundle);

				try {
					applicationPolicy.removePackagesFromDisableUpdateBlackList(apps);
					List<String> blackList = applicationPolicy.getPackagesFromDisableUpdateBlackList();
					enabled = !blackList.contains(bundle);
				} catch (SecurityException ex) {
					Trace.e("McSamsung.java", "allowApplicationAutoUpdate", "[AUTO_UPDATE_ENABLED] SecurityException: " + ex);
				}


			}
		} catch (NoSuchFieldError e) {
			e.printStackTrace();
		}

		if (enabled)
			return true;

		return false;
	}

	/**
	 * From Knox level 11, adds the package to the update blacklist and reports true only when the
	 * blacklist read back contains it.
	 */
	public static boolean forbidApplicationAutoUpdate(String bundle, Context context) {

		boolean disabled = false;

		try {
			if (EnterpriseDeviceManager
					.getAPILevel() >= 11) {
				// get application policy
				Context app_context = context.getApplicationContext();
				EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(app_context);
				ApplicationPolicy applicationPolicy = edm.getApplicationPolicy();

				List<String> apps = new ArrayList<String>();
				apps.add(bundle);

				try {
					applicationPolicy.addPackagesToDisableUpdateBlackList(apps);
					List<String> blackList = applicationPolicy.getPackagesFromDisableUpdateBlackList();
					disabled = blackList.contains(bundle);
				} catch (SecurityException ex) {
					Trace.e("McSamsung.java", "forbidApplicationAutoUpdate", "[AUTO_UPDATE_DISABLED] SecurityException: " + ex);
				}
			}
		} catch (NoSuchFieldError e) {
			e.printStackTrace();
		}

		if (disabled)
			return true;

		return false;
	}

	/**
	 * The file extension picks the type: ".crt", ".CRT", ".cer" and ".CER" give CERT, anything
	 * else, e.g. "id.p12" or "ca.Crt", is treated as PKCS12. The same bytes are installed into
	 * both keystores and the result is true if either install succeeds; below Knox level 28
	 * nothing is installed.
	 */
	public static boolean installCertificate(Context context, String fullPath, String alias,
											 String password) {
		Context app_context = context.getApplicationContext();
		EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(app_context);
		final CertificateProvisioning certificateProvisioning = edm.getCertificateProvisioning();

		String certificateType = "PKCS12";
		if (fullPath.endsWith(".crt") || fullPath.endsWith(".CRT")
				|| fullPath.endsWith(".cer") || fullPath.endsWith(".CER")) {
			certificateType = "CERT";
		}

		boolean installed = false;

		// A null buffer or an empty alias skips both installs and the method returns false.
		byte[] buffer = IOUtils.getByteArray(fullPath);
		if (buffer != null && !alias.isEmpty()) {
			try {
				if (EnterpriseDeviceManager.getAPILevel() >= 28) {
					try {
						// keystore 1: default, keystore 6: Wifi and VPN and Apps
						boolean installedToDefaultKeystore = certificateProvisioning.installCertificateToKeystore(certificateType, buffer, alias, password,
								1);
						boolean installedToWifiVpnAppsKeystore = certificateProvisioning.installCertificateToKeystore(certificateType, buffer, alias, password,
								6);
						// Both installs have already run, so one keystore can hold the certificate
						// while the other refused it.
						if (installedToDefaultKeystore) {
							Trace.i("McSamsung.java", "installCertificate", "[INSTALL_CERTIFICATE] certificate \"" + alias + "\" installed to default keystore successfully");
							installed = true;
						}
						if (installedToWifiVpnAppsKeystore){
							Trace.i("McSamsung.java", "installCertificate", "[INSTALL_CERTIFICATE] certificate \"" + alias + "\" installed to Wifi and VPN and Apps keystores successfully");
							installed = true;
						}
					} catch (SecurityException ex) {
						Trace.e("McSamsung.java", "installCertificate", "[INSTALL_CERTIFICATE] SecurityException: " + ex);
					}
				}
			} catch (NoSuchFieldError e) {
				// Knox SDK too old: nothing installed
			}
		}

		if (!installed) {
			Trace.e("McSamsung.java", "installCertificate", "[INSTALL_CERTIFICATE] Certificate \"" + alias + "\" installing failed");
		}
		return installed;
	}

	/**
	 * Only ".crt"/".cer" files, upper or lower case, are handled: the file is parsed as X.509 to
	 * build the CertificateInfo used to find the entry, then deleted from both keystores. Any
	 * other extension, a level below 28, an unreadable file or a parse error returns false.
	 */
	public static boolean uninstallCertificate(Context context, String fullPath) {
		Context app_context = context.getApplicationContext();
		EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(app_context);
		final CertificateProvisioning certificateProvisioning = edm.getCertificateProvisioning();

		boolean uninstalled = false;

		try {
			if (EnterpriseDeviceManager.getAPILevel() >= 28) {
				if (fullPath.endsWith(".crt") || fullPath.endsWith(".CRT")
						|| fullPath.endsWith(".cer") || fullPath.endsWith(".CER")) {

					try {
						byte[] certificate = IOUtils.getByteArray(fullPath);
						if (certificate != null) {
							CertificateFactory f = CertificateFactory.getInstance("X.509");
							X509Certificate certX509 = (X509Certificate) f.generateCertificate(new ByteArrayInputStream(certificate));
							CertificateInfo certInfo  = new CertificateInfo(certX509);
							Trace.i("McSamsung.java", "uninstallCertificate", "[UNINSTALL_CERTIFICATE] type:" + certX509.getBasicConstraints());

							// keystore 1: default, keystore 6: Wifi and VPN and Apps
							boolean uninstalledFromDefaultKeystore = certificateProvisioning.deleteCertificateFromKeystore(certInfo, 1);
							boolean uninstalledFromWifiVpnAppsKeystore = certificateProvisioning.deleteCertificateFromKeystore(certInfo, 6);
							if (uninstalledFromDefaultKeystore) {
								Trace.i("McSamsung.java", "uninstallCertificate", "[UNINSTALL_CERTIFICATE] certificate \"" + fullPath + "\" uninstalled from default keystore successfully");
								uninstalled = true;
							}
							if (uninstalledFromWifiVpnAppsKeystore){
								Trace.i("McSamsung.java", "uninstallCertificate", "[UNINSTALL_CERTIFICATE] certificate \"" + fullPath + "\" uninstalled from Wifi and VPN and Apps keystores successfully");
								uninstalled = true;
							}
						}

					} catch (SecurityException ex) {
						Trace.e("McSamsung.java", "uninstallCertificate", "[UNINSTALL_CERTIFICATE] SecurityException: " + ex);
					} catch (CertificateException ce) {
						Trace.e("McSamsung.java", "uninstallCertificate", "[UNINSTALL_CERTIFICATE] CertificateException: " + ce);
					}
				}
			}
		} catch (NoSuchFieldError e) {
			// Knox SDK too old: nothing uninstalled
		}

		if  (!uninstalled) {
			Trace.e("McSamsung.java", "uninstallCertificate", "[UNINSTALL_CERTIFICATE] certificate \"" + fullPath + "\" uninstalling failed");
		}
		return uninstalled;
	}

	/**
	 * Sets whether non-market apps may be installed; the policy is fetched before the level check,
	 * and below Knox level 2 false is returned without calling it.
	 */
	public static boolean setUnknownSources(Context context, boolean enable) {
		EnterpriseDeviceManager instance = EnterpriseDeviceManager
				.getInstance(context.getApplicationContext());
		RestrictionPolicy restrictionPolicy = instance.getRestrictionPolicy();
		boolean result = false;


		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{
			try {
				result = restrictionPolicy.setAllowNonMarketApps(enable);
				if (result) {
					Trace.i(
							"McSamsung.java",
							"setUnknownSources",
									"[UNKNOWN_SOURCES] Successfully set AllowNonMarketApps to "
											+ enable);
				} else {
					Trace.w(
							"McSamsung.java",
							"setUnknownSources",
									"[UNKNOWN_SOURCES] Failed to set AllowNonMarketApps to "
											+ enable);
				}
			} catch (SecurityException e) {
				Trace.e("McSamsung.java", "setUnknownSources",
								"[UNKNOWN_SOURCES] SecurityException: " + e);
			}
		}
		return result;
	}

	/**
	 * Copies a WifiProfile into a Knox WifiAdminProfile and saves it; result.status is set from
	 * setWifiProfile. An unsupported EAP method returns Result(false, "") before anything is
	 * saved, and below Knox level 2 the untouched new Result is returned.
	 */
	public static Result addWifiNetwork(WifiProfile profile, Context context) {
		Result result = new Result();


		Context app_context = context.getApplicationContext();
		EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(app_context);
		WifiPolicy wifiPolicy = edm.getWifiPolicy();

		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{
			try {
				final WifiAdminProfile p = new WifiAdminProfile();
				p.ssid = profile.ssid;
				// A profile without a security element is saved as an open network.
				WifiAuthentication wa = profile.security != null ? profile.security.authentication : null;
				if (profile.security == null || wa == WifiAuthentication.NONE) {
					p.security = "NONE";
				} else if (wa == WifiAuthentication.WEP) {
					p.security = "WEP";
					// The WEP password goes into key slot 1, which is also selected as the active
					// key.
					p.wepKeyId = 1;
					p.wepKey1 = profile.security.password;
				} else if (wa == WifiAuthentication.WPA
						|| wa == WifiAuthentication.WPA2) {
					p.security = "PSK";
					p.psk = profile.security.password;
				} else if (wa == WifiAuthentication.EAP) {
					switch (profile.security.eap.method) {
						case PEAP:
							p.security = "EAP-PEAP";
							p.phase2 = profile.security.eap.phase2authentication;
							p.caCertificate = profile.security.eap.caCertificate;
							p.userIdentity = profile.security.eap.identity;
							p.anonymousIdentity = profile.security.eap.anonymousIdentity;
							p.password = profile.security.eap.password;
							break;
						case TLS:
							p.security = "EAP-TLS";
							p.caCertificate = profile.security.eap.caCertificate;
							p.clientCertification = profile.security.eap.userCertificate;
							p.userIdentity = profile.security.eap.identity;
							break;
						case TTLS:
							p.security = "EAP-TTLS";
							p.phase2 = profile.security.eap.phase2authentication;
							p.caCertificate = profile.security.eap.caCertificate;
							p.userIdentity = profile.security.eap.identity;
							p.anonymousIdentity = profile.security.eap.anonymousIdentity;
							p.password = profile.security.eap.password;
							break;
						default:
							Trace.w(
									"McSamsung.java",
									"addWifiNetwork",
											"[ADD_WIFI_NETWORK] Unsupported EAP method "
													+ profile.security.eap.method);
							// Returns before the proxy and IP settings, so nothing is written to
							// the device.
							return new Result(false, "");

					}
				}

				WifiProfile.ProxyElement proxy = profile.advanced.proxy;
				// The proxy is applied only when a hostname is given; an empty hostname leaves the
				// profile's proxy fields at their defaults.
				if (!proxy.hostname.isEmpty()) {
					Trace.i("McSamsung.java", "addWifiNetwork",
							"[ADD_WIFI_NETWORK] set proxy: " + proxy.hostname);
					p.proxyState = 1;
					p.proxyHostname = proxy.hostname;
					p.proxyPort = proxy.port;
					if (proxy.bypass != null && !proxy.bypass.isEmpty()) {
						// The list is trimmed and split on commas with any surrounding spaces,
						// e.g. " a.com , b.com " gives ["a.com", "b.com"].
						String[] bl = proxy.bypass.trim().split("\\s*,\\s*");
						p.proxyBypassList = Arrays.asList(bl);
					} else {
						p.proxyBypassList = null;
					}
				}

				WifiProfile.IpSettingsElement ip = profile.advanced.ip;
				// Static addressing is set only when an IP is given; the gateway, mask and DNS
				// values are copied unchanged.
				if (!ip.ip.isEmpty()) {
					Trace.i("McSamsung.java", "addWifiNetwork",
									"[ADD_WIFI_NETWORK] set static ip: " + ip.ip);
					p.staticIpEnabled = true;
					p.staticIp = ip.ip;
					p.staticGateway = ip.gateway;
					p.staticSubnetMask = ip.subnetMask;
					p.staticPrimaryDns = ip.dns1;
					p.staticSecondaryDns = ip.dns2;
				}

				result.status = wifiPolicy.setWifiProfile(p);
				if (result.status) {
					Trace.i("McSamsung.java", "addWifiNetwork",
							"[ADD_WIFI_NETWORK] Successfully add Wifi network with SSID "
									+ profile.ssid);
				} else {
					Trace.w("McSamsung.java", "addWifiNetwork",
							"[ADD_WIFI_NETWORK] Failed to add Wifi network with SSID "
									+ profile.ssid);
				}
			} catch (SecurityException ex) {
				Trace.e("McSamsung.java", "addWifiNetwork", "[ADD_WIFI_NETWORK] SecurityException: " + ex);
			} catch (Exception e) {
				Trace.e("McSamsung.java", "addWifiNetwork", "[ADD_WIFI_NETWORK] Exception: " + e);
			}
		}
		return result;
	}

	/**
	 * Removes the saved network with this SSID; returns false below Knox level 2 or on any
	 * exception.
	 */
	public static boolean removeWifiNetwork(String ssid, Context context) {


		Context app_context = context.getApplicationContext();
		EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(app_context);
		WifiPolicy wifiPolicy = edm.getWifiPolicy();

		boolean bReturn = false;

		if (EnterpriseDeviceManager.getAPILevel() >= 2)
		{

			try {
				Log.d(TAG, "McSamsung::removeWifiNetwork SSID = " + ssid);
				bReturn = wifiPolicy.removeNetworkConfiguration(ssid);
				Trace.d("McSamsung.java", "removeWifiNetwork",
							" result : " + bReturn);
			}
			catch (SecurityException e)
			{
				Trace.e("McSamsung.java", "removeWifiNetwork",
						" SecurityException: " + e);
			}
			catch (Exception e)
			{
				Trace.e("McSamsung.java", "removeWifiNetwork",
						" Exception: " + e);
			}
		}


		return bReturn;
	}
	
	 /**
	  * True only when a license activation outcome of true is stored and the Knox level is at
	  * least 2.
	  */
	 public static boolean isRebootAvailable(Context context) {	        
	        boolean bAvailable = isLicenseActivated(context);
	        if ( bAvailable ) {
	        	bAvailable = false;
	        	if (EnterpriseDeviceManager.getAPILevel() >= 2)
	    		{
	    			bAvailable = true;
	    		}
	        }

	        return bAvailable;
	    }
	
	  /**
	   * Wipes the package's data only when a license activation is recorded; otherwise, or on a
	   * SecurityException, false is returned.
	   */
	  public static boolean clearApplicationUserData(String bundle, Context context) {
		  
		  
		  boolean enabled = false;
		  
		  if(isLicenseActivated(context)) {


			Context app_context = context.getApplicationContext();
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(app_context);
			ApplicationPolicy mApplicationPolicy = edm.getApplicationPolicy();

			  try {
				 enabled = mApplicationPolicy.wipeApplicationData(bundle);
				 Trace.d("McSamsung.java", "clearApplicationUserData", " result : " + enabled);
			  }
			  catch (SecurityException e) {
				  Trace.d("McSamsung.java", "clearApplicationUserData", " error : " + e);
			  }
		  }
		  
		  return enabled;
	  }
	  
	  /**
	   * Switches mobile data through the custom device manager from Knox level 17; a return code
	   * of 0 counts as success and any other code as failure.
	   */
	  public static boolean setDataEnabled(boolean state, Context context) {
		  	
			boolean bReturn = false;
			
	        try {
	        	if (EnterpriseDeviceManager.getAPILevel()  >= 17)
	        	{
	        	  CustomDeviceManager customDeviceManager = CustomDeviceManager.getInstance();
	        	  int nReturn= customDeviceManager.getSettingsManager().setMobileDataState(state);
	        	  
	        	  if (nReturn == 0)
	        		  bReturn=true;
	        	}
	        	else
	        	{
	        		Trace.e("McSamsung.java", "setDataEnabled", " API Level 17 needed value is "+EnterpriseDeviceManager.getAPILevel());
	        	}
	        	
	        } catch (SecurityException SE) {
	        	Trace.e("McSamsung.java", "setDataEnabled", " error : " + SE.getMessage());
	        	SE.printStackTrace();
	        }
	           
		Trace.d("McSamsung.java", "setDataEnabled", " result : " + bReturn);
	        return bReturn;
	    }
	  
	  /**
	   * Sums the usage value of every app returned by getMostCpuUsageApps and rounds the total,
	   * e.g. 12.4 and 3.3 give 15.7, returned as 16. A null list or an exception returns 0.
	   */
	  public static int getCpuUsage(Context context) {	
		  int cpuPercent = 0;
		  EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
		  ApplicationPolicy mApplicationPolicy = edm.getApplicationPolicy();
		  List<AppInfo> results;
		  int index = -1;
		  boolean orderWithSystemApp = true;
		  double total = 0.0;

          try {
              results = mApplicationPolicy.getMostCpuUsageApps(index, orderWithSystemApp);
              if (results != null)
              {
      		     for (AppInfo r: results)
      		     {
      		    	 total = total + r.usage ;    		    	 
      		     }
      		     cpuPercent = (int) Math.round(total);
      		     Log.d(TAG, "samsung_lib::getCpuUsage total :"+total+" result="+cpuPercent);
              }
              else
              {
            	  Log.e(TAG, "samsung_lib::getCpuUsage list is null");
              }
          } catch( Exception e) {	        	
    		  Trace.e("McSamsung.java", "getCpuUsage",
      				" [SAMSUNG] Exception: " + e);
         }
          
         
          
		  return cpuPercent;
	    }
	  
	/*
	 * JavaLog
	 */
	
	public static class Trace extends AbstractTrace 
	{
		
		/**
		 * Sets the shared logging switch and log folder inherited from AbstractTrace, so it
		 * affects every later Trace call.
		 */
		public static void setJavaLog(Context context, Boolean isActivate)
		{
			Trace.isLogActivate = isActivate;
			LogFolder = GetApplicationLogFolder(context);
		}

		public static void deleteJavaLog() {
			AbstractTrace.deleteJavaLog(TAG);
		}

		public static void extractJavaLog(String fileName) {
			AbstractTrace.extractJavaLog(TAG, fileName);
		}

		/**
		 * Each level method forwards to AbstractTrace with TAG added, so callers supply only a
		 * file name, a function name and a message.
		 */
		public static void e(String fileName, String function, String msg) {
			AbstractTrace.e(TAG, fileName, function, msg);
		}

		public static void w(String fileName, String function, String msg) {
			AbstractTrace.w(TAG, fileName, function, msg);
		}

		public static void i(String fileName, String function, String msg) {
			AbstractTrace.i(TAG, fileName, function, msg);
		}

		/**
		 * Trace debug SAMSUNG
		 *
		 * @param fileName Nom du fichier
		 * @param function Nom de la fonction
		 * @param msg Message
		 */
		public static void d(String fileName, String function, String msg) {
			AbstractTrace.d(TAG, fileName, function, msg);
		}

		public static void v(String fileName, String function, String msg) {
			AbstractTrace.v(TAG, fileName, function, msg);
		}

	}	
}
