/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.net.firewall;

public class FirewallResponse {
	public enum Result { SUCCESS, FAILED }

	private final Result result;
	private final String message;
	private final int errorCode;

	FirewallResponse(Result result, String message, int errorCode) {
		this.result = result;
		this.message = message;
		this.errorCode = errorCode;
	}

	static FirewallResponse success() {
		return new FirewallResponse(Result.SUCCESS, "", 0);
	}

	public Result getResult() { return result; }
	public String getMessage() { return message; }
	public int getErrorCode() { return errorCode; }
}
