/*
 * Holds the signed-in session in one process-wide instance: setLoginInfo stores user id, name,
 * token and server URL, and other code reads them back through getInstance(). The login flag is
 * kept apart from setLoginInfo and changes only through setLoggedIn.
 */
package com.evvalio.apps.processcenter.android.model;

public class AppConfig {

    private static AppConfig instance;

    private AppConfig() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object, so every caller
     * shares one set of fields.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private String userId;

    private String userName;

    private String token;

    private boolean loggedIn;

    private String serverUrl;

    /**
     * Overwrites all four values, nulls included, but leaves loggedIn as it was, so a caller also
     * has to set that with setLoggedIn.
     */
    public void setLoginInfo(String uid, String uname, String token, String serverUrl) {
        setUserId(uid);
        setUserName(uname);
        setToken(token);
        setServerUrl(serverUrl);
    }

    public String getUserId() {
        return userId;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    /*
     * Optional title-bar buttons of the form screens (the "more" button, the open-in-browser
     * button, the more menu). Nothing in the hand-over from the portal turns them on.
     */
    private boolean moreEnabled;
    private boolean showBrowserButton;
    private boolean showMoreMenu;

    public boolean isMoreEnabled() {
        return moreEnabled;
    }

    public boolean isShowBrowserButton() {
        return showBrowserButton;
    }

    public boolean isShowMoreMenu() {
        return showMoreMenu;
    }
}
