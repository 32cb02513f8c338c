/*
 * Holds a Wi-Fi network description as a tree of nested elements and flattens it into a Parcel so
 * it can cross the binder. writeToParcel writes ssid, then a 0/1 flag and the security block, with
 * its own 0/1 flag for EAP. It then writes the proxy port and one string array of the seven proxy
 * and IP strings. The private Parcel constructor reads the same sequence back, so the two must
 * change together.
 */
package com.almevel.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Wi-Fi network as the client app describes it. security is null for an open network;
 * advanced is never null and its strings are "" until set.
 */
public class WifiProfile implements Parcelable {

	public enum WifiAuthentication { NONE, WEP, WPA, WPA2, EAP }

	public enum WifiEapMethod { PEAP, TLS, TTLS, PWD }

	public static class SecurityElement {
		public WifiAuthentication authentication = WifiAuthentication.NONE;
		public String password = "";
		public EapElement eap;
	}

	public static class EapElement {
		public WifiEapMethod method;
		public String phase2authentication = "";
		public String caCertificate = "";
		public String identity = "";
		public String anonymousIdentity = "";
		public String password = "";
		public String userCertificate = "";
	}

	public static class ProxyElement {
		public String hostname = "";
		public int port;
		public String bypass = "";
	}

	public static class IpSettingsElement {
		public String ip = "";
		public String gateway = "";
		public String subnetMask = "";
		public String dns1 = "";
		public String dns2 = "";
	}

	public static class AdvancedElement {
		public ProxyElement proxy = new ProxyElement();
		public IpSettingsElement ip = new IpSettingsElement();
	}

	public String ssid = "";
	public SecurityElement security;
	public AdvancedElement advanced = new AdvancedElement();

	public WifiProfile() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(ssid);
		// The flag lets the reader rebuild a null security as null rather than as an empty
		// element.
		out.writeInt(security == null ? 0 : 1);
		if (security != null) {
			// authentication must be non-null, since name() is called on it. The reader rebuilds
			// it with valueOf, which throws on a name it doesn't know.
			out.writeString(security.authentication.name());
			out.writeString(security.password);
			EapElement eap = security.eap;
			out.writeInt(eap == null ? 0 : 1);
			if (eap != null) {
				// A null EAP method is written as a null string, and the reader maps null back to
				// null instead of calling valueOf.
				out.writeString(eap.method == null ? null : eap.method.name());
				// The array order is the contract: the reader takes index 0 as
				// phase2authentication and so on, up to index 5 as userCertificate.
				out.writeStringArray(new String[] { eap.phase2authentication, eap.caCertificate, eap.identity,
						eap.anonymousIdentity, eap.password, eap.userCertificate });
			}
		}
		ProxyElement proxy = advanced.proxy;
		IpSettingsElement ip = advanced.ip;
		// advanced is always written, so the reader always takes this int and then the seven
		// strings, from a[0] hostname to a[6] dns2.
		out.writeInt(proxy.port);
		out.writeStringArray(new String[] { proxy.hostname, proxy.bypass, ip.ip, ip.gateway, ip.subnetMask,
				ip.dns1, ip.dns2 });
	}

	private WifiProfile(Parcel in) {
		ssid = in.readString();
		if (in.readInt() == 1) {
			security = new SecurityElement();
			security.authentication = WifiAuthentication.valueOf(in.readString());
			security.password = in.readString();
			if (in.readInt() == 1) {
				EapElement eap = security.eap = new EapElement();
				String method = in.readString();
				eap.method = method == null ? null : WifiEapMethod.valueOf(method);
				// createStringArray returns the strings as they were written, so these indexes
				// must follow the writer's order above.
				String[] e = in.createStringArray();
				eap.phase2authentication = e[0];
				eap.caCertificate = e[1];
				eap.identity = e[2];
				eap.anonymousIdentity = e[3];
				eap.password = e[4];
				eap.userCertificate = e[5];
			}
		}
		// advanced already holds fresh elements from its field initialiser, so only their values
		// are set here.
		advanced.proxy.port = in.readInt();
		String[] a = in.createStringArray();
		advanced.proxy.hostname = a[0];
		advanced.proxy.bypass = a[1];
		advanced.ip.ip = a[2];
		advanced.ip.gateway = a[3];
		advanced.ip.subnetMask = a[4];
		advanced.ip.dns1 = a[5];
		advanced.ip.dns2 = a[6];
	}

	public static final Parcelable.Creator<WifiProfile> CREATOR = new Parcelable.Creator<WifiProfile>() {
		public WifiProfile createFromParcel(Parcel in) {
			return new WifiProfile(in);
		}

		public WifiProfile[] newArray(int size) {
			return new WifiProfile[size];
		}
	};
}
