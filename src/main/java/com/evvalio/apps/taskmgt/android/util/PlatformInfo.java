/*
 * Holds the app's process-wide session state in one lazily created instance: the server domain,
 * token, secret key, uid and marks list, plus cached project and task lists and two boolean flags.
 * Other utilities in this package read it through getInstance, for example to put the domain in
 * front of relative photo or download paths, or to put the current token into a URL. Only the five
 * session values go through a Bundle, via onSaveInstanceState and onRestoreInstanceState. The
 * cached lists and flags last only as long as the instance.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.os.Bundle;

import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;

import java.util.ArrayList;

/**
 * 主要保存平台信息
 * 
 */
public class PlatformInfo {

    /**
     * 域名地址
     */
    private String domain;
    /**
     * SessionID
     */
    private String token;
    private String secretKey;
    private String uid;
    private ArrayList<String> marks;
    /**
     * Both flags start true, not false, and neither is written to the Bundle.
     */
    private boolean hasStart = true;
    /**
     * The one shared object. Its fields hold only what callers have set since it was created, or
     * what a restore brought back.
     */
    private static PlatformInfo instance;

    private boolean isDay = true;

    public ArrayList<ProjectItem> getClosedProjectItems() {
        return closedProjectItems;
    }

    public void setClosedProjectItems(ArrayList<ProjectItem> closedProjectItems) {
        this.closedProjectItems = closedProjectItems;
    }

    /**
     * The list setters keep the caller's list object itself, so later changes made through that
     * reference show up in what the getters return.
     */
    private ArrayList<ProjectItem> closedProjectItems;
    private ArrayList<ProjectItem> projectItems;

    private ArrayList<TaskTimeItem> taskItems;

    private ArrayList<TaskTimeItem> haveDoneTaskItems;

    /**
     * 是否信任ssl
     */
    private boolean sslTrust;

    public ArrayList<String> getMarks() {
        return marks;
    }

    public void setMarks(ArrayList<String> marks) {
        this.marks = marks;
    }

    public static final String SEARCH_TASK_ACTION = "com.evvalio.apps.taskmgt.android.search.task.remove";

    public static final String ENTADDRESS_PACKAGE_NAME = "com.evvalio.apps.entaddress";

    /**
     * 保存到Bundle的域名地址key
     */
    public static final String KEY_DOMIAN = "domain";
    /**
     * 保存到Bundle的token的key
     */
    public static final String KEY_APP_TOKEN = "token";

    /**
     * 保存到Bundle的secretKey的key
     */
    public static final String KEY_SECRET_KEY = "secretKey";

    /**
     * 保存Uid
     */
    public static final String KEY_UID = "uid";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PlatformInfo getInstance() {

        if (instance == null) {
            instance = new PlatformInfo();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private PlatformInfo() {

    }

    /**
     * 获取域名地址
     * 
     * @return
     */
    public String getDomain() {
        return domain;
    }

    /**
     * 设置域名地址和token
     */
    public void setData(String domain, String token) {
        // Goes through the single-field setters; the secret key and uid keep their current values.
        setDomain(domain);
        setToken(token);
    }

    public void setDomain(String domain) {
        this.domain = domain;

    }

    /**
     * 获取appToken
     * 
     * @return
     */
    public String getToken() {
        return token;
    }

    public void setToken(String t) {
        this.token = t;
    }

    public String getSecretKey() {
        return secretKey;
    }


    public void setSecretKey(String t) {
        secretKey = t;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String t) {
        uid = t;
    }

    /**
     * 保存实例
     * 
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {

        // The marks list is stored under the literal key "marks", and onRestoreInstanceState reads
        // it back with the same literal, so the two must change together.
        outState.putString(KEY_DOMIAN, domain);
        outState.putString(KEY_APP_TOKEN, token);
        outState.putString(KEY_SECRET_KEY, secretKey);
        outState.putString(KEY_UID, uid);
        outState.putStringArrayList("marks", marks);

    }

    /**
     * 恢复数据
     * 
     * @param savedInstanceState
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores only when domain or token is missing. If both are set, nothing is read, even
        // when uid, secretKey or marks are null. When it does restore, all five fields are
        // overwritten, and any key absent from the Bundle yields null.
        if (domain == null || token == null) {
            domain = savedInstanceState.getString(KEY_DOMIAN);
            token = savedInstanceState.getString(KEY_APP_TOKEN);
            secretKey = savedInstanceState.getString(KEY_SECRET_KEY);
            uid = savedInstanceState.getString(KEY_UID);
            marks = savedInstanceState.getStringArrayList("marks");
        }
    }

    public boolean isHasStart() {
        return hasStart;
    }

    public void setHasStart(boolean hasStart) {
        this.hasStart = hasStart;
    }

    public boolean isDay() {
        return isDay;
    }

    public void setDay(boolean isDay) {
        this.isDay = isDay;
    }


    public ArrayList<ProjectItem> getProjectItems() {
        return projectItems;
    }

    public void setProjectItems(ArrayList<ProjectItem> projectItems) {
        this.projectItems = projectItems;
    }

    public ArrayList<TaskTimeItem> getTaskItems() {
        return taskItems;
    }

    public void setTaskItems(ArrayList<TaskTimeItem> taskItems) {
        this.taskItems = taskItems;
    }

    public boolean isSslTrust() {
        return sslTrust;
    }

    public void setSslTrust(boolean sslTrust) {
        this.sslTrust = sslTrust;
    }

    public ArrayList<TaskTimeItem> getHaveDoneTaskItems() {
        return haveDoneTaskItems;
    }

    public void setHaveDoneTaskItems(ArrayList<TaskTimeItem> itemLists) {
        this.haveDoneTaskItems = itemLists;
    }

}
