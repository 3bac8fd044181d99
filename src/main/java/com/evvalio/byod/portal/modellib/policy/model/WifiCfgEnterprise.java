/*
 * Extends the Wi-Fi payload with enterprise authentication settings: accepted EAP type numbers,
 * EAP-FAST PAC flags, a one-time-password flag, outer identity, certificate anchor UUIDs, trusted
 * server names, the TTLS inner method and user credentials. As a subclass it inherits every
 * WifiCfg field and may call the protected setEncryptionType and setEnterprise, though none of its
 * own methods do.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import java.util.List;

public class WifiCfgEnterprise extends WifiCfg {
	/**
	 * The three list fields hold whatever list the setter receives, by reference. Each getter
	 * returns that same list, so changes made through either side are seen by both, and null stays
	 * null.
	 */
	private List<Integer> acceptEAPTypes;
	/**
	 * These four booleans start false and read false until their setters run.
	 */
	private boolean EAPFASTProvisionPAC;
	private boolean EAPFASTProvisionPACAnonymously;
	private boolean EAPFASTUsePAC;
	private boolean oneTimeUserPassword;
	private String outerIdentity;
	private List<String> payloadCertificateAnchorUUID;
	private List<String> TLSTrustedServerNames;
	private String TTLSInnerAuthentication;
	private String userName;
	private String userPassword;

	public List<Integer> getAcceptEAPTypes() {
		return this.acceptEAPTypes;
	}

	public String getOuterIdentity() {
		return this.outerIdentity;
	}

	public List<String> getPayloadCertificateAnchorUUID() {
		return this.payloadCertificateAnchorUUID;
	}

	public List<String> getTLSTrustedServerNames() {
		return this.TLSTrustedServerNames;
	}

	public String getTTLSInnerAuthentication() {
		return this.TTLSInnerAuthentication;
	}

	public String getUserName() {
		return this.userName;
	}

	public String getUserPassword() {
		return this.userPassword;
	}

	public boolean isEAPFASTProvisionPAC() {
		return this.EAPFASTProvisionPAC;
	}

	public boolean isEAPFASTProvisionPACAnonymously() {
		return this.EAPFASTProvisionPACAnonymously;
	}

	public boolean isEAPFASTUsePAC() {
		return this.EAPFASTUsePAC;
	}

	public boolean isOneTimeUserPassword() {
		return this.oneTimeUserPassword;
	}

	public void setAcceptEAPTypes(List<Integer> acceptEAPTypes) {
		this.acceptEAPTypes = acceptEAPTypes;
	}

	/**
	 * The parameter is lower camel case, but the bean property name comes from the method name,
	 * EAPFASTProvisionPAC, which keeps its capitals because its first two letters are uppercase.
	 */
	public void setEAPFASTProvisionPAC(boolean eapFastProvisionPac) {
		this.EAPFASTProvisionPAC = eapFastProvisionPac;
	}

	public void setEAPFASTProvisionPACAnonymously(boolean eapFastProvisionPacAnonymously) {
		this.EAPFASTProvisionPACAnonymously = eapFastProvisionPacAnonymously;
	}

	public void setEAPFASTUsePAC(boolean eapFastUsePac) {
		this.EAPFASTUsePAC = eapFastUsePac;
	}

	public void setOneTimeUserPassword(boolean oneTimeUserPassword) {
		this.oneTimeUserPassword = oneTimeUserPassword;
	}

	public void setOuterIdentity(String outerIdentity) {
		this.outerIdentity = outerIdentity;
	}

	public void setPayloadCertificateAnchorUUID(List<String> payloadCertificateAnchorUUID) {
		this.payloadCertificateAnchorUUID = payloadCertificateAnchorUUID;
	}

	public void setTLSTrustedServerNames(List<String> trustedServerNames) {
		this.TLSTrustedServerNames = trustedServerNames;
	}

	/**
	 * The string is stored as given, with no check against a set of allowed inner methods.
	 */
	public void setTTLSInnerAuthentication(String ttlsInnerAuthentication) {
		this.TTLSInnerAuthentication = ttlsInnerAuthentication;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The password is kept as a plain String field, returned unchanged by getUserPassword.
	 */
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
}
