/*
 * Mutable bean for one VPN configuration extending VPNCfg. It holds an encryption type code, group
 * marker, shared secret, extended-auth user name, hybrid and prompt flags, on-demand settings with
 * three domain lists, a certificate payload UUID and a remote address. Each accessor reads or
 * writes one field unchanged, and nothing here checks any field against another.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import java.util.List;

public class IPsecVpn extends VPNCfg {
	/**
	 * Boxed Integer, so it stays null until set and must be null-checked before unboxing; the
	 * allowed codes are not enforced here.
	 */
	private Integer encryptionType;
	private String groupMarker;
	private boolean hybrid;
	private boolean onDemandEnabled;
	/**
	 * Lists are kept by reference, so edits made through a getter's result change this object.
	 */
	private List<String> onDemandMatchDomainsAlways;
	private List<String> onDemandMatchDomainsNevers;
	private List<String> onDemandMatchDomainsOnRetrys;
	private String payloadCertificateUUID;
	private boolean promptForVPNPIN;
	/**
	 * Separate from promptForVPNPIN; the two flags are stored and read independently. The capital
	 * P lets setPrompt assign without this.
	 */
	private boolean Prompt;
	private String remoteAddress;
	private String sharedSecret;
	private String xAuthName;

	public Integer getEncryptionType() {
		return encryptionType;
	}

	public String getGroupMarker() {
		return groupMarker;
	}

	public List<String> getOnDemandMatchDomainsAlways() {
		return onDemandMatchDomainsAlways;
	}

	public List<String> getOnDemandMatchDomainsNevers() {
		return onDemandMatchDomainsNevers;
	}

	public List<String> getOnDemandMatchDomainsOnRetrys() {
		return onDemandMatchDomainsOnRetrys;
	}

	public String getPayloadCertificateUUID() {
		return payloadCertificateUUID;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

	public String getSharedSecret() {
		return sharedSecret;
	}

	/**
	 * The lowercase x after get and set keeps the accessor names in step with the field name
	 * xAuthName as written.
	 */
	public String getxAuthName() {
		return xAuthName;
	}

	public boolean isHybrid() {
		return hybrid;
	}

	public boolean isOnDemandEnabled() {
		return onDemandEnabled;
	}

	public boolean isPrompt() {
		return Prompt;
	}

	public boolean isPromptForVPNPIN() {
		return promptForVPNPIN;
	}

	public void setEncryptionType(Integer encryptionType) {
		this.encryptionType = encryptionType;
	}

	public void setGroupMarker(String groupMarker) {
		this.groupMarker = groupMarker;
	}

	public void setHybrid(boolean hybrid) {
		this.hybrid = hybrid;
	}

	public void setOnDemandEnabled(boolean onDemandEnabled) {
		this.onDemandEnabled = onDemandEnabled;
	}

	public void setOnDemandMatchDomainsAlways(List<String> onDemandMatchDomainsAlways) {
		this.onDemandMatchDomainsAlways = onDemandMatchDomainsAlways;
	}

	public void setOnDemandMatchDomainsNevers(List<String> onDemandMatchDomainsNevers) {
		this.onDemandMatchDomainsNevers = onDemandMatchDomainsNevers;
	}

	public void setOnDemandMatchDomainsOnRetrys(List<String> onDemandMatchDomainsOnRetrys) {
		this.onDemandMatchDomainsOnRetrys = onDemandMatchDomainsOnRetrys;
	}

	public void setPayloadCertificateUUID(String payloadCertificateUUID) {
		this.payloadCertificateUUID = payloadCertificateUUID;
	}

	public void setPrompt(boolean prompt) {
		Prompt = prompt;
	}

	public void setPromptForVPNPIN(boolean promptForVPNPIN) {
		this.promptForVPNPIN = promptForVPNPIN;
	}

	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public void setSharedSecret(String sharedSecret) {
		this.sharedSecret = sharedSecret;
	}

	public void setxAuthName(String xAuthName) {
		this.xAuthName = xAuthName;
	}

}
