/*
 * Mutable bean for one payload: raw bytes, a password, and display name, type and UUID strings,
 * each passed through its accessor unchanged.
 */
package com.evvalio.byod.portal.modellib.policy.model;

public class Payload {
	/**
	 * setData stores the caller's array itself and getData returns it, so writes to either array
	 * change this payload's bytes.
	 */
	private byte[] data;
	/**
	 * p12证书密码
	 */
	private String password;
	private String PayloadDisplayName;
	private String PayloadType;
	private String PayloadUUID;

	public byte[] getData() {
		return data;
	}

	public String getPassword() {
		return password;
	}

	public String getPayloadDisplayName() {
		return PayloadDisplayName;
	}

	public String getPayloadType() {
		return PayloadType;
	}

	public String getPayloadUUID() {
		return PayloadUUID;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPayloadDisplayName(String payloadDisplayName) {
		PayloadDisplayName = payloadDisplayName;
	}

	public void setPayloadType(String payloadType) {
		PayloadType = payloadType;
	}

	public void setPayloadUUID(String payloadUUID) {
		PayloadUUID = payloadUUID;
	}

}
