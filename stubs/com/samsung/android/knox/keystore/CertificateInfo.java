/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.keystore;

import java.security.cert.X509Certificate;

public class CertificateInfo {
	final X509Certificate certificate;

	public CertificateInfo(X509Certificate certificate) {
		this.certificate = certificate;
	}
}
