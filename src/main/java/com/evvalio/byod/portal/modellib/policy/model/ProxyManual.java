/*
 * Carries manual proxy settings (server host, port, user name and password) as a mutable bean with
 * one getter and one setter per field.
 */
package com.evvalio.byod.portal.modellib.policy.model;

public class ProxyManual {
	private String proxyPassword;
	private String proxyServer;
	private Integer proxyServerPort;
	private String proxyUsername;

	public String getProxyPassword() {
		return this.proxyPassword;
	}

	public String getProxyServer() {
		return this.proxyServer;
	}

	/**
	 * Port is a boxed Integer, so it is null until set. Unboxing a null result to int throws
	 * NullPointerException.
	 */
	public Integer getProxyServerPort() {
		return this.proxyServerPort;
	}

	public String getProxyUsername() {
		return this.proxyUsername;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public void setProxyServer(String proxyServer) {
		this.proxyServer = proxyServer;
	}

	public void setProxyServerPort(Integer proxyServerPort) {
		this.proxyServerPort = proxyServerPort;
	}

	public void setProxyUsername(String proxyUsername) {
		this.proxyUsername = proxyUsername;
	}
}
