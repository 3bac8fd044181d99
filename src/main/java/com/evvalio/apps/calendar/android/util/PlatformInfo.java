/*
 * Holds the session's domain, token, secretKey, uid, an SSL trust flag and mark data in a
 * process-wide singleton, filled through setters and read by getters. onSaveInstanceState writes
 * domain, token, secretKey, uid and marks into a Bundle. onRestoreInstanceState reads them back
 * once the singleton has lost its values. sslTrust and monthMarks are not part of the bundle.
 */
package com.evvalio.apps.calendar.android.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public class PlatformInfo {


    //数据包名
    public static final String ENTADDRESS_PACKAGE_NAME = "com.evvalio.apps.entaddress";
    public static final String KEY_DOMIAN = "domain";
    public static final String KEY_APP_TOKEN = "token";
    public static final String KEY_SECRET_KEY = "secretKey";
    public static final String KEY_UID = "uid";
    public static final String SEARCH_TASK_ACTION = "com.evvalio.apps.taskmgt.android.search.task.remove";

    private static PlatformInfo instance;

    private String domain;//服务器路径
    private String token;
    private String secretKey;//密钥
    private String uid;
    private boolean sslTrust;

    private ArrayList<String> marks;

    private HashMap<String, HashMap<String, Object>> monthMarks;


    private PlatformInfo() {
    }

    public static PlatformInfo getInstance() {
        if (null == instance) {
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

    public HashMap<String, HashMap<String, Object>> getMonthMarks() {
        return monthMarks;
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

    public boolean isSslTrust() {
        return sslTrust;
    }

    /**
     * Restores only when domain or token is null, as in a freshly created process, so live values
     * are not overwritten by an older bundle. All five fields are then replaced together. The
     * bundle must be non-null.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null == domain || null == token) {
            domain = savedInstanceState.getString(KEY_DOMIAN);
            token = savedInstanceState.getString(KEY_APP_TOKEN);
            secretKey = savedInstanceState.getString(KEY_SECRET_KEY);
            uid = savedInstanceState.getString(KEY_UID);
            marks = savedInstanceState.getStringArrayList("marks");
        }
    }

    /**
     * sslTrust and monthMarks are not written, so a process rebuilt from this bundle sees false
     * and null for them.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_DOMIAN, domain);
        outState.putString(KEY_APP_TOKEN, token);
        outState.putString(KEY_SECRET_KEY, secretKey);
        outState.putString(KEY_UID, uid);
        outState.putStringArrayList("marks", marks);
    }

    /**
     * Sets only domain and token; secretKey and uid keep their previous values.
     */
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

    public void setMonthMarks(HashMap<String, HashMap<String, Object>> monthMarks) {
        this.monthMarks = monthMarks;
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

}
