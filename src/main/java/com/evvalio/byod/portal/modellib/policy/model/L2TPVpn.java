/*
 * Mutable bean for one VPN configuration extending VPNCfg, with an auth name, remote address,
 * shared secret, an Integer override-primary value and an RSA flag. Each value passes through its
 * accessor unchanged.
 */
package com.evvalio.byod.portal.modellib.policy.model;

public class L2TPVpn extends VPNCfg {
	private String authName;//AuthName
	private String commRemoteAddress;
	/**
	 * Boxed, so it is null until set; no range is checked on the value stored.
	 */
	private Integer overridePrimary;
	private boolean RSA;
	private String sharedSecret;

	public String getAuthName() {
		return authName;
	}

	public String getCommRemoteAddress() {
		return commRemoteAddress;
	}

	public Integer getOverridePrimary() {
		return overridePrimary;
	}

	public String getSharedSecret() {
		return sharedSecret;
	}

	public boolean isRSA() {
		return RSA;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public void setCommRemoteAddress(String commRemoteAddress) {
		this.commRemoteAddress = commRemoteAddress;
	}

	public void setOverridePrimary(Integer overridePrimary) {
		this.overridePrimary = overridePrimary;
	}

	public void setRSA(boolean rSA) {
		RSA = rSA;
	}

	public void setSharedSecret(String sharedSecret) {
		this.sharedSecret = sharedSecret;
	}

}
