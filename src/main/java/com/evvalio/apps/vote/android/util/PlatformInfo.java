/*
 * Process-wide holder of a domain, a token and a list of marks, reached through a lazily created
 * singleton; the values survive Activity recreation by being copied into a Bundle and back.
 */
package com.evvalio.apps.vote.android.util;

import android.os.Bundle;

import java.util.ArrayList;

public class PlatformInfo {
	/**
	 * Same strings that the save and restore methods write as literals.
	 */
	public static final String KEY_APP_TOKEN = "token";
	public static final String KEY_DOMIAN = "domain";
	private String token;
	private String domain;
	private ArrayList<String> marks;
	private static PlatformInfo instance = null;

	private PlatformInfo() {
	}

	public static PlatformInfo getInstance() {
		if (instance == null) {
			instance = new PlatformInfo();
		}
		return instance;
	}

	public String getDomain() {
		return domain;
	}

	public ArrayList<String> getMarks() {
		return marks;
	}

	public String getToken() {
		return this.token;
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores only when domain or token is missing, so values already in memory win; marks
		// are overwritten along with them, and a missing key yields null.
		if ((this.domain == null) || (this.token == null)) {
			this.domain = savedInstanceState.getString("domain");
			this.token = savedInstanceState.getString("token");
			this.marks = savedInstanceState.getStringArrayList("marks");
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putString("domain", this.domain);
		outState.putString("token", this.token);
		outState.putStringArrayList("marks", this.marks);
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

	public void setToken(String token) {
		this.token = token;
	}
}
