/*
 * Trusts the CA certificate read from the given stream by loading it into an in-memory key store.
 * Every check is delegated to the default X509TrustManager built over that store.
 */
package com.evvalio.byod.portal.modellib.http;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class X509TrustManagerCustom implements
		javax.net.ssl.X509TrustManager {
	X509TrustManager sunJSSEX509TrustManager;

	/**
	 * The stream must hold one X.509 certificate. It becomes the only entry, under alias "trust",
	 * of an empty PKCS12 store from the provider named "BC". The first X509TrustManager from the
	 * default factory is kept; if there is none, construction fails with an Exception.
	 */
	public X509TrustManagerCustom(InputStream caFile)
			throws Exception {
		// create a "default" JSSE X509TrustManager.

		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		Certificate ca = cf.generateCertificate(caFile);
		KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
		keyStore.load(null, null);
		keyStore.setCertificateEntry("trust", ca);
		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		TrustManager[] tms = tmf.getTrustManagers();
		for (int i = 0; i < tms.length; i++) {
			if (tms[i] instanceof X509TrustManager) {
				sunJSSEX509TrustManager = (X509TrustManager) tms[i];
				return;
			}
		}
		throw new Exception("Couldn't initialize");
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		try {
			// A CertificateException from the delegate is passed on unchanged to the caller, so
			// any chain the delegate does not accept is rejected here too.
			sunJSSEX509TrustManager.checkClientTrusted(chain, authType);
		} catch (CertificateException excep) {
			throw excep;
		}
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		try {
			sunJSSEX509TrustManager.checkServerTrusted(chain, authType);
		} catch (CertificateException excep) {
			throw excep;
		}
	}

	public X509Certificate[] getAcceptedIssuers() {
		return sunJSSEX509TrustManager.getAcceptedIssuers();
	}
}
