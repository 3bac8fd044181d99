/*
 * Stores manual HTTP proxy details for a VPN (address, port, user name and password) as a mutable
 * bean.
 */
package com.evvalio.byod.portal.modellib.policy.model;

public class VpnProxyManual {
	private String HTTPProxyPassword;
	private String HTTPProxyUsername;
	/**
	 * Boxed Integer, null until set. setPort accepts any value without a range check.
	 */
	private Integer port;
	private String proxyAddress;

	public String getHTTPProxyPassword() {
		return this.HTTPProxyPassword;
	}

	public String getHTTPProxyUsername() {
		return this.HTTPProxyUsername;
	}

	public Integer getPort() {
		return this.port;
	}

	public String getProxyAddress() {
		return this.proxyAddress;
	}

	/**
	 * The setter parameters are lower camel case while the fields begin with HTTP. Both accessors
	 * follow the field names.
	 */
	public void setHTTPProxyPassword(String httpProxyPassword) {
		this.HTTPProxyPassword = httpProxyPassword;
	}

	public void setHTTPProxyUsername(String httpProxyUsername) {
		this.HTTPProxyUsername = httpProxyUsername;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public void setProxyAddress(String proxyAddress) {
		this.proxyAddress = proxyAddress;
	}
}
