/*
 * Mutable bean for one VPN configuration extending VPNCfg, with the same credential,
 * authentication, on-demand, certificate and address fields as the other VPNCfg subclasses here,
 * plus a free-form vendorConfig string. Each getter returns its field as stored and each setter
 * overwrites it without validation. A field read before its setter runs gives null, or false for
 * onDemandEnabled.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import java.util.List;

public class CiscoVpn extends VPNCfg {
	/**
	 * AuthName and AuthPassword start with a capital, so their setters can assign without this.,
	 * since each parameter differs from its field only in case.
	 */
	private String AuthName;
	private String AuthPassword;
	private String authenticationMethod;
	private boolean onDemandEnabled;
	/**
	 * List fields keep the caller's list instance, not a copy; an empty list and null are stored
	 * as given and not told apart here.
	 */
	private List<String> onDemandMatchDomainsAlways;
	private List<String> onDemandMatchDomainsNevers;
	private List<String> onDemandMatchDomainsOnRetrys;
	private String payloadCertificateUUID;
	private String remoteAddress;
	/**
	 * Kept as one raw string; nothing here parses or checks it.
	 */
	private String vendorConfig;

	public String getAuthName() {
		return AuthName;
	}

	public String getAuthPassword() {
		return AuthPassword;
	}

	public String getAuthenticationMethod() {
		return authenticationMethod;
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

	public String getVendorConfig() {
		return vendorConfig;
	}

	public boolean isOnDemandEnabled() {
		return onDemandEnabled;
	}

	public void setAuthName(String authName) {
		AuthName = authName;
	}

	public void setAuthPassword(String authPassword) {
		AuthPassword = authPassword;
	}

	public void setAuthenticationMethod(String authenticationMethod) {
		this.authenticationMethod = authenticationMethod;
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

	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public void setVendorConfig(String vendorConfig) {
		this.vendorConfig = vendorConfig;
	}
}
