/*
 * Keeps the session's domain, token, secret key, uid and marks list in one lazily created
 * instance, with setters to fill them. A Bundle round trip lets the values survive state loss.
 * onSaveInstanceState writes the five values under the KEY_ constants and a marks key, and
 * onRestoreInstanceState reads them back under the same keys.
 */
package com.evvalio.apps.notepad.android.util;

import android.os.Bundle;

import java.util.ArrayList;

public class PlatformInfo {
	public static final String KEY_APP_TOKEN = "token";
	public static final String KEY_DOMIAN = "domain";
	public static final String KEY_SECRET_KEY = "secretKey";
	public static final String KEY_UID = "uid";
	private static PlatformInfo instance;

	public static PlatformInfo getInstance() {
		if (instance == null) {
			instance = new PlatformInfo();
		}
		return instance;
	}

	private String domain;
	private ArrayList<String> marks;
	private String secretKey;
	private String token;

	private String uid;

	private PlatformInfo() {
	}

	public String getDomain() {
		return domain;
	}

	public ArrayList<String> getMarks() {
		return marks;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Restores only when domain or token is missing, so an instance that is still filled keeps its
	 * live values. When it does restore, all five fields are overwritten, and an absent key yields
	 * null.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (domain == null || token == null) {
			domain = savedInstanceState.getString(KEY_DOMIAN);
			token = savedInstanceState.getString(KEY_APP_TOKEN);
			secretKey = savedInstanceState.getString(KEY_SECRET_KEY);
			uid = savedInstanceState.getString(KEY_UID);
			marks = savedInstanceState.getStringArrayList("marks");
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putString(KEY_DOMIAN, domain);
		outState.putString(KEY_APP_TOKEN, token);
		outState.putString(KEY_SECRET_KEY, secretKey);
		outState.putString(KEY_UID, uid);
		outState.putStringArrayList("marks", marks);
	}

	public void setData(String domain, String token) {
		setDomain(domain);
		setToken(token);
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setMarks(ArrayList<String> marks) {
		this.marks = marks;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
