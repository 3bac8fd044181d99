/*
 * Builds a trust manager that accepts only certificate chains leading to one certificate read from
 * a stream. The certificate is put into an empty in-memory keystore, a trust manager factory of
 * the platform's default algorithm is built over it, and its first X509TrustManager is kept. Every
 * check and the issuer list are then delegated to that instance.
 */
package com.evvalio.apps.tools.aslp;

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
    public X509TrustManagerCustom(InputStream inStream)throws Exception{

        // The stream must hold one X.509 certificate; it is read here but not closed, so the
        // caller keeps ownership of it.
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        Certificate rootCa = cf.generateCertificate(inStream);

        KeyStore ks517 = KeyStore.getInstance("PKCS12","BC");
        // Loading with null input and password creates an empty keystore that holds only the entry
        // added next.
        ks517.load(null, null);
        ks517.setCertificateEntry("trust", rootCa);

        TrustManagerFactory tf517 = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tf517.init(ks517);
        TrustManager tms [] = tf517.getTrustManagers();
        for(int i = 0;i<tms.length;i++){
            if(tms[i] instanceof X509TrustManager){
                sunJSSEX509TrustManager = (X509TrustManager) tms[i];
                // Only the first matching trust manager is kept; later entries in the array are
                // ignored.
                return;
            }
        }
        // Reached only if the factory offers no X509TrustManager, so a constructed object always
        // has a delegate.
        throw new Exception("Couldn't initialize");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        sunJSSEX509TrustManager.checkClientTrusted(x509Certificates,s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        sunJSSEX509TrustManager.checkServerTrusted(x509Certificates,s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return sunJSSEX509TrustManager.getAcceptedIssuers();
    }
}
