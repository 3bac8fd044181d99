/*
 * Bean for one set of passcode rules: counts and limits as Integer fields, two boolean switches
 * and a payload UUID. Accessors read and write fields directly with no range checks, so a negative
 * or zero limit is stored as given.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written by Java object serialization; all fields are
 * String, Integer or boolean, which are serializable themselves.
 */
public class PasswordCfg implements Serializable {
	/**
	 * allowSimple and requireAlphanumeric are primitives and read false on a fresh instance, so
	 * they cannot express an unset state.
	 */
	private boolean allowSimple;

	/**
	 * Every Integer limit here is boxed, so unset means null rather than 0, and reading it into an
	 * int without a null check throws.
	 */
	private Integer maxFailedAttempts;

	private Integer maxGracePeriod;

	private Integer maxInactivity;

	private Integer maxPINAgeInDays;

	private Integer minComplexChars;

	private Integer minLength;

	private String payloadUUID;

	private Integer pinHistory;

	private boolean requireAlphanumeric;

	public Integer getMaxFailedAttempts() {
		return maxFailedAttempts;
	}

	public Integer getMaxGracePeriod() {
		return maxGracePeriod;
	}

	public Integer getMaxInactivity() {
		return maxInactivity;
	}

	public Integer getMaxPINAgeInDays() {
		return maxPINAgeInDays;
	}

	public Integer getMinComplexChars() {
		return minComplexChars;
	}

	public Integer getMinLength() {
		return minLength;
	}

	public String getPayloadUUID() {
		return payloadUUID;
	}

	public Integer getPinHistory() {
		return pinHistory;
	}

	public boolean isAllowSimple() {
		return allowSimple;
	}

	public boolean isRequireAlphanumeric() {
		return requireAlphanumeric;
	}

	public void setAllowSimple(boolean allowSimple) {
		this.allowSimple = allowSimple;
	}

	public void setMaxFailedAttempts(Integer maxFailedAttempts) {
		this.maxFailedAttempts = maxFailedAttempts;
	}

	public void setMaxGracePeriod(Integer maxGracePeriod) {
		this.maxGracePeriod = maxGracePeriod;
	}

	public void setMaxInactivity(Integer maxInactivity) {
		this.maxInactivity = maxInactivity;
	}

	public void setMaxPINAgeInDays(Integer maxPINAgeInDays) {
		this.maxPINAgeInDays = maxPINAgeInDays;
	}

	public void setMinComplexChars(Integer minComplexChars) {
		this.minComplexChars = minComplexChars;
	}

	public void setMinLength(Integer minLength) {
		this.minLength = minLength;
	}

	public void setPayloadUUID(String payloadUUID) {
		this.payloadUUID = payloadUUID;
	}

	public void setPinHistory(Integer pinHistory) {
		this.pinHistory = pinHistory;
	}

	public void setRequireAlphanumeric(boolean requireAlphanumeric) {
		this.requireAlphanumeric = requireAlphanumeric;
	}

}
