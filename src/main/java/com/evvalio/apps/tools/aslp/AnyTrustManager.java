/*
 * Joins several X509 trust managers into one: a certificate chain passes as soon as any of them
 * accepts it, tried in list order. When all of them reject it, the last rejection is thrown, and
 * an empty list throws the generic "No trusted certificate" exception. The accepted issuers are
 * the combined issuers of every manager.
 */
package com.evvalio.apps.tools.aslp;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * SSLContext uses only the first X509 trust manager it is given, so the ASLP tasks hand it this one:
 * it trusts a chain that any of the given certificates' managers trusts, and with none it trusts nothing.
 */
public class AnyTrustManager implements X509TrustManager {

    /**
     * Each element is cast to X509TrustManager when used, so the list must hold only that kind of
     * manager.
     */
    private final List<TrustManager> managers;

    public AnyTrustManager(List<TrustManager> managers) {
        this.managers = managers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException failure = new CertificateException("No trusted certificate");
        for (TrustManager tm : managers) {
            try {
                ((X509TrustManager) tm).checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                // Keeps the latest rejection, so the thrown exception carries the reason given by
                // the last manager tried.
                failure = e;
            }
        }
        throw failure;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException failure = new CertificateException("No trusted certificate");
        for (TrustManager tm : managers) {
            try {
                ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                failure = e;
            }
        }
        throw failure;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> issuers = new ArrayList<X509Certificate>();
        for (TrustManager tm : managers) {
            issuers.addAll(Arrays.asList(((X509TrustManager) tm).getAcceptedIssuers()));
        }
        return issuers.toArray(new X509Certificate[0]);
    }
}
