/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.keystore;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Keystores by number, each holding certificates by alias. */
public class CertificateProvisioning {
	private final Map<Integer, Map<String, Certificate>> keystores = new HashMap<>();

	/** CERT bytes are read as X.509, anything else as PKCS12 opened with the password. */
	public boolean installCertificateToKeystore(String type, byte[] certBytes, String alias, String password, int keystore) {
		Certificate certificate;
		try {
			if ("CERT".equals(type)) {
				certificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certBytes));
			} else {
				KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
				pkcs12.load(new ByteArrayInputStream(certBytes), password == null ? null : password.toCharArray());
				certificate = null;
				for (String entry : Collections.list(pkcs12.aliases()))
					if (certificate == null)
						certificate = pkcs12.getCertificate(entry);
				if (certificate == null)
					return false;
			}
		} catch (Exception e) {
			return false;
		}
		// Kept only in this in-memory map, unlike Knox, which installs into the device's keystore;
		// of a PKCS12 file only one certificate is kept.
		keystores.computeIfAbsent(keystore, k -> new HashMap<>()).put(alias, certificate);
		log("installCertificateToKeystore", type, alias, keystore);
		return true;
	}

	/** Removes the certificate from the keystore and says whether it was there. */
	public boolean deleteCertificateFromKeystore(CertificateInfo info, int keystore) {
		Map<String, Certificate> store = keystores.getOrDefault(keystore, new HashMap<>());
		boolean removed = store.values().removeIf(c -> c.equals(info.certificate));
		if (removed)
			log("deleteCertificateFromKeystore", keystore);
		return removed;
	}
}
