/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.net.apn;

public class ApnSettings implements Cloneable {
	public long id = -1;
	public String name;
	public String apn;
	public String user;
	public String password;
	public String server;
	public String proxy;
	public int port = -1;
	public String mmsc;
	public String mmsProxy;
	public String mmsPort;
	public String mcc;
	public String mnc;
	public int authType = -1;
	public String type;
	public String protocol;
	public String roamingProtocol;
	public String mvno_type;
	public String mvno_value;

	ApnSettings copy() {
		try {
			return (ApnSettings) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "id=" + id + " name=" + name + " apn=" + apn + " user=" + user + " server=" + server
				+ " proxy=" + proxy + " port=" + port + " mmsc=" + mmsc + " mmsProxy=" + mmsProxy + " mmsPort=" + mmsPort
				+ " mcc=" + mcc + " mnc=" + mnc + " authType=" + authType + " type=" + type + " protocol=" + protocol
				+ " roamingProtocol=" + roamingProtocol + " mvno_type=" + mvno_type + " mvno_value=" + mvno_value;
	}
}
