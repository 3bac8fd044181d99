/*
 * Holds the platform session values in one lazily created instance: domain, token, secret key,
 * user id and name, login time, marks and two flags. onSaveInstanceState writes domain, token,
 * secret key, uid, login time and marks to a Bundle. onRestoreInstanceState reads them back only
 * when domain or token is missing; uname, isOrder and sslTrust are not carried through the Bundle.
 * RequestHelper1 reads the domain and token from here for each request.
 */
package com.evvalio.modules.choosepersonmodule.util;

import android.os.Bundle;

import java.util.ArrayList;

public class PlatformInfo {

	public final static String ENTADDRESS_PACKAGE_NAME = "com.evvalio.apps.entaddress";

	// 获取token的key
	public static final String KEY_APP_TOKEN = "token";
	// 获取secretKey 的key
	public static final String KEY_SECRET_KEY = "secretKey";

	// 获取 平台地址 的key
	public static final String KEY_DOMIAN = "domain";
	public final static String KEY_UID = "uid";
	public final static String KEY_UName = "uname";

	private static PlatformInfo instance;

	private String domain;

	/**
	 * Starts true, unlike sslTrust, which starts false.
	 */
	private boolean isOrder = true;

	/**
	 * The constructor is private, so this is the only way to get the object.
	 */
	public static PlatformInfo getInstance() {
		if (instance == null) {
			instance = new PlatformInfo();
		}
		return instance;
	}

	private String token;
	private String uid;
	private String uname;
	private String secretKey;
	private boolean sslTrust;
	private long loginTime;
	private ArrayList<String> marks;

	private PlatformInfo() {
	}

	public String getDomain() {
		return domain;
	}

	public long getLoginTime() {
		return loginTime;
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

	public String getUname() {
		return uname;
	}

	public boolean isOrder() {
		return isOrder;
	}

	public boolean isSslTrust() {
		return sslTrust;
	}

	/**
	 * When either domain or token is null, all six saved fields are overwritten from the Bundle,
	 * including those still set; missing string keys give null and a missing loginTime gives 0.
	 * The Bundle must not be null.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (domain == null || token == null) {
			domain = savedInstanceState.getString(KEY_DOMIAN);
			token = savedInstanceState.getString(KEY_APP_TOKEN);
			secretKey = savedInstanceState.getString(KEY_SECRET_KEY);
			uid = savedInstanceState.getString(KEY_UID);
			loginTime = savedInstanceState.getLong("loginTime");
			marks = savedInstanceState.getStringArrayList("marks");
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putString(KEY_DOMIAN, domain);
		outState.putString(KEY_APP_TOKEN, token);
		outState.putString(KEY_SECRET_KEY, secretKey);
		outState.putString(KEY_UID, uid);
		outState.putLong("loginTime", loginTime);
		outState.putStringArrayList("marks", marks);
	}

	public void setData(String domain, String token) {
		setDomain(domain);
		setToken(token);
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public void setMarks(ArrayList<String> marks) {
		this.marks = marks;
	}

	public void setOrder(boolean isOrder) {
		this.isOrder = isOrder;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public void setSslTrust(boolean sslTrust) {
		this.sslTrust = sslTrust;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

}
