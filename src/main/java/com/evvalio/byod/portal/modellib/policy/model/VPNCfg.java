/*
 * Groups VPN payload settings: a user-facing name, a payload identifier and UUID, a numeric proxy
 * type, and two proxy objects, one auto and one manual, each settable on its own.
 */
package com.evvalio.byod.portal.modellib.policy.model;

public class VPNCfg {
	private String UserDefinedName;
	private String payloadIdentifier;
	private String payloadUUID;
	/**
	 * Nothing in this class checks proxyType against which proxy object is set, so both, either or
	 * neither may be non-null.
	 */
	private Integer proxyType;
	private VpnProxyAuto vpnProxyAuto;
	private VpnProxyManual vpnProxyManual;

	public String getPayloadIdentifier() {
		return this.payloadIdentifier;
	}

	public String getPayloadUUID() {
		return this.payloadUUID;
	}

	public Integer getProxyType() {
		return this.proxyType;
	}

	public String getUserDefinedName() {
		return this.UserDefinedName;
	}

	public VpnProxyAuto getVpnProxyAuto() {
		return this.vpnProxyAuto;
	}

	public VpnProxyManual getVpnProxyManual() {
		return this.vpnProxyManual;
	}

	public void setPayloadIdentifier(String payloadIdentifier) {
		this.payloadIdentifier = payloadIdentifier;
	}

	public void setPayloadUUID(String payloadUUID) {
		this.payloadUUID = payloadUUID;
	}

	public void setProxyType(Integer proxyType) {
		this.proxyType = proxyType;
	}

	/**
	 * The field starts with a capital U, but the accessor pair uses the bean name userDefinedName.
	 */
	public void setUserDefinedName(String userDefinedName) {
		this.UserDefinedName = userDefinedName;
	}

	public void setVpnProxyAuto(VpnProxyAuto vpnProxyAuto) {
		this.vpnProxyAuto = vpnProxyAuto;
	}

	public void setVpnProxyManual(VpnProxyManual vpnProxyManual) {
		this.vpnProxyManual = vpnProxyManual;
	}
}
