/*
 * Handles Knox license status broadcasts; for any other action it traces the action and dumps
 * every extra. Result type 800 records the license state through McSamsung.setLicenseActivated:
 * error code 0 sets it true and sends this add-on's own status broadcast, and any other code sets
 * it false. Type 802 is only logged, and any other type stops once its result type is traced. In
 * both branches each listed error code picks a message resource; an unlisted code logs the raw
 * code together with the status extra and returns early.
 */
package com.almevel.mcsamsung;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class McSamsungLicenseReceiver extends BroadcastReceiver {
	private static final String TAG = "McSamsungLicenseReceiver";
	private static final String ACTION_LICENSE_STATUS = "com.almevel.add.samsung.elm.action.license.status";
	private static final int DEFAULT_ERROR_CODE = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		int errorCode;

		// A null intent or a null action ends the call with nothing logged.
		if (intent == null)
			return;

		String action = intent.getAction();
		if (action == null)
			return;

		if (action.equals("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")) {
			// A missing extra reads as -1, which matches neither 800 nor 802, so only the trace
			// line below runs.
			int resultType = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_RESULT_TYPE", -1);
			McSamsung.Trace.i(TAG + ".java", "onReceive", TAG + " onReceive resultType:" + resultType);
			if (resultType == 800) {
				// A missing code reads as -1; that is nonzero and not listed, so the license is
				// marked inactive and the default branch logs it.
				errorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", -1);
				if (errorCode == 0) {
					McSamsung.Trace.i(TAG + ".java", "onReceive",
							TAG + " " + context.getString(R.string.kpe_activated_succesfully));
					McSamsung.setLicenseActivated(context, true);
					broacastResultToMediaContactClient(context);

				} else {
					String str_co;
					// This runs before the switch, so every nonzero code clears the state,
					// including unlisted codes that return from the default branch.
					McSamsung.setLicenseActivated(context, false);
					switch (errorCode) {
					case 203:
						str_co = context.getString(R.string.err_kpe_licence_terminated);
						break;
					case 101:
						str_co = context.getString(R.string.err_kpe_null_params);
						break;
					case 102:
						str_co = context.getString(R.string.err_kpe_unknown);
						break;

					case 301:
						str_co = context.getString(R.string.err_kpe_internal);
						break;

					case 201:
						str_co = context.getString(R.string.err_kpe_licence_invalid_license);
						break;

					case 204:
						str_co = context.getString(R.string.err_kpe_invalid_package_name);
						break;

					case 205:
						str_co = context.getString(R.string.err_kpe_not_current_date);
						break;

					case 401:
						str_co = context.getString(R.string.err_kpe_internal_server);
						break;

					case 501:
						str_co = context.getString(R.string.err_kpe_network_disconnected);
						break;

					case 502:
						str_co = context.getString(R.string.err_kpe_network_general);
						break;

					case 601:
						str_co = context.getString(R.string.err_kpe_user_disagrees_license_agreement);
						break;

					default:
						// The status extra may be absent, in which case String formatting prints
						// it as "null".
						String str_error = intent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS");
						McSamsung.Trace.i(TAG + ".java", "onReceive", TAG + " onReceive " + context.getResources().getString(R.string.err_kpe_code_unknown, Integer.toString(errorCode), str_error));
						return;
					}
					McSamsung.Trace.i(TAG + ".java", "onReceive", TAG + " " + str_co);
				}

			} else if (resultType == 802) {

				// Type 802 never calls setLicenseActivated, so the stored state stays as it was
				// for any code.
				errorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", -1);
				if (errorCode == 0) {
					McSamsung.Trace.i(TAG + ".java", "onReceive",
							TAG + " " + context.getString(R.string.kpe_deactivated_succesfully));
				} else {
					String str_co;
					// This is the same mapping as the 800 branch, so a change to one list should
					// be made in the other as well.
					switch (errorCode) {
					case 203:
						str_co = context.getString(R.string.err_kpe_licence_terminated);
						break;
					case 101:
						str_co = context.getString(R.string.err_kpe_null_params);
						break;
					case 102:
						str_co = context.getString(R.string.err_kpe_unknown);
						break;

					case 301:
						str_co = context.getString(R.string.err_kpe_internal);
						break;

					case 201:
						str_co = context.getString(R.string.err_kpe_licence_invalid_license);
						break;

					case 204:
						str_co = context.getString(R.string.err_kpe_invalid_package_name);
						break;

					case 205:
						str_co = context.getString(R.string.err_kpe_not_current_date);
						break;

					case 401:
						str_co = context.getString(R.string.err_kpe_internal_server);
						break;

					case 501:
						str_co = context.getString(R.string.err_kpe_network_disconnected);
						break;

					case 502:
						str_co = context.getString(R.string.err_kpe_network_general);
						break;

					case 601:
						str_co = context.getString(R.string.err_kpe_user_disagrees_license_agreement);
						break;

					default:
						String str_error = intent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS");
						McSamsung.Trace.i(TAG + ".java", "onReceive", TAG + " onReceive " + context.getResources().getString(R.string.err_kpe_code_unknown, Integer.toString(errorCode), str_error));
						return;
					}
					McSamsung.Trace.i(TAG + ".java", "onReceive", TAG + " " + str_co);
				}
			}

		} else {
			McSamsung.Trace.i(TAG + ".java", "onReceive", TAG + " ACTION=" + action);
			// Each extra is logged at warning level with its value and its runtime class name, or
			// null when the value is null.
			if (intent.getExtras() != null)
			for (String key : intent.getExtras().keySet()) {
				Object value = intent.getExtras().get(key);
				McSamsung.Trace.w(TAG + ".java", "onReceive", String.format(TAG + " onReceive  %s %s (%s)",
						new Object[] { key, String.valueOf(value), value == null ? null : value.getClass().getName() }));
			}
		}
		return;

	}

	/**
	 * Only the action is set, with no extras or target package, so the broadcast says nothing
	 * beyond the fact that activation succeeded.
	 */
	private void broacastResultToMediaContactClient(Context context) {
		Intent wKnoxLicenseIntent = new Intent();
		wKnoxLicenseIntent.setAction(ACTION_LICENSE_STATUS);
		context.sendBroadcast(wKnoxLicenseIntent);
	}

}
