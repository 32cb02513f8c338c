/*
 * Makes this add-on's receiver an active device admin. When a particular DPC package is absent, it
 * also asks for permission to write to external storage. If the admin is inactive, onCreate opens
 * the system add-admin prompt; the prompt's answer is stored in the static mResult and ends the
 * activity. If the admin is already active, the activity finishes once storage is granted or the
 * DPC package is found. onStop records a finish with no answer as canceled, and the nested Trace
 * forwards logging to AbstractTrace under this file's tag.
 */
package com.almevel.addon.samsung.elm;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.almevel.util.AbstractTrace;

public class AddonDeviceAdminActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

	public static final String CLYD_DPC_PACKAGENAME = "com.almevel.clyddpc";
	public static final String TAG = "samsung_elm";

	/**
	 * These are this class's own codes for mResult and are not the same values as
	 * Activity.RESULT_OK (-1) or Activity.RESULT_CANCELED (0).
	 */
	public static final int RESULT_NONE = 0;
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCELED = 2;

	/**
	 * Static, so the outcome can still be read through the class after this instance is destroyed;
	 * it stays RESULT_NONE until onActivityResult or onStop writes it.
	 */
	public static int mResult = RESULT_NONE;

	ComponentName mDeviceAdmin;

	DevicePolicyManager mDPM;

	/**
	 * Lets onStop tell a finish after the prompt answered apart from an abandoned one.
	 */
	private boolean isResultSet = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDeviceAdmin = new ComponentName(this.getApplicationContext(), AddonDeviceAdminReceiver.class);

		mDPM = (DevicePolicyManager) this.getApplicationContext()
				.getSystemService(Context.DEVICE_POLICY_SERVICE);

		// Read before the prompt starts, so with the admin inactive the package check below never
		// finishes the activity; the prompt's result does.
		boolean active = mDPM.isAdminActive(mDeviceAdmin);

		if (!active) {
			enableDevicePolicyManager();
		} else {

			// With the storage permission already granted there is nothing left to ask. finish()
			// does not return, so the DPC package check below still runs.
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				finish();
			}
		}

		// An installed DPC package finishes the activity once the receiver is admin; before that,
		// the prompt's result finishes it. Storage permission is only asked for when the package
		// is absent.
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo packageinfo = pm.getPackageInfo(CLYD_DPC_PACKAGENAME, 0);
			if (packageinfo != null && active) {
				Log.i(TAG, "AddonDeviceAdminActivity::onCreate() samsung addon DPC found");
				finish();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, "AddonDeviceAdminActivity::onCreate() samsung addon no DPC found");
			askForStorageAccessPermission();
			return;
		}

	}

	private void askForStorageAccessPermission() {
		// When the permission is already held, this does nothing.
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			try {
				// A thrown exception is only printed, so no permission callback follows to finish
				// the activity.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
				Log.i(TAG, "AddonDeviceAdminActivity::onCreate() samsung addon getting storage access");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void enableDevicePolicyManager() {
		Log.i(TAG, "AddonDeviceAdminActivity::enableDevicePolicyManager() AIDL");

		Intent enableIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		enableIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
		enableIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
				getString(R.string.addon_device_admin_add_explanation));
		enableIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// The request code is 1, borrowed from RESULT_OK; onActivityResult ignores it and treats
		// any result as this prompt's.
		startActivityForResult(enableIntent, RESULT_OK);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Set before finish() so that the onStop that follows keeps this answer instead of writing
		// canceled.
		isResultSet = true;
		// Any code but Activity.RESULT_OK, including backing out of the prompt, counts as canceled.
		if (resultCode == Activity.RESULT_OK) {
			mResult = RESULT_OK;
		} else {
			mResult = RESULT_CANCELED;
		}
		finish();
	}

	protected void onStop() {
		super.onStop();
		// This also runs while the admin prompt covers the activity, so only a finish with no
		// answer counts as canceled.
		if (!isResultSet && isFinishing())
			mResult = RESULT_CANCELED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first entry is checked, since one permission is requested; a denial or an empty
		// result leaves the activity open.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.i(TAG, "AddonDeviceAdminActivity::onRequestPermissionsResult Permission: " + permissions[0] + " "
					+ "granted");
			finish();
		}

	}

	/**
	 * All levels log under the "samsung_elm" tag; setJavaLog changes static state shared through
	 * AbstractTrace, namely the on/off flag and the log folder taken from the context.
	 */
	public static class Trace extends AbstractTrace {
		public static void setJavaLog(Context context, Boolean log) {
			isLogActivate = log;
			AbstractTrace.LogFolder = AbstractTrace.GetApplicationLogFolder(context);
		}

		public static void deleteJavaLog() {
			AbstractTrace.deleteJavaLog(TAG);
		}

		public static void extractJavaLog(String filepath) {
			AbstractTrace.extractJavaLog(TAG, filepath);
		}

		public static void e(String file, String function, String text) {
			AbstractTrace.e(TAG, file, function, text);
		}

		public static void w(String file, String function, String text) {
			AbstractTrace.w(TAG, file, function, text);
		}

		public static void i(String file, String function, String text) {
			AbstractTrace.i(TAG, file, function, text);
		}

		public static void d(String file, String function, String text) {
			AbstractTrace.d(TAG, file, function, text);
		}

		public static void v(String file, String function, String text) {
			AbstractTrace.v(TAG, file, function, text);
		}
	}

}
