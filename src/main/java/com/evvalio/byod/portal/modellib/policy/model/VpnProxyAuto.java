/*
 * A bean with one field, named after the VPN payload key, that holds the address as given and
 * stays null when unset.
 */
package com.evvalio.byod.portal.modellib.policy.model;

/**
 * Automatic proxy of a VPN payload: the proxy auto-config URL.
 */
public class VpnProxyAuto {
	private String proxyAutoConfigURLString;

	public String getProxyAutoConfigURLString() {
		return this.proxyAutoConfigURLString;
	}

	public void setProxyAutoConfigURLString(String proxyAutoConfigURLString) {
		this.proxyAutoConfigURLString = proxyAutoConfigURLString;
	}
}
