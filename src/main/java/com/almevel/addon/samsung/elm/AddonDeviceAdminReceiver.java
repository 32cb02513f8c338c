/*
 * Device admin receiver whose admin and password callbacks each just write a debug log line. When
 * a disable is requested, it returns a localized warning that the system shows the user before
 * admin rights are removed.
 */
package com.almevel.addon.samsung.elm;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AddonDeviceAdminReceiver extends DeviceAdminReceiver {
	
	protected static final String TAG = "DeviceAdminReceiver";
	
    @Override
    public void onEnabled(Context context, Intent intent) {
        Log.d(TAG, "McDeviceAdminReceiver::onEnabled AIDL");
    }
    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
    	Log.d(TAG, "McDeviceAdminReceiver::onDisableRequested AIDL");
        // The text is read from resources on each request, so it follows the device's current
        // locale.
        return context.getString(R.string.addon_device_admin_disabling);
    }
    
    @Override
    public void onDisabled(Context context, Intent intent)  {
        Log.d(TAG, "McDeviceAdminReceiver::onDisabled AIDL ");
    }
    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        Log.d(TAG, "McDeviceAdminReceiver::onPasswordChanged AIDL");
    }
    
    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        Log.d(TAG, "McDeviceAdminReceiver::onPasswordFailed AIDL");
    }
    
    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        Log.d(TAG, "McDeviceAdminReceiver::onPasswordSucceeded AIDL");
    }
}
