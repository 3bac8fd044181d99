/*
 * Mutable bean for the descriptive fields of a configuration payload: description, display name,
 * identifier, organization, UUID, version and a removal-disallowed flag. Every accessor passes its
 * value straight through with no checks.
 */
package com.evvalio.byod.portal.modellib.policy.model;

public class CommonCfg {
	private String payloadDescription;
	private String payloadDisplayName;
	private String payloadIdentifier;
	private String payloadOrganization;
	/**
	 * Primitive, so it reads false until set, unlike the String and Integer fields, which read
	 * null.
	 */
	private boolean payloadRemovalDisallowed;
	/**
	 * Held as a plain String; nothing here checks its format or that it is unique.
	 */
	private String payloadUUID;
	/**
	 * Boxed Integer, so an unset version stays null, and a caller that unboxes it to int gets a
	 * NullPointerException.
	 */
	private Integer payloadVersion;

	public String getPayloadDescription() {
		return payloadDescription;
	}

	public String getPayloadDisplayName() {
		return payloadDisplayName;
	}

	public String getPayloadIdentifier() {
		return payloadIdentifier;
	}

	public String getPayloadOrganization() {
		return payloadOrganization;
	}

	public String getPayloadUUID() {
		return payloadUUID;
	}

	public Integer getPayloadVersion() {
		return payloadVersion;
	}

	public boolean isPayloadRemovalDisallowed() {
		return payloadRemovalDisallowed;
	}

	public void setPayloadDescription(String payloadDescription) {
		this.payloadDescription = payloadDescription;
	}

	public void setPayloadDisplayName(String payloadDisplayName) {
		this.payloadDisplayName = payloadDisplayName;
	}

	public void setPayloadIdentifier(String payloadIdentifier) {
		this.payloadIdentifier = payloadIdentifier;
	}

	public void setPayloadOrganization(String payloadOrganization) {
		this.payloadOrganization = payloadOrganization;
	}

	public void setPayloadRemovalDisallowed(boolean payloadRemovalDisallowed) {
		this.payloadRemovalDisallowed = payloadRemovalDisallowed;
	}

	public void setPayloadUUID(String payloadUUID) {
		this.payloadUUID = payloadUUID;
	}

	public void setPayloadVersion(Integer payloadVersion) {
		this.payloadVersion = payloadVersion;
	}
}
