/*
 * Models one Wi-Fi network payload: SSID, hidden and auto-join flags, encryption type, password,
 * payload identifiers, a proxy type string, and auto or manual proxy objects. It is Serializable
 * and is the base for an enterprise variant that adds EAP settings. Encryption type and the
 * enterprise number can be set only from this package or a subclass, while every other field has a
 * public setter.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import java.io.Serializable;

public class WifiCfg implements Serializable {
	private boolean AutoJoin;
	private String EncryptionType;
	private boolean HIDDEN_NETWORK;
	/**
	 * ProxyType here is a String, unlike the Integer proxyType in VPNCfg.
	 */
	private String ProxyType;
	private String SSID_STR;
	/**
	 * Boxed Integer, so null is distinct from 0, and callers that unbox getEnterprise() must
	 * handle null.
	 */
	private Integer enterprise;
	private String password;
	private String payloadCertificateUUID;
	private String payloadIdentifier;
	private String payloadUUID;
	private ProxyAuto proxyAuto;
	private ProxyManual proxyManual;

	public String getEncryptionType() {
		return this.EncryptionType;
	}

	public Integer getEnterprise() {
		return this.enterprise;
	}

	public String getPassword() {
		return this.password;
	}

	public String getPayloadCertificateUUID() {
		return this.payloadCertificateUUID;
	}

	public String getPayloadIdentifier() {
		return this.payloadIdentifier;
	}

	public String getPayloadUUID() {
		return this.payloadUUID;
	}

	public ProxyAuto getProxyAuto() {
		return this.proxyAuto;
	}

	public ProxyManual getProxyManual() {
		return this.proxyManual;
	}

	public String getProxyType() {
		return this.ProxyType;
	}

	public String getSSID_STR() {
		return this.SSID_STR;
	}

	public boolean isAutoJoin() {
		return this.AutoJoin;
	}

	public boolean isHIDDEN_NETWORK() {
		return this.HIDDEN_NETWORK;
	}

	public void setAutoJoin(boolean autoJoin) {
		this.AutoJoin = autoJoin;
	}

	/**
	 * Protected, so code outside this package and its subclasses can read the encryption type but
	 * cannot set it.
	 */
	protected void setEncryptionType(String encryptionType) {
		this.EncryptionType = encryptionType;
	}

	/**
	 * Same protected access as setEncryptionType. Public callers see only the getter.
	 */
	protected void setEnterprise(Integer enterprise) {
		this.enterprise = enterprise;
	}

	public void setHIDDEN_NETWORK(boolean hiddenNetwork) {
		this.HIDDEN_NETWORK = hiddenNetwork;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPayloadCertificateUUID(String payloadCertificateUUID) {
		this.payloadCertificateUUID = payloadCertificateUUID;
	}

	public void setPayloadIdentifier(String payloadIdentifier) {
		this.payloadIdentifier = payloadIdentifier;
	}

	public void setPayloadUUID(String payloadUUID) {
		this.payloadUUID = payloadUUID;
	}

	public void setProxyAuto(ProxyAuto proxyAuto) {
		this.proxyAuto = proxyAuto;
	}

	public void setProxyManual(ProxyManual proxyManual) {
		this.proxyManual = proxyManual;
	}

	public void setProxyType(String proxyType) {
		this.ProxyType = proxyType;
	}

	public void setSSID_STR(String ssid) {
		this.SSID_STR = ssid;
	}
}
