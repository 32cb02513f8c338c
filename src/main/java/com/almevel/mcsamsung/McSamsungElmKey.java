/*
 * Supplies license keys by decrypting built-in encrypted strings with AESHelper. getSamsungKpeKey
 * picks one of two stored values depending on whether the running app is debuggable.
 * getSamsungBackwardsCompatibleKey always decrypts a third value and does not use its context.
 * Both log and swallow any exception and then return an empty string, so callers must treat empty
 * as failure.
 */
package com.almevel.mcsamsung;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.almevel.util.AESHelper;

public class McSamsungElmKey {
	private static final String TAG = "SamsungElmKey";
	
	private final static String KPE_KEY = "0E4C70014F443A209611C650ECDDFA260FF583986AD6C02C857EBEDC38B8806E993FECA75BA995B97CD1A3E29C035ACA";
	private final static String KPE_DEV_KEY = "DFE2FA25BC2AC6C458E92F5D6F37E26C074E01432741E8AB3EE9FAA8D5B43DFD8D2186C03F1F0963E852DA22BD9AEF2B";
	private final static String BACKWARDS_COMPATIBLE_KEY = "C57ED2B3134005319D9A3447EFDBB0F7B27E432D0C8C843A716AC7BE29A799C8088062C9AB06B57748206AADCEFD184177C5ADCAA1472F6C3BA8CE624D0453D161B8D7FFA5FE4199B582D9CCBCF356FC23BD734B0458D64C7F2C53BF4C58C3C04A8D930AA3FF841B7DE0458668B15DB1CE779B0561216287027CE64B76D5BFC1E2C4520DB10A45AC34FE55DEA4D718D7";
	
	public static String getSamsungKpeKey(Context context) {
		String kpe_key = "";
		
		try {
			int mapp_flags = context.getApplicationInfo().flags;

			// Masking with FLAG_DEBUGGABLE gives a nonzero value only for a debuggable build, so
			// debug builds get the development value and release builds the other.
			if ((mapp_flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				/* Debug version */
				Log.d(TAG, "getSamsungELMKey set KPE_DEV_KEY");
				kpe_key = AESHelper.decrypt(KPE_DEV_KEY);
			} else {
				Log.d(TAG, "getSamsungELMKey set KPE_KEY");
				kpe_key = AESHelper.decrypt(KPE_KEY);
			}
			
		}catch(Exception ex) {
			Log.w(TAG, "getSamsungELMKey Exception ");
			ex.printStackTrace();
		}
		return kpe_key;
	}
	
	public static String getSamsungBackwardsCompatibleKey(Context context) {
		String kpe_key = "";
		
		try {
			kpe_key = AESHelper.decrypt(BACKWARDS_COMPATIBLE_KEY);
			Log.d(TAG, "getSamsungELMKey set BACKWARDS_COMPATIBLE_KEY ");
		}catch(Exception ex) {
			Log.w(TAG, "getSamsungELMKey Exception ");
			ex.printStackTrace();
		}
		return kpe_key;
	}
}
