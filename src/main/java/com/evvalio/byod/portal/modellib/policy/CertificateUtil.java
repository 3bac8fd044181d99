/*
 * Reads keys and certificates from in-memory bytes. Two methods open a PKCS#12 keystore and take
 * the entry under its first alias; the third parses one standalone X.509 certificate.
 */
package com.evvalio.byod.portal.modellib.policy;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class CertificateUtil {

	/**
	 * Returns the private key under the keystore's first alias, using the same password for the
	 * store and for the key entry.
	 */
	public static PrivateKey getPrivateKeyByP12(byte[] cer, String password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream stream = new ByteArrayInputStream(cer);
		// A null or whitespace-only password becomes a null char array, so an unprotected store
		// loads without one.
		char[] pwds = (null == password || "".equals(password.trim())) ? null : password.toCharArray();
		store.load(stream, pwds);
		Enumeration<String> aliases = store.aliases();
		String keyAlias = null;
		if (aliases.hasMoreElements()) {
			keyAlias = aliases.nextElement();
		}
		PrivateKey key = (PrivateKey) store.getKey(keyAlias, pwds);
		return key;
	}

	/**
	 * Parses the first certificate in the bytes with the platform X.509 factory.
	 */
	public static X509Certificate getX509ByData(byte[] cer) throws Exception {
		InputStream inStream = new ByteArrayInputStream(cer);
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
		return cert;
	}

	public static X509Certificate getX509ByP12(byte[] cer, String password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream stream = new ByteArrayInputStream(cer);
		char[] pwds = (null == password || "".equals(password.trim())) ? null : password.toCharArray();
		store.load(stream, pwds);
		Enumeration<String> aliases = store.aliases();
		String keyAlias = null;
		if (aliases.hasMoreElements()) {
			keyAlias = aliases.nextElement();
		}
		// Only the first alias is read, and later entries in the store are ignored.
		X509Certificate cert = (X509Certificate) store.getCertificate(keyAlias);
		return cert;
	}

}
