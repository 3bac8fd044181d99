/*
 * Mutable bean for one VPN configuration of this kind, on top of whatever VPNCfg carries:
 * credentials, an authentication method name, an on-demand switch with three domain lists, a
 * certificate payload reference and a server address. Every accessor reads or writes one field
 * with no checks or conversion, so values come back exactly as set. Every field reads null until
 * its setter runs, except onDemandEnabled, which reads false.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import java.util.List;

public class ArubavzaVpn extends VPNCfg {
	/**
	 * The field name starts with a capital, so setAuthName can assign it without this. because the
	 * parameter differs from it only in case.
	 */
	private String AuthName;
	private String AuthPassword;
	private String authenticationMethod;
	private boolean onDemandEnabled;
	/**
	 * The three on-demand lists are stored by reference, so changes the caller makes to a list
	 * after setting it show up through the getter.
	 */
	private List<String> onDemandMatchDomainsAlways;
	private List<String> onDemandMatchDomainsNevers;
	private List<String> onDemandMatchDomainsOnRetrys;
	private String payloadCertificateUUID;
	private String remoteAddress;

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
	
}
