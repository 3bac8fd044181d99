package com.evvalio.apps.vote.android.http;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts only the one certificate read from the stream, through the platform's default trust
 * algorithm.
 */
public class X509TrustManagerCustom implements X509TrustManager {
	X509TrustManager sunJSSEX509TrustManager;

	public X509TrustManagerCustom(InputStream is) throws Exception {
		// initialize the key store
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		Certificate ca = cf.generateCertificate(is);
		// Asks for the BC provider by name; getInstance throws if it is not installed.
		KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
		// Loading with a null stream creates an empty store, which must happen before an entry is
		// added.
		ks.load(null, null);
		ks.setCertificateEntry("trust", ca);

		// initialize the trust manager factory to be used to create a custom
		// X509TrustManager
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

		tmf.init(ks);
		TrustManager tms[] = tmf.getTrustManagers();
		for (int i = 0; i < tms.length; i++) {
			if (tms[i] instanceof X509TrustManager) {
				sunJSSEX509TrustManager = (X509TrustManager) tms[i];
				// Keeps the first X509 manager the factory returns.
				return;
			}
		}

		// Reached only when the factory returns no X509TrustManager.
		throw new Exception("Couldn't initialize");
	}

	/*
	 * Delegate to the trust manager built from the given certificate.
	 */
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		sunJSSEX509TrustManager.checkClientTrusted(chain, authType);
	}

	/*
	 * Delegate to the trust manager built from the given certificate.
	 */
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		sunJSSEX509TrustManager.checkServerTrusted(chain, authType);
	}

	/*
	 * Merely pass this through.
	 */
	public X509Certificate[] getAcceptedIssuers() {
		return sunJSSEX509TrustManager.getAcceptedIssuers();
	}

}
