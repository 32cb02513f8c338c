/*
 * Applies APN settings on a Samsung device through the Knox ApnSettingsPolicy and reports the
 * outcome as a string, empty when nothing went wrong. provApn parses an XML list with ApnXmlParser
 * and passes the result to addProfile, which creates each APN. deleteApn removes existing APNs by
 * name. Failures come back as an exception message or a string resource rather than being thrown.
 */
package com.almevel.mcsamsung.apn;

import android.content.Context;
import android.util.Log;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.apn.ApnSettings;
import com.samsung.android.knox.net.apn.ApnSettingsPolicy;
import com.almevel.mcsamsung.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class McSamsungApn {
    private static final String TAG = "McSamsungApn";

    public static String provApn(Context context,String apnsList){
        String ret="";
        Log.d(TAG,"McSamsungApn::addApn starts ");
        try{
            // Parse errors, stream errors and non-numeric port or authType values end up in the
            // catches below, their message becomes the result, and no APN is created.
            List<ApnSettings> apns = new ApnXmlParser().parse(new ByteArrayInputStream(apnsList.getBytes(StandardCharsets.UTF_8)));
            ret=addProfile(context,apns);
        }
        catch (XmlPullParserException e){
            Log.e(TAG,"McSamsungApn::addApn apnProfile XmlPullParserException "+e.getMessage());
            ret=e.getMessage();
        }
        catch (IOException e){

            Log.e(TAG,"McSamsungApn::addApn apnProfile IOException "+e.getMessage());
            ret=e.getMessage();
        }
        catch (NumberFormatException e){
            Log.e(TAG,"McSamsungApn::addApn apnProfile NumberFormatException "+e.getMessage());
            ret=e.getMessage();
        }
        Log.d(TAG,"McSamsungApn::addApn ends");
        return ret;
    }

    /**
     * Returns "" for a null or empty list. Each APN is attempted even after an earlier one fails,
     * including on SecurityException, and the returned text is that of the last failure, so
     * earlier failures show only in the log.
     */
    private static String addProfile(Context context,List<ApnSettings> apnProfile)
    {
        String ret="";
        if(apnProfile!=null)
        {
            if(apnProfile.size()>0)
            {
                ApnSettingsPolicy apnSettingsPolicy = EnterpriseDeviceManager.getInstance(context).getApnSettingsPolicy();

                for(ApnSettings apn :apnProfile){
                    Log.d(TAG,"McSamsungApn::addProfile apnProfile "+apn.toString());
                    try {
                        // createApnSettings returns -1 when the APN was not created; any other
                        // value is stored as the entry's id.
                        long result = apnSettingsPolicy.createApnSettings(apn);
                        if(result!=-1)
                        {
                            Log.d(TAG,"McSamsungApn::addProfile APN created with "+result);
                            apn.id = result;
                        }
                        else
                        {
                            Log.d(TAG,"McSamsungApn::addProfile error apn create try update ");
                            ret=context.getString(R.string.addon_error_apn_create);
                        }
                    }
                    catch (SecurityException e)
                    {
                        Log.e(TAG,"McSamsungApn::addProfile SecurityException: " + e);
                        ret=e.getMessage();
                    }
                }

            }
        }
        return ret;
    }

    /**
     * Deletes every APN whose name equals apnName exactly, not just the first; a null or empty
     * name does nothing and returns "". If no name matches, the not-found string is returned, and
     * if several deletions fail the result is the last error.
     */
    public static String deleteApn(Context context,String apnName)
    {
        String ret="";
        Log.d(TAG,"McSamsungApn::deleteApn apnName="+apnName);
        if(apnName!=null && !apnName.isEmpty()){

            ApnSettingsPolicy apnSettingsPolicy = EnterpriseDeviceManager.getInstance(context).getApnSettingsPolicy();
            // If the policy returns null or an empty list, foundAddonApn stays false and the
            // not-found message is returned.
            List<ApnSettings> allApns = apnSettingsPolicy.getApnList();
            boolean foundAddonApn = false;
            if (allApns != null && allApns.size() > 0){
                for (ApnSettings apn : allApns){
                    if (apn.name.equals(apnName)){
                        foundAddonApn = true;
                        if (!apnSettingsPolicy.deleteApn(apn.id)){
                            Log.e(TAG,"McSamsungApn::deleteApn error");
                            ret=context.getString(R.string.addon_error_apn_delete);
                        }
                        else{
                            Log.d(TAG,"McSamsungApn::deleteApn success");
                        }
                    }
                }
            }
            if(!foundAddonApn){
                Log.e(TAG,"McSamsungApn::deleteApn not found");
                ret=context.getString(R.string.addon_error_apn_found);
            }
        }
        return ret;
    }
}
