/*
 * Checks TLS peers against a single X.509 certificate read from a stream. The certificate is
 * placed in an otherwise empty keystore, and every check is delegated to the platform
 * X509TrustManager built from that keystore.
 */
package com.evvalio.apps.notepad.android.http;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class X509TrustManagerCustom implements X509TrustManager {
    X509TrustManager sunJSSEX509TrustManager;

    public X509TrustManagerCustom(InputStream keyFile) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        // Reads a single certificate from the stream; the stream is not closed here.
        Certificate cert = factory.generateCertificate(keyFile);
        KeyStore myKeyStore = KeyStore.getInstance("PKCS12", "BC");
        // load(null, null) creates an empty keystore. It must run before setCertificateEntry,
        // which fails on a store that has not been loaded.
        myKeyStore.load(null, null);
        myKeyStore.setCertificateEntry("trust", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(myKeyStore);
        TrustManager tms[] = tmf.getTrustManagers();
        // The first X509TrustManager found is kept. If the factory returns none, the constructor
        // throws.
        for (int i = 0; i < tms.length; i++) {
            if (tms[i] instanceof X509TrustManager) {
                sunJSSEX509TrustManager = (X509TrustManager) tms[i];
                return;
            }
        }
        throw new Exception("Couldn't initialize");
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        sunJSSEX509TrustManager.checkClientTrusted(chain, authType);
    }

    /**
     * Passes or throws exactly as the delegate does, so only chains that lead to the loaded
     * certificate are accepted.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        sunJSSEX509TrustManager.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return sunJSSEX509TrustManager.getAcceptedIssuers();
    }

}
