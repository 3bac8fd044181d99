/*
 * Mutable bean shaped like L2TPVpn but with an Integer security level in place of the shared
 * secret; every accessor copies one field in or out unchanged.
 */
package com.evvalio.byod.portal.modellib.policy.model;

public class PPTPVpn extends VPNCfg {
	private String authName;//AuthName
	private String commRemoteAddress;
	private Integer overridePrimary;
	/**
	 * Primitive, so it reads false until setRSA runs.
	 */
	private boolean RSA;
	/**
	 * Boxed Integer that is null until set; any int is accepted, since setSecurityLevel does no
	 * range check.
	 */
	private Integer securityLevel;

	public String getAuthName() {
		return authName;
	}

	public String getCommRemoteAddress() {
		return commRemoteAddress;
	}

	public Integer getOverridePrimary() {
		return overridePrimary;
	}

	public Integer getSecurityLevel() {
		return securityLevel;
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

	public void setSecurityLevel(Integer securityLevel) {
		this.securityLevel = securityLevel;
	}

}
