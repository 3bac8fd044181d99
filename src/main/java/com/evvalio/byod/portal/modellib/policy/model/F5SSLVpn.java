/*
 * Mutable bean for one VPN configuration extending VPNCfg, holding a user name and password, an
 * authentication method name, an on-demand flag with three domain lists, a certificate payload
 * UUID and a remote address. The getters and setters each touch one field directly, with no
 * defaults, validation or copying. Unset Strings and lists read null and onDemandEnabled reads
 * false.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import java.util.List;

public class F5SSLVpn extends VPNCfg {
	/**
	 * The capital first letter of AuthName and AuthPassword lets their setters assign without
	 * this., since each parameter differs from its field only in case.
	 */
	private String AuthName;
	private String AuthPassword;
	private String authenticationMethod;
	private boolean onDemandEnabled;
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

	/**
	 * Returns only the stored UUID string; nothing here resolves it to a certificate payload.
	 */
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
