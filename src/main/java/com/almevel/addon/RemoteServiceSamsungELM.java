/*
 * Exposes a bound service whose AIDL stub forwards device-management requests from other apps to
 * the static helpers McSamsung, McSamsungExchange and McSamsungApn, always passing the application
 * context. Every incoming transaction must first pass ApkManager.checkRemoteAuthorised in
 * onTransact before any method body runs. Kiosk mode and the manufacturer tag also require
 * AddonDeviceAdminReceiver to be an active device admin. setAdministrator can launch
 * AddonDeviceAdminActivity to request that role and can block until the activity writes its static
 * mResult. The trace methods send log control to both the McSamsung and AddonDeviceAdminActivity
 * Trace helpers.
 */
package com.almevel.addon;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.almevel.addon.samsung.elm.AddonDeviceAdminActivity;
import com.almevel.addon.samsung.elm.AddonDeviceAdminReceiver;
import com.almevel.addon.samsung.elm.R;
import com.almevel.common.Result;
import com.almevel.common.WifiProfile;
import com.almevel.mcsamsung.McSamsung;
import com.almevel.mcsamsung.McSamsungExchange;
import com.almevel.mcsamsung.apn.McSamsungApn;
import com.almevel.util.ApkManager;

/** This class service is call for AIDL ACTIONS SAMSUNG ELM
 */
public class RemoteServiceSamsungELM extends Service {
	/**
	 * Tag for the android.util.Log calls only; the admin and trace paths log through
	 * AddonDeviceAdminActivity.Trace instead.
	 */
	private static final String TAG ="RemoteService";
	
	
	 /**
	  * A single stub is created with the service object, so every client that binds gets this same
	  * instance. Incoming binder calls run on the process's binder thread pool, so these methods
	  * can run at the same time for different callers.
	  */
	 private final IRemoteServiceSamsungELM.Stub mBinder = new IRemoteServiceSamsungELM.Stub() {
		
		
		 	/** for remote access: only authorised callers are served */
	        public boolean onTransact (int code, Parcel data, Parcel reply, int flags) throws RemoteException
	        {
	        	Log.d(TAG,"onTransact checkRemoteAuthorised code="+code);
	            // All AIDL methods are reached only through super.onTransact, so returning false
	            // here skips dispatch for every code and no method runs for an unauthorised
	            // caller. The check repeats on each transaction rather than once per binding.
	            if (ApkManager.checkRemoteAuthorised(getApplicationContext()) == false) return false;
	            else return super.onTransact(code, data, reply, flags);
	        }

	        /** true if the device can be rebooted */
	        @Override
	        public boolean isRebootAvailable()throws RemoteException{
	        	// getApplicationContext() resolves to the enclosing Service because the stub is an
	        	// anonymous inner class; every method below relies on this.
	        	return McSamsung.isRebootAvailable(getApplicationContext());
	        }
	        /** reboot the device */
	        public boolean reboot()throws RemoteException {	
	        	Log.d(TAG,"IRemoteServiceSamsungELM::reboot");
	            // The reboot is not gated by isRebootAvailable; a caller that needs that check
	            // must query it first. The first argument is a fixed reason string.
	            return McSamsung.reboot("REBOOT ALMEVEL",getApplicationContext());
	        }
	        
	        @Override
	        public boolean allowSamsungStatusBarExpansion(boolean v) throws RemoteException {
				return McSamsung.allowSamsungStatusBarExpansion(v, getApplicationContext());
			}
	        /** enable the kiosk mode for the given packageName,
	         * only when the add-on is device administrator
	         */
	        @Override
	        public boolean enableKioskMode(String packageName)throws RemoteException {
	        	Log.d(TAG,"IRemoteServiceSamsungELM::enableKioskMode");
	        	// Calls the stub's own isAdministrator directly, not through a transaction, so no
	        	// second authorisation check happens. A false result can mean the add-on is not
	        	// admin or that McSamsung failed; the helper is not called in the first case.
	        	if (isAdministrator())return McSamsung.enableKioskMode(packageName,getApplicationContext());
	        	else return false;
	        }
	        
	        /** leave the kioskMode 
	         * @see #enableKioskMode
	         */
	        @Override
	        public boolean disableKioskMode()throws RemoteException {
	        	Log.d(TAG,"IRemoteServiceSamsungELM::disableKioskMode");
	            // Unlike enableKioskMode, leaving kiosk mode is not gated on the admin check.
	            return McSamsung.disableKioskMode(getApplicationContext());
	        }
	        
	        /** result true if the Samsung license is activated */
	        @Override
	        public boolean isLicenseSamsungActivated() throws RemoteException {
				Log.d(TAG,"IRemoteServiceSamsungELM::isLicenseSamsungActivated");
				// Reports activation, which getSignedManufacturer also requires;
				// isLicenseSamsungSet below queries a separate McSamsung helper.
				return McSamsung.isLicenseActivated(getApplicationContext());
			}
	        
	        @Override
	        public boolean isLicenseSamsungSet() {
	        	Log.d(TAG,"IRemoteServiceSamsungELM::isLicenseSamsungSet");
				return McSamsung.isLicenseSet(getApplicationContext());
	        }
	        
	        @Override
	        public boolean activateLicenseSamsung()throws RemoteException {
				// Returns whatever McSamsung.activateLicense reports; this method neither retries
				// nor checks admin state.
				return McSamsung.activateLicense(getApplicationContext());
			}
	        
	        @Override
	        public String getDefaultAccesPoint(String field) throws RemoteException {
				// field is forwarded unchanged; which APN attribute it selects is decided by
				// McSamsung.
				return McSamsung.getDefaultAccesPoint(getApplicationContext(), field);
			}
	        
	        @Override
	        public boolean setDefaultAccessPoint(String apnName) throws RemoteException {
				return McSamsung.SetDefaultAccessPoint(getApplicationContext(), apnName);
			}
	        
	        /** force the application to close */
	        @Override
	        public boolean closeApplication(String packageName) throws RemoteException {
				// The helpers do not share one argument order: the package name comes first here,
				// while the firewall and block methods take the context first. Keep each call's
				// order when editing.
				return McSamsung.closeApplication(packageName,getApplicationContext());
			}
 
	        @Override
	        public boolean disableApplication(String packageName)throws RemoteException {
	        	return McSamsung.disableApplication(packageName,getApplicationContext());
	        }
	        
	        @Override
	        public boolean enableApplication(String packageName)throws RemoteException {
	            return McSamsung.enableApplication(packageName,getApplicationContext());
	        }
	        
	        @Override
	        public boolean allowPowerOff(boolean v)throws RemoteException {
	        	// v is passed straight through; true and false map to allow and forbid in
	        	// McSamsung.
	        	return McSamsung.allowPowerOff(v, getApplicationContext());
	        }
	        
	        
	        /** install the given APK file */
	        @Override
	        public boolean installApplication(String apkfilename) throws RemoteException {
	        	Log.d(TAG,"IRemoteServiceSamsungELM::installApplication");
	             // Only the file name string is forwarded; how it is resolved to a path is up to
	             // McSamsung.installApplication.
	             return McSamsung.installApplication(apkfilename,getApplicationContext());
	        }
	        
	        @Override
	        public boolean securityProfilesFirewallAllow(String allowList) throws RemoteException {
				// allowList and denyList travel as single strings; any splitting into entries
				// happens inside McSamsung.
				return McSamsung.securityProfilesFirewallAllow(getApplicationContext(),allowList);
			}
	        
	        @Override
	        public boolean securityProfilesFirewallDeny(String denyList) throws RemoteException {
				return McSamsung.securityProfilesFirewallDeny(getApplicationContext(),denyList);
			}
	        @Override 
	        public boolean synchroDate(int useLocalDate ,String date) throws RemoteException {
				// useLocalDate is an int flag and date a string, both forwarded unchanged, so
				// their meaning is defined by McSamsung.synchroDate.
				return McSamsung.synchroDate(useLocalDate,date,getApplicationContext());
			}

	        @Override
			public boolean setBlockUSB(boolean v)throws RemoteException {
				return McSamsung.setBlockUSB(getApplicationContext(), v);
			}        
			@Override
			public boolean setBlockOSUpdate(boolean v)throws RemoteException {
				return McSamsung.setBlockOSUpdate(getApplicationContext(), v);
			}
			@Override
			public boolean setBlockSafeMode(boolean v)throws RemoteException {
				return McSamsung.setBlockSafeMode(getApplicationContext(), v);
			}
			@Override
			public boolean setLockKeyCodes(String v)throws RemoteException {
				// The key codes arrive as one string and are parsed, if at all, by McSamsung.
				return McSamsung.setLockKeyCodes(getApplicationContext(), v);
			}
			@Override
			public boolean allowEdgeScreen(boolean v)throws RemoteException {
				return McSamsung.allowEdgeScreen(getApplicationContext(), v);
			}
	        
	        
	        //***************** TRACE REMOTE ACTION ******************************
	        public void setJavaLog(boolean v) throws RemoteException{
	        	// Applies the same on/off flag to both trace helpers so both layers log, or stay
	        	// silent, together.
	        	McSamsung.Trace.setJavaLog(getApplicationContext(),v);
	        	AddonDeviceAdminActivity.Trace.setJavaLog(getApplicationContext(),v);
	        }
	        public void deleteJavaLog() throws RemoteException{
	        	// Both logs are deleted, the admin activity's first and then McSamsung's.
	        	AddonDeviceAdminActivity.Trace.deleteJavaLog();
	        	McSamsung.Trace.deleteJavaLog();
	        }
	        public void extractJavaLog(String filename) throws RemoteException{
	        	// The extraction request is logged first, before either extract call, then both
	        	// helpers receive the same filename.
	        	AddonDeviceAdminActivity.Trace.d("RemoteServiceSamsungElm.java","extractJavaLog","extract");
	        	AddonDeviceAdminActivity.Trace.extractJavaLog(filename);
	        	McSamsung.Trace.extractJavaLog(filename);
	        }
	        //***************** TRACE REMOTE ACTION ******************************
	        
	        @Override
			public String getSerial() throws RemoteException {
				return McSamsung.getSerial(getApplicationContext());
			}
	        @Override
			public String getDeviceName() throws RemoteException {
				return McSamsung.getDeviceName(getApplicationContext());
			}
	        
	        @Override
	        public String getSignedManufacturer() throws RemoteException{
	    		Log.d(TAG,"IRemoteServiceSamsungELM::getSignedManufacturer");
	            String result = "";
	            // Both conditions must hold, and short-circuit evaluation skips the license query
	            // when the add-on is not admin. Example: admin true and license not activated
	            // leaves result as the empty string.
	            if (isAdministrator() && McSamsung.isLicenseActivated(getApplicationContext()))result = " (Samsung)";
	            Log.d(TAG,"IRemoteServiceSamsungELM::getSignedManufacturer result="+result);
	            return result;
	        }
	        
	    	/**
			 * Use for creating an Exchange account.
			 */
	        @Override
			public boolean configureExchangeAccount(String acName) throws RemoteException {
				// Only the account name is passed; the rest of the account setup is
				// McSamsungExchange's.
				return McSamsungExchange.ConfigureExchangeAccount(acName, getApplicationContext());
			}
	        
			@Override
			public boolean setAdministrator() throws RemoteException{
				// Non-blocking form: launches the admin request and returns without waiting for
				// the user.
				return setAdministrator(false);
			}
			
			@Override
			public boolean setAdministratorAndWaitForResult() throws RemoteException{
				// Blocking form: the binder call does not return until the admin activity records
				// a result.
				return setAdministrator(true);
			}
			
			private boolean setAdministrator(boolean waitResult) throws RemoteException {
				AddonDeviceAdminActivity.Trace.d("RemoteServiceSamsungELM", "setAdministrator()","administrator enableDevicePolicyManager() AIDL");
				DevicePolicyManager mDPM = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
				// The receiver component identifies this add-on's admin role; the same check
				// appears in isAdministrator.
				boolean isAdministrator = mDPM.isAdminActive(new ComponentName(getApplicationContext(), AddonDeviceAdminReceiver.class));
				AddonDeviceAdminActivity.Trace.d("RemoteServiceSamsungELM", "setAdministrator()","administrator enableDevicePolicyManager() AIDL result="+isAdministrator);
				
				// Already admin means no activity is started and true returns at once, in both the
				// blocking and non-blocking forms.
				if ( isAdministrator) return isAdministrator;
				AddonDeviceAdminActivity.Trace.d("RemoteServiceSamsungELM", "setAdministrator()","enableDevicePolicyManager() AIDL");
				Intent dpaintent = new Intent(getApplicationContext(), AddonDeviceAdminActivity.class);
				// NEW_TASK is required because the activity is started from a Service context
				// rather than from an activity.
				dpaintent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(dpaintent);
				
				if (waitResult){
					// Cleared to RESULT_NONE so that a result left over from an earlier request
					// does not end the loop at once.
					AddonDeviceAdminActivity.mResult = AddonDeviceAdminActivity.RESULT_NONE;
					// poll until the admin activity reports a result
					while (AddonDeviceAdminActivity.mResult == AddonDeviceAdminActivity.RESULT_NONE){ 
						try {
							// Polls every 100 ms with no timeout, so the calling binder thread
							// stays blocked until the activity changes mResult or the thread is
							// interrupted.
							Thread.sleep(100);
						} 
						catch (InterruptedException e) {
							// An interrupt ends the wait early; mResult is then usually still
							// RESULT_NONE, which gives false below.
							break;
						}
					}
					// Only RESULT_OK counts as success; every other value, RESULT_NONE included,
					// gives false.
					isAdministrator = AddonDeviceAdminActivity.mResult == AddonDeviceAdminActivity.RESULT_OK;
				}
				// Without waitResult this is still the value checked before launching, so a
				// first-time request returns false even if the user later accepts.
				return isAdministrator;
			}
			@Override
			public boolean isAdministrator() throws RemoteException {
				DevicePolicyManager mDPM = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
				// Queried fresh on every call; nothing is cached, so a role revoked by the user
				// shows up immediately.
				boolean isAdministrator = mDPM.isAdminActive(new ComponentName(getApplicationContext(), AddonDeviceAdminReceiver.class));
				AddonDeviceAdminActivity.Trace.d("RemoteServiceSamsungELM", "isAdministrator()"," AIDL result="+isAdministrator);
				return isAdministrator;
			}
			
			@Override
			public String getName() throws RemoteException{
				Log.d(TAG,"IRemoteServiceSamsungELM::getName");
				// The name comes from the add-on's own string resource, not from the caller or
				// McSamsung.
				return getString(R.string.app_name);
			}

			
			@Override
			public boolean uninstallApplication(String packagename) throws RemoteException{
				// Removal goes through McSamsung; the separate allow and forbid uninstall methods
				// below control whether the user can remove a package.
				return McSamsung.uninstallApplication(packagename,getApplicationContext());
			}

			@Override
			public boolean installCertificate(String certificate,String alias, String password)throws RemoteException {
				return McSamsung.installCertificate(getApplicationContext(),certificate,alias,password);
			}
			
			@Override
			public boolean uninstallCertificate(String fullPath) throws RemoteException{
				return McSamsung.uninstallCertificate(getApplicationContext(),fullPath);
			}

			@Override
			public boolean isStatusBarExpansionAllowed() throws RemoteException{
				return McSamsung.isStatusBarExpansionAllowed(getApplicationContext());
			}
			
			@Override
			public boolean allowApplicationUninstall(String packagename) throws RemoteException{
				return McSamsung.allowApplicationUninstall(packagename,getApplicationContext());
			}
			
			@Override
			public boolean forbidApplicationUninstall(String packagename) throws RemoteException{
				return McSamsung.forbidApplicationUninstall(packagename,getApplicationContext());
			}
			
			@Override
			public boolean allowApplicationAutoUpdate(String packagename) throws RemoteException{
				return McSamsung.allowApplicationAutoUpdate(packagename,getApplicationContext());
			}
			
			@Override
			public boolean forbidApplicationAutoUpdate(String packagename) throws RemoteException{
				return McSamsung.forbidApplicationAutoUpdate(packagename,getApplicationContext());
			}
			
			@Override
			public boolean setUnknownSources(boolean unknownsources) throws RemoteException {
				return McSamsung.setUnknownSources(getApplicationContext(),unknownsources);
			}
			
			@Override
			public boolean setTimeZone(String timeZone) throws RemoteException {
				return McSamsung.setTimeZone(timeZone,getApplicationContext());
			}
			
			@Override
			public Result addWifiNetwork(WifiProfile profile) throws RemoteException {
				// Returns the Result object built by McSamsung rather than a boolean, so the
				// caller gets whatever detail it carries across the binder.
				return McSamsung.addWifiNetwork(profile, getApplicationContext());
			}
			
			@Override
			public boolean isSafeModeAllowed() throws RemoteException {
				return McSamsung.isSafeModeAllowed(getApplicationContext());
			}
		
			@Override
			public boolean removeWifiNetwork(String ssid) throws RemoteException {
				// Networks are removed by SSID alone, so the value must match the one the helper
				// used when the network was added.
				return McSamsung.removeWifiNetwork(ssid, getApplicationContext());	
			}
					
			@Override
			public boolean clearApplicationUserData(String packagename) throws RemoteException {
				return McSamsung.clearApplicationUserData(packagename, getApplicationContext());
			}
			
			@Override
			public boolean setDataEnabled(boolean enable) throws RemoteException{
				return McSamsung.setDataEnabled(enable, getApplicationContext());
			}
			
			@Override
			public String provApn(String apn) throws RemoteException {
				// Both APN calls return McSamsungApn's string unchanged; its content is defined by
				// that helper.
				return McSamsungApn.provApn(getApplicationContext(), apn);
			}
			
			@Override
			public String deleteApn(String apn) throws RemoteException {
				return McSamsungApn.deleteApn(getApplicationContext(), apn);
			}
			
			 /** current CPU usage */
			@Override
			public int getCpuUsage() throws RemoteException {
				// The value is produced by McSamsung.getCpuUsage and returned as is, with no
				// scaling here.
				return McSamsung.getCpuUsage(getApplicationContext());
			}
			
	    };
	
	   /**
	     * When binding to the service, we return the AIDL binder.
	     */
	    @Override
	    public IBinder onBind(Intent intent) {
	        Log.d(TAG,"Service  RemoteService onBind OK ");
	        // Every bind returns the same shared stub; caller authorisation is not checked here
	        // but on each transaction in onTransact.
	        return mBinder;
	    }
	    
	    
	    /** 
	     * logs the service creation; the life cycle is managed by the system.
	     */
		@Override
		public void onCreate() {
			super.onCreate();
			// Nothing is set up here: mBinder already exists once the service object is
			// constructed, so onBind needs no work done in onCreate.
			Log.d(TAG,"Service  RemoteService onCreate OK ");
		}
}
