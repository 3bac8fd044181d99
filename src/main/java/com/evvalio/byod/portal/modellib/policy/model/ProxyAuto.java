/*
 * A bean whose single field holds the PAC address as given; an unset value stays null.
 */
package com.evvalio.byod.portal.modellib.policy.model;

/**
 * Automatic proxy of a Wi-Fi payload: the PAC file URL.
 */
public class ProxyAuto {
	private String proxyPACURL;

	public String getProxyPACURL() {
		return this.proxyPACURL;
	}

	public void setProxyPACURL(String proxyPACURL) {
		this.proxyPACURL = proxyPACURL;
	}
}
