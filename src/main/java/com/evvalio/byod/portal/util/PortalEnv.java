/*
 * Holds the session's state in one lazily created singleton that login code fills and screens read
 * back. Most values are plain fields with getters and setters and no locking, so they hold
 * whatever was set last. Only the map of server app versions is guarded by its own lock, because
 * setUpdateInfo replaces its entries while list screens look them up. The domain is never cached
 * here: both getDomain variants read PreferenceHelper on every call.
 */
package com.evvalio.byod.portal.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.Device;
import com.evvalio.byod.portal.modellib.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The running session in memory: session id, user, device and the values the login reply
 * gives (banner, IM key and servers, voice/video switches, watermark texts), plus the newest
 * version of each installed app (setUpdateInfo) that the app lists compare against. The server
 * address itself stays in PreferenceHelper and is read from there.
 */
public class PortalEnv {

    private static PortalEnv instance;

    /** Whether the message tab answers "MessageFragmenRefrush" by reloading its conversations. */
    public static boolean refresh = true;

    /**
     * Written at login and again by SessionProvider after a silent relogin, which also stores it
     * in preferences.
     */
    private String sid;
    private User user;
    private Device device;
    private long loginTime;
    private String enPwd;
    private ArrayList<String> marks;
    /**
     * Keyed by appId and always accessed under its own monitor.
     */
    private final Map<String, AppItem> newVersions = new HashMap<String, AppItem>();

    /**
     * These values stay null or false until set, and nothing in this class resets them.
     */
    private String backgroundUrl;
    private String supportTitle;
    private String supportContent;
    private String bannerUrl;
    private String bannerLink;
    private String bannerConfig;
    private String rongImAppKey;
    private String naviServer;
    private String fileServer;
    private boolean enableVoice;
    private boolean enableVideo;
    /**
     * Whether RongCloud has been set up in this process; the flag changes only through
     * setRongInit.
     */
    private boolean rongInit;
    private boolean showPublicService;
    /**
     * Counts set by callers; they start at zero and are never derived here.
     */
    private int publicCount;
    private int groupCount;

    /**
     * Synchronized so that threads asking for the first time get the same instance; the object is
     * never replaced afterwards.
     */
    public static synchronized PortalEnv getInstance() {
        if (instance == null) {
            instance = new PortalEnv();
        }
        return instance;
    }

    /** The configured server address (e.g. https://host/portal). */
    public String getDomain() {
        // Uses the application instance, so it works where no context is at hand.
        return PreferenceHelper.getDomain(MyApplication.getInstance());
    }

    public String getDomain(Context context) {
        return PreferenceHelper.getDomain(context);
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /** The password of this session, encrypted as PreferenceHelper stores it. */
    public String getEnPwd() {
        return enPwd;
    }

    public void setEnPwd(String enPwd) {
        this.enPwd = enPwd;
    }

    /** Watermark lines shown over web pages and passed to other apps. */
    public ArrayList<String> getMarks() {
        // The stored list itself is returned, and it is null before setMarks is called.
        return marks;
    }

    public void setMarks(ArrayList<String> marks) {
        this.marks = marks;
    }

    /**
     * Takes the server's list of installed apps with their current versions (the login reply's
     * installedApps); null clears it.
     */
    public void setUpdateInfo(JSONArray installedApps) {
        synchronized (newVersions) {
            // Clearing first means a null or empty list leaves no entries, and apps missing from a
            // new list lose their old entry.
            newVersions.clear();
            if (installedApps == null) {
                return;
            }
            List<AppItem> items = JSON.parseArray(installedApps.toJSONString(), AppItem.class);
            for (AppItem item : items) {
                // Entries without an appId are skipped; for a repeated appId, the later entry
                // replaces the earlier one. Example: a list with appId a at v1, appId a at v2 and
                // one null appId leaves a single entry for a with v2.
                if (item != null && item.getAppId() != null) {
                    newVersions.put(item.getAppId(), item);
                }
            }
        }
    }

    /** The server's current version of an app, or null when the server lists none. */
    public AppItem getNewVerInfo(String appId) {
        synchronized (newVersions) {
            // Returns the stored AppItem itself, so changes made to it are seen by later lookups.
            return newVersions.get(appId);
        }
    }

    /** Forgets an app's listed version once it has been installed or updated. */
    public void removeVerInfo(String appId) {
        synchronized (newVersions) {
            // Removing an appId that is not listed does nothing.
            newVersions.remove(appId);
        }
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getSupportTitle() {
        return supportTitle;
    }

    public void setSupportTitle(String supportTitle) {
        this.supportTitle = supportTitle;
    }

    public String getSupportContent() {
        return supportContent;
    }

    public void setSupportContent(String supportContent) {
        this.supportContent = supportContent;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public String getBannerConfig() {
        return bannerConfig;
    }

    public void setBannerConfig(String bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    public String getRongImAppKey() {
        return rongImAppKey;
    }

    public void setRongImAppKey(String rongImAppKey) {
        this.rongImAppKey = rongImAppKey;
    }

    public String getNaviServer() {
        return naviServer;
    }

    public void setNaviServer(String naviServer) {
        this.naviServer = naviServer;
    }

    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public boolean isEnableVoice() {
        return enableVoice;
    }

    public void setEnableVoice(boolean enableVoice) {
        this.enableVoice = enableVoice;
    }

    public boolean isEnableVideo() {
        return enableVideo;
    }

    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    public boolean isRongInit() {
        return rongInit;
    }

    public void setRongInit(boolean rongInit) {
        this.rongInit = rongInit;
    }

    public void setShowPublicService(boolean showPublicService) {
        this.showPublicService = showPublicService;
    }

    public int getPublicCount() {
        return publicCount;
    }

    public void setPublicCount(int publicCount) {
        this.publicCount = publicCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }
}
