/*
 * Decides whether the app on the other end of the current binder call shares this app's signing
 * certificate, trying each package under the caller's uid.
 */
package com.almevel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.util.Log;

public class ApkManager {
	private static final String TAG = "ApkManager";

	/** True when a package of the calling app is signed with this app's certificate. */
	public static boolean checkRemoteAuthorised(Context context) {
		PackageManager pm = context.getPackageManager();
		// Outside an incoming binder call this returns this process's own uid.
		int uid = Binder.getCallingUid();
		String[] packages = pm.getPackagesForUid(uid);
		if (packages != null) {
			for (String packageName : packages) {
				if (pm.checkSignatures(packageName, context.getPackageName()) == PackageManager.SIGNATURE_MATCH) {
					return true;
				}
			}
		}
		Log.w(TAG, "checkRemoteAuthorised refused uid=" + uid);
		return false;
	}
}
